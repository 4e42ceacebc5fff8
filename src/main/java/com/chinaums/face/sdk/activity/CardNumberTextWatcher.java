/*
 * Reformats an EditText's text into groups of four characters separated by single spaces as the
 * user types, and moves the cursor past any spaces added before it. The three TextWatcher
 * callbacks share state. beforeTextChanged records the old length and space count and empties the
 * buffer. onTextChanged copies the new text into the buffer and sets shouldFormat to decide
 * whether to reformat. afterTextChanged then rewrites the text. Building an instance registers it
 * on the field, so attach needs no further call.
 */
package com.chinaums.face.sdk.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class CardNumberTextWatcher implements TextWatcher {

    /**
     * Default cursor cap used by attach(EditText); it bounds only where the cursor is placed, not
     * how long the text may grow.
     */
    private static final int MAX_LENGTH = 22;
    /**
     * Indexes in the rebuilt string where a space is inserted; each index counts the spaces
     * already added before it, so spaces fall after every fourth non-space character.
     */
    private static final int SPACE_COUNT_1 = 4;
    private static final int SPACE_COUNT_2 = 9;
    private static final int SPACE_COUNT_3 = 14;
    private static final int SPACE_COUNT_4 = 19;
    private static final int SPACE_COUNT_5 = 24;

    private EditText editText;
    private int maxLength = MAX_LENGTH;
    private int previousLength = 0;
    private boolean shouldFormat = false;
    private int spaceCount = 0;
    private StringBuffer digits = new StringBuffer();

    public CardNumberTextWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
        editText.addTextChangedListener(this);
    }

    public static void attach(EditText editText) {
        new CardNumberTextWatcher(editText, MAX_LENGTH);
    }

    public static void attach(EditText editText, int maxLength) {
        new CardNumberTextWatcher(editText, maxLength);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
        this.previousLength = s.length();

        if (this.digits.length() > 0)
            this.digits.delete(0, this.digits.length());

        this.spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                this.spaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        int currentLen = s.length();
        this.digits.append(s.toString());

        // No reformat happens when the length is unchanged or the text has at most 3 characters.
        // The shouldFormat check handles re-entry: setText in afterTextChanged runs these
        // callbacks again while the flag is still true, so the nested pass clears it and returns
        // instead of formatting a second time.
        if (currentLen == this.previousLength ||
                currentLen <= 3 ||
                this.shouldFormat) {
            this.shouldFormat = false;
            return;
        }

        this.shouldFormat = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.shouldFormat) {
            int selectionEnd = this.editText.getSelectionEnd();
            int newSpaceCount = 0;

            // Removes every space; i only advances when nothing was deleted, so consecutive spaces
            // are all caught.
            for (int i = 0; i < this.digits.length(); ) {
                if (this.digits.charAt(i) == ' ')
                    this.digits.deleteCharAt(i);
                else
                    i++;
            }

            // Example: "12345678" gets a space at index 4, giving "1234 5678"; the loop then ends
            // at length 9, so no space is added at index 9 and none trails.
            for (int i = 0; i < this.digits.length(); i++) {
                if (i == SPACE_COUNT_1 ||
                        i == SPACE_COUNT_2 ||
                        i == SPACE_COUNT_3 ||
                        i == SPACE_COUNT_4 ||
                        i == SPACE_COUNT_5) {
                    this.digits.insert(i, ' ');
                    newSpaceCount++;
                }
            }

            // The cursor only moves forward, by the number of spaces gained. Typing "5" after
            // "1234" leaves it at 5, and the one new space moves it to 6. When spaces are lost it
            // stays where it was.
            if (newSpaceCount > this.spaceCount) {
                selectionEnd += (newSpaceCount - this.spaceCount);
            }

            char[] chars = new char[this.digits.length()];
            this.digits.getChars(0, this.digits.length(), chars, 0);
            String str = this.digits.toString();

            // Clamps the cursor to the rebuilt text's bounds before it is capped at maxLength
            // below.
            if (selectionEnd > str.length()) {
                selectionEnd = str.length();
            } else if (selectionEnd < 0) {
                selectionEnd = 0;
            }

            this.editText.setText(str);
            Editable e = this.editText.getText();
            Selection.setSelection(e,
                    (selectionEnd >= this.maxLength ?
                            this.maxLength :
                            selectionEnd));

            this.shouldFormat = false;
        }
    }
}

/*
 * Appends a character-stripping InputFilter to an EditText, driven by a per-character predicate
 * that keeps or drops each inserted char.
 */
package com.zenvavia.jmsmk.module.tool;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.Arrays;
import java.util.function.IntPredicate;

/**
 * 输入框字符过滤（追加在已有过滤器之后，不影响 maxLength 等）
 */
public class InputCheckFilter {

    /**
     * 密码框禁止输入空格
     */
    public static void setPwdEditTextInhibitInputSpace(EditText editText) {
        addFilter(editText, c -> !Character.isWhitespace(c));
    }

    /**
     * 姓名框禁止输入特殊字符：只留文字、数字及少数民族姓名的间隔号“·”
     */
    public static void setUserNameEditTextInhibitInputSpeChat(EditText editText) {
        addFilter(editText, c -> Character.isLetterOrDigit(c) || c == '·');
    }

    private static void addFilter(EditText editText, IntPredicate keep) {
        // Looks only at the newly inserted range start to end of source; text already in the field
        // is not checked again.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            StringBuilder sb = new StringBuilder();
            for (int i = start; i < end; i++) {
                if (keep.test(source.charAt(i))) {
                    sb.append(source.charAt(i));
                }
            }
            // Null means the insert is accepted unchanged. Otherwise only the kept characters are
            // inserted; for example, pasting "a b" into a password field inserts "ab".
            return sb.length() == end - start ? null : sb.toString();
        };
        InputFilter[] filters = editText.getFilters();
        // Each call adds one more filter, so calling twice on the same field stacks two filters.
        InputFilter[] newFilters = Arrays.copyOf(filters, filters.length + 1);
        newFilters[filters.length] = filter;
        editText.setFilters(newFilters);
    }
}

/*
 * Drives the card stack view through a tap that expands one card, a second tap that collapses it,
 * and a long press, checking card positions and which listeners fire. Card positions are read
 * after the main looper has run layout and the expand or collapse animation.
 */
package com.lc.lib.cardview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardStackViewTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    @Test
    public void tapExpandsTheCardToTheTopAndTheNextTapStacksItBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null attribute set builds the view with its default attributes.
        CardStackView csv = new CardStackView(activity, null);
        List<Integer> clicks = new ArrayList<>();
        List<Integer> longClicks = new ArrayList<>();
        List<Boolean> expands = new ArrayList<>();
        csv.setOnItemClickListener(clicks::add);
        csv.setOnItemLongClickListener(longClicks::add);
        csv.setItemExpendListener(expands::add);
        StackAdapter<String> adapter = new StackAdapter<String>(activity) {
            @Override
            protected CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
                TextView card = new TextView(parent.getContext());
                // A fixed 200-pixel card height makes the positions depend only on the view's own
                // header and gap values.
                card.setHeight(200);
                return new CardStackView.ViewHolder(card) {
                    @Override
                    public void onItemExpand(boolean b) {
                    }
                };
            }

            @Override
            public void bindView(String data, int position, CardStackView.ViewHolder holder) {
                ((TextView) holder.itemView).setText(data);
            }
        };
        csv.setAdapter(adapter);
        // Four cards are needed so that there are cards both before and after the selected
        // position 1.
        adapter.updateData(Arrays.asList("A", "B", "C", "D"));
        activity.setContentView(csv);
        // Idling the main looper lets setContentView's layout pass place the children before any
        // position is read.
        shadowOf(Looper.getMainLooper()).idle();

        View second = csv.getChildAt(1);
        int header = ((CardStackView.LayoutParams) csv.getChildAt(0).getLayoutParams()).mHeaderHeight;
        // In the stack the second card rests at the header height minus two overlap gaps, and the
        // test recomputes that from the view's own values.
        float stackedY = header - 2 * csv.getOverlapGaps();
        assertEquals(stackedY, second.getY(), 0.5f);

        second.performClick();
        // Waiting for the animation duration plus 100 ms lets the move finish before positions are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(csv.getDuration() + 100));
        assertEquals(1, csv.getSelectPosition());
        assertEquals(0f, second.getY(), 0.5f);
        // Cards after the selection line up at the bottom; the one before it leaves the view.
        assertEquals(csv.getShowHeight() - csv.getOverlapGapsCollapse(), csv.getChildAt(3).getY(), 0.5f);
        // Card 0 lies exactly at the show height, which is its bottom edge, so it is just off
        // screen.
        assertEquals(csv.getShowHeight(), csv.getChildAt(0).getY(), 0.5f);

        second.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(csv.getDuration() + 100));
        // The second tap on the same card collapses it, resets the selection to the default and
        // returns the card to its stacked position.
        assertEquals(CardStackView.DEFAULT_SELECT_POSITION, csv.getSelectPosition());
        assertEquals(stackedY, second.getY(), 0.5f);

        csv.getChildAt(2).performLongClick();
        // Both taps were on position 1, and each one both reported a click and toggled expansion;
        // the long press on position 2 only fires the long-click listener and leaves expansion
        // unchanged.
        assertEquals(Arrays.asList(1, 1), clicks);
        assertEquals(Arrays.asList(true, false), expands);
        assertEquals(Arrays.asList(2), longClicks);
    }
}

/*
 * Opens the project filter the way the app does and checks what it hands back. open starts it
 * through the companion's start from a plain host activity, builds it from the captured intent,
 * then lays out the year list so its rows exist to be clicked. One test types a name, picks the
 * second year row and presses filter, then expects result code 9 with that name and the current
 * year plus five. The other opens with an earlier name and checks that it is prefilled and
 * returned unchanged.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseFilterActivityTest {

    private ChooseFilterActivity open(String name, int year) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start launches for a result, so the intent is taken from the started-for-result record
        // and carries the name and year as extras.
        ChooseFilterActivity.Companion.start(host, name, year);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        ChooseFilterActivity filter = Robolectric.buildActivity(ChooseFilterActivity.class, started).setup().get();
        RecyclerView years = filter.findViewById(R.id.rvYear);
        // Without a measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        years.measure(0, 0);
        years.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return filter;
    }

    @Test
    public void theTypedNameAndPickedYearGoBackToTheProjectList() {
        // An empty name and year -1 are passed as no earlier filter.
        ChooseFilterActivity filter = open("", -1);
        ((EditText) filter.findViewById(R.id.etProjectName)).setText("leadership");
        RecyclerView years = filter.findViewById(R.id.rvYear);
        // Entry 0 is "all years"; entry 1 is five years ahead of this one.
        years.findViewHolderForAdapterPosition(1).itemView.performClick();
        filter.findViewById(R.id.btnFilter).performClick();

        ShadowActivity shadow = shadowOf(filter);
        // 9 is the result code the filter sets; the project list presumably matches on it.
        assertEquals(9, shadow.getResultCode());
        assertEquals("leadership", shadow.getResultIntent().getStringExtra("searchName"));
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 5,
                shadow.getResultIntent().getIntExtra("searchYear", 0));
    }

    @Test
    public void theEarlierNameShowsAndStaysWhenFilteringAgain() {
        // Opened with a name but year -1, and no year is picked before filtering.
        ChooseFilterActivity filter = open("leadership", -1);
        assertEquals("leadership", ((EditText) filter.findViewById(R.id.etProjectName)).getText().toString());
        filter.findViewById(R.id.btnFilter).performClick();

        assertEquals("leadership", shadowOf(filter).getResultIntent().getStringExtra("searchName"));
    }
}

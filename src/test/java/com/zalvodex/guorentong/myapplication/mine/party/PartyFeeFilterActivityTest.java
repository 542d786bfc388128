package com.zalvodex.guorentong.myapplication.mine.party;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartyFeeFilterActivityTest {

    @Test
    public void thePickedYearGoesBackToThePartyFeeList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PartyFeeFilterActivity.Companion.start(host, -1);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        PartyFeeFilterActivity filter = Robolectric.buildActivity(PartyFeeFilterActivity.class, started).setup().get();

        RecyclerView years = filter.findViewById(R.id.rvYear);
        years.measure(0, 0);
        years.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        // The grid starts five years ahead, so the third entry is three years ahead of this one.
        years.findViewHolderForAdapterPosition(2).itemView.performClick();
        filter.findViewById(R.id.btnFilter).performClick();

        ShadowActivity shadow = shadowOf(filter);
        assertTrue(filter.isFinishing());
        assertEquals(15, shadow.getResultCode());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 3, shadow.getResultIntent().getIntExtra("searchYear", 0));
    }
}

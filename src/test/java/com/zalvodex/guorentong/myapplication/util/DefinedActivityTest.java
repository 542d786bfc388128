package com.zalvodex.guorentong.myapplication.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The personal tab's scan, with the camera and photos allowed, opens the code scanner. */
@RunWith(RobolectricTestRunner.class)
public class DefinedActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void theScanOfThePersonalTabOpensTheScannerAndItsBackCloses() {
        PersonalTab tab = new PersonalTab(serverRule);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        tab.open();
        // the header's scan entry, by what it shows
        String label = tab.main.getString(R.string.person_center_scan);
        assertTrue(PersonalTab.shows(tab.main, label));
        ((View) PersonalTab.find(tab.main.getWindow().getDecorView(), label).getParent()).performClick();

        DefinedActivity scanner = PersonalTab.next(tab.main, DefinedActivity.class);
        // the camera view fills the frame; a device without a torch shows no torch switch
        assertEquals(1, ((android.view.ViewGroup) scanner.findViewById(R.id.rim)).getChildCount());
        assertTrue(scanner.findViewById(R.id.img_btn).isShown());
        assertEquals(View.GONE, scanner.findViewById(R.id.flush_btn).getVisibility());
        // the back picture over the camera, labelled for the user
        assertEquals(scanner.getString(R.string.pa_back), scanner.findViewById(R.id.back_img).getContentDescription());
        PersonalTab.tapPicture(scanner, R.id.back_img);
        assertTrue(scanner.isFinishing());
    }
}

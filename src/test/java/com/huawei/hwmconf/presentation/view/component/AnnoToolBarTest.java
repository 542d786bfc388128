package com.huawei.hwmconf.presentation.view.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.hwmconf.sdk.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation toolbar of a shared screen: each tool click, woven through UiHook, tells the
 * listener the tool chosen; choosing the tool already in use tells nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnoToolBarTest {
    @Test
    public void toolClicksReportEraseOnceThenPenClearAllAndExit() {
        Utils.setApplication(RuntimeEnvironment.getApplication());
        AnnoToolBar bar = new AnnoToolBar(RuntimeEnvironment.getApplication());
        List<Integer> types = new ArrayList<>();
        bar.mAnnotSwitchListener = model -> types.add(model.getType());

        bar.mPen.performClick();
        bar.mErase.performClick();
        bar.mErase.performClick();
        assertTrue(bar.mErase.isSelected());
        bar.mPen.performClick();
        bar.mEmpty.performClick();
        bar.mExit.performClick();

        assertEquals(List.of(3, 1, 4, 0), types);
        assertTrue(bar.mPen.isSelected());
    }
}

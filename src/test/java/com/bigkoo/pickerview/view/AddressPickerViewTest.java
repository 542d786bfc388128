package com.bigkoo.pickerview.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bigkoo.pickerview.bean.AreaDataBean;
import com.bigkoo.pickerview.builder.AddressPickerBuilder;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The region picker: confirming reports the province, city and district the wheels stand on. */
@RunWith(RobolectricTestRunner.class)
public class AddressPickerViewTest {
    private static final String AREAS = "{\"areaData\":["
            + "{\"code\":\"11\",\"name\":\"北京\",\"children\":[{\"code\":\"1101\",\"name\":\"北京市\",\"children\":["
            + "{\"code\":\"110101\",\"name\":\"东城区\",\"children\":[]}]}]},"
            + "{\"code\":\"32\",\"name\":\"江苏\",\"children\":["
            + "{\"code\":\"3201\",\"name\":\"南京市\",\"children\":[{\"code\":\"320102\",\"name\":\"玄武区\",\"children\":[]}]},"
            + "{\"code\":\"3202\",\"name\":\"无锡市\",\"children\":[{\"code\":\"320205\",\"name\":\"锡山区\",\"children\":[]},"
            + "{\"code\":\"320206\",\"name\":\"惠山区\",\"children\":[]}]}]}]}";

    @Test
    public void confirmReportsTheChosenRegion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<AreaDataBean.AreaDataDTO> areas = new Gson().fromJson(AREAS, AreaDataBean.class).getAreaData();
        int[] picked = {-9, -9, -9};
        AddressPickerView<Object> picker = new AddressPickerBuilder(activity, (o1, o2, o3, v) -> {
            picked[0] = o1;
            picked[1] = o2;
            picked[2] = o3;
        }).setSelectOptions(1, 1, 1).build();
        picker.setPicker(areas);
        picker.show();

        findButton(activity.findViewById(android.R.id.content), "确定").performClick();

        assertArrayEquals(new int[]{1, 1, 1}, picked);
        assertFalse(picker.isShowing());
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

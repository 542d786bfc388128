/*
 * Parses class lists from JSON into SelectClassListBean with Gson and binds single rows through
 * SelectClassIntermediary, passing it the bean's data and its cardRestrict value. row creates a
 * holder on a bare FrameLayout and binds one position, so each row is checked on its own without a
 * RecyclerView.
 */
package com.zalvodex.guorentong.myapplication.openProject.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.SelectClassListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The class rows of a project: joining is open unless the project restricts class sizes and the class is full. */
@RunWith(RobolectricTestRunner.class)
public class SelectClassIntermediaryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private SelectClassIntermediary.SelectClassViewHolder row(SelectClassListBean bean, int position) {
        SelectClassIntermediary intermediary = new SelectClassIntermediary(context, bean.getData(), bean.getExtra().getCardRestrict());
        SelectClassIntermediary.SelectClassViewHolder holder = intermediary.onCreateViewHolder(new FrameLayout(context), 0);
        intermediary.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void fullClassRefusesJoiningOnlyWhereTheProjectRestrictsSizes() {
        // With cardRestrict 1, the row whose enrollMax is false is the one shown full and
        // disabled, and the row whose enrollMax is true stays joinable.
        String rows = "\"data\":[{\"id\":\"1\",\"name\":\"Class 1\",\"classSlogan\":\"Go\",\"classNum\":30,\"enrollMax\":false},"
                + "{\"id\":\"2\",\"name\":\"Class 2\",\"classNum\":3,\"enrollMax\":true}]";
        SelectClassListBean restricted = new Gson().fromJson("{\"page\":{\"totalCount\":\"2\"},\"extra\":{\"cardRestrict\":1}," + rows + "}",
                SelectClassListBean.class);

        SelectClassIntermediary.SelectClassViewHolder full = row(restricted, 0);
        assertEquals("Class 1", full.tvClassName.getText().toString());
        // The count label joins the class_num string, the number 30 and the people_unit string
        // with no separator between them.
        assertEquals(context.getString(R.string.class_num) + 30 + context.getString(R.string.people_unit), full.tvClassNum.getText().toString());
        assertFalse(full.tvJoinClass.isEnabled());
        assertEquals(context.getString(R.string.class_people_max), full.tvJoinClass.getText().toString());

        SelectClassIntermediary.SelectClassViewHolder open = row(restricted, 1);
        assertTrue(open.tvJoinClass.isEnabled());
        assertEquals(context.getString(R.string.join_class), open.tvJoinClass.getText().toString());

        // With cardRestrict 0 and no page object, the same first row is enabled, so the
        // restriction alone decides whether a full class refuses joining.
        SelectClassListBean unrestricted = new Gson().fromJson("{\"extra\":{\"cardRestrict\":0}," + rows + "}", SelectClassListBean.class);
        assertTrue(row(unrestricted, 0).tvJoinClass.isEnabled());
    }
}

package app.meeting;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.zalvodex.guorentong.myapplication.R;

/**
 * The feedback item of the main meeting toolbar: EvaluationMenuClickListener opens the feedback dialog on its id. It has no icon, only its label.
 */
public class CustomFeedbackMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_custom2;
    }

    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.meeting_menu_feedback;
    }

    @Override
    public int getCheckedText() {
        return R.string.meeting_menu_feedback;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.meeting_menu_feedback;
    }
}

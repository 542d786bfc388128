package app.meeting;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.zalvodex.guorentong.myapplication.R;

/**
 * The evaluation item of the meeting toolbars: EvaluationMenuClickListener opens the course evaluation on its id. It has no icon, only its label.
 */
public class CustomEvaluationMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_custom1;
    }

    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.meeting_menu_evaluation;
    }

    @Override
    public int getCheckedText() {
        return R.string.meeting_menu_evaluation;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.meeting_menu_evaluation;
    }
}

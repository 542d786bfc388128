package app.meeting;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.zalvodex.guorentong.myapplication.R;

/**
 * The annotation item of the sharing toolbar. It has no icon, only its label.
 */
public class CustomAnnotationMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_custom3;
    }

    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.meeting_menu_annotation;
    }

    @Override
    public int getCheckedText() {
        return R.string.meeting_menu_annotation;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.meeting_menu_annotation;
    }
}

/*
 * Supplies a stateless interpretation menu entry whose drawable, label and view id are constant
 * resource ids.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmmobileconfui.R;

@OpenSdkClass(name = "InterpretMenu")
public class InterpretMenu implements IConfMenu {
    @Override
    public int getImage() {
        return R.drawable.hwmconf_interpretation;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_Interpret;
    }

    /**
     * The checked and unchecked labels repeat the default string.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_Interpret;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_Interpret;
    }

    @Override
    public int getId() {
        // All three resource kinds come from the single imported R, unlike the sibling entries
        // that split strings and ids across two R classes.
        return R.id.hwmconf_inmeeting_simul_interpret;
    }
}

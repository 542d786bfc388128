/*
 * Supplies the app logo drawable as the small notification icon for the evaluation meeting setup.
 */
package app.meeting;

import com.huawei.hwmconf.presentation.dependency.INotificationStrategy;
import com.zalvodex.guorentong.myapplication.R;

public final class EvaluationNotificationStrategy implements INotificationStrategy {
    @Override
    public int resSmallIcon() {
        return R.drawable.logo;
    }
}

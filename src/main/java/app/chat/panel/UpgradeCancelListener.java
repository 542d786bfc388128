/*
 * Handles the cancel button of the dialog built by UpgradePrompt: it closes the dialog, tells the
 * view's state listener that the prompt was dismissed if one is set, and reports the click to the
 * analytics helper.
 */
package app.chat.panel;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UpgradeCancelListener implements DialogInterface.OnClickListener {
    public final UpgradePrompt prompt;

    public UpgradeCancelListener(UpgradePrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (UpgradeView.getListener(prompt.upgradeView) != null) {
            UpgradeView.getListener(prompt.upgradeView).onDismiss();
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}

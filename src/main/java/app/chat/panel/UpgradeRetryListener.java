/*
 * Handles the dialog's button labelled by gl_upgrade_liji: it closes the dialog, starts the
 * download with the URL stored in the prompt, then reports the click to the analytics helper.
 */
package app.chat.panel;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UpgradeRetryListener implements DialogInterface.OnClickListener {
    public final UpgradePrompt prompt;

    public UpgradeRetryListener(UpgradePrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        prompt.upgradeView.startUpgrade(prompt.message);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}

/*
 * Carries a download URL from UpgradeView.onUpgrade to the dialog. When run, it shows the upgrade
 * prompt with two tip texts and no title, and gives both button listeners this prompt so they can
 * reach the view and the URL.
 */
package app.chat.panel;

import com.live.genseelib.R;

public class UpgradePrompt implements Runnable {
    public final UpgradeView upgradeView;
    public final String message;

    public UpgradePrompt(UpgradeView upgradeView, String message) {
        this.upgradeView = upgradeView;
        this.message = message;
    }

    @Override
    public void run() {
        upgradeView.showUpgradeDialog(
                "",
                upgradeView.getString(R.string.gl_upgrade_download_tip1),
                upgradeView.getString(R.string.gl_upgrade_download_tip2),
                upgradeView.getString(R.string.gl_cancel),
                new UpgradeCancelListener(this),
                upgradeView.getString(R.string.gl_upgrade_liji),
                new UpgradeRetryListener(this)
        );
    }
}

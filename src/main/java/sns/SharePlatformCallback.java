package sns;

/** Told which platform the user picked on the share panel (its platform name, such as "Wechat"). */
public interface SharePlatformCallback {
    void onPlatformClick(SnsPlatform detailPlat, String platformName);
}

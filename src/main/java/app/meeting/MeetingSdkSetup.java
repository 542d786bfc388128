package app.meeting;

import com.huawei.hwmfoundation.Foundation;

/**
 * What every init of MeetingSdkManager does before it builds the SDK config: the SDK's
 * foundation learns the system it runs on, which the SDK reports with its own init.
 */
public final class MeetingSdkSetup {
    private MeetingSdkSetup() {
    }

    public static void prepare() {
        Foundation.setoSName("android");
    }
}

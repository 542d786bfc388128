package launch;

/**
 * How the live room now open was started: sdkStart is set when the app's own SDK start
 * (APP_GSLIVE_SDK_START) opened it, so that leaving the room hands back to the SDK starter.
 */
public class LaunchState {
    public static boolean sdkStart;
}

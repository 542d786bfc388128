/*
 * Startup callback passed through initWithCallback; it receives a Context.
 */
package app.live.room;

import android.content.Context;

public interface SdkStarter {

    void start(Context context);
}

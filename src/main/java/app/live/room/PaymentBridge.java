/*
 * Payment hook with init, destroy and a pay call taking an activity and PayInfo.
 */
package app.live.room;

import android.app.Activity;
import android.content.Context;

import com.gensee.entity.PayInfo;

public interface PaymentBridge {

    void init(Context context);

    boolean pay(Activity activity, PayInfo payInfo);

    void destroy(Context context);
}

/*
 * Stand-in for the UnionPay payment assistant (startPay), which no registry serves: a payment
 * service, so no payment screen opens and the order stays unpaid.
 */
package unionpay;

import android.content.Context;

public class UnionPayUtils {
    /** The assistant's answer when no payment app could take the order. */
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}

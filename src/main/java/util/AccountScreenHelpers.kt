package util

import android.app.Activity
import android.content.Context
import android.view.View
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.bean.User

/** Shows or hides the soft keyboard for this view (the account screens' form of CommonUtils'). */
fun View.showSoftKeyboard(show: Boolean, context: Context) {
    CommonUtils.toggleSoftInput(this, show, context)
}

/** Hides the soft keyboard that this view's window holds. */
fun View.hideSoftInput(context: Context) {
    CommonUtils.hideSoftInput(this, context)
}

/** Forgets the signed-in account on this device, as a log-out does. */
fun Activity.clearLoginInfo() {
    User.getInstance().clearUserToken(this)
}

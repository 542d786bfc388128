package extensions

import android.content.Context
import app.util.CommonUtils

/** Whether the text is null, empty or only blanks, as a form's optional text shows nothing then. */
fun String?.isEmptyText(): Boolean = this.isNullOrBlank()

/** The app's toast of the message, from any screen. */
fun Context.showToast(message: String) {
    CommonUtils.showToast(this, message)
}

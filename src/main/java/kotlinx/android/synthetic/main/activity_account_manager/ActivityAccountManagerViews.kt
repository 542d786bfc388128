/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_account_manager:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_account_manager

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

val Activity.rlUpdatePassword: RelativeLayout get() = findViewById(R.id.rlUpdatePassword)
val Activity.tvUpdatePassword: TextView get() = findViewById(R.id.tvUpdatePassword)
val Activity.incUpdatePassword: View get() = findViewById(R.id.incUpdatePassword)
val Activity.tvAccountLogout: TextView get() = findViewById(R.id.tvAccountLogout)

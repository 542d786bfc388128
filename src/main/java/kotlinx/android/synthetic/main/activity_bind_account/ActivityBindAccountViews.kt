/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_bind_account:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_bind_account

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

val Activity.ivAvatar: ImageView get() = findViewById(R.id.ivAvatar)
val Activity.tvUserName: TextView get() = findViewById(R.id.tvUserName)
val Activity.tvTips: TextView get() = findViewById(R.id.tvTips)
val Activity.tvBindAccount: TextView get() = findViewById(R.id.tvBindAccount)
val Activity.tvSignInBindAccount: TextView get() = findViewById(R.id.tvSignInBindAccount)

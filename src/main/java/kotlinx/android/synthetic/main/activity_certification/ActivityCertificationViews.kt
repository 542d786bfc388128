/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_certification:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_certification

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import com.zalvodex.guorentong.myapplication.R

val Activity.etUsername: EditText get() = findViewById(R.id.etUsername)
val Activity.ivUsernameClear: ImageView get() = findViewById(R.id.ivUsernameClear)
val Activity.etIDnum: EditText get() = findViewById(R.id.etIDnum)
val Activity.ivClearIDnum: ImageView get() = findViewById(R.id.ivClearIDnum)
val Activity.btnConfirm: Button get() = findViewById(R.id.btnConfirm)
val Activity.pbViewCertifcation: ProgressBar get() = findViewById(R.id.pbViewCertifcation)

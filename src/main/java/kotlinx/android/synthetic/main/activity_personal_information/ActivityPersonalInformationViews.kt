/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_personal_information:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_personal_information

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.zalvodex.guorentong.myapplication.R

val Activity.clCertificationName: View get() = findViewById(R.id.clCertificationName)
val Activity.etNameValue: EditText get() = findViewById(R.id.etNameValue)
val Activity.ivDeleteName: ImageView get() = findViewById(R.id.ivDeleteName)

// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_person_info
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_person_info

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R

val Activity.etNickNameValue: EditText get() = findViewById(R.id.etNickNameValue)
val Fragment.etNickNameValue: EditText get() = requireView().findViewById(R.id.etNickNameValue)
val Dialog.etNickNameValue: EditText get() = findViewById(R.id.etNickNameValue)
val Activity.ivDeleteNickName: ImageView get() = findViewById(R.id.ivDeleteNickName)
val Fragment.ivDeleteNickName: ImageView get() = requireView().findViewById(R.id.ivDeleteNickName)
val Dialog.ivDeleteNickName: ImageView get() = findViewById(R.id.ivDeleteNickName)

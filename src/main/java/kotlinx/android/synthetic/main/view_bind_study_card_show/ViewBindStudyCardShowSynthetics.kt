// Stands in for the retired kotlin-android-extensions plugin: the views of layout view_bind_study_card_show
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.view_bind_study_card_show

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R



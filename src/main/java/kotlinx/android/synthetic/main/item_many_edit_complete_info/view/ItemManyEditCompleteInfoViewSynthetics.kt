// Stands in for the retired kotlin-android-extensions plugin: the views of layout item_many_edit_complete_info
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.item_many_edit_complete_info.view

import android.view.View
import com.zalvodex.guorentong.myapplication.R



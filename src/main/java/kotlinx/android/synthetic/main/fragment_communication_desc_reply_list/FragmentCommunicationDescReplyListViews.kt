/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout fragment_communication_desc_reply_list:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.fragment_communication_desc_reply_list

import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

val Fragment.srv_communicationDescReply: SwipeRecyclerView get() = requireView().findViewById(R.id.srv_communicationDescReply)

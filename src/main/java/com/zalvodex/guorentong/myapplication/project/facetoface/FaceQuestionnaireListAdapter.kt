/*
 * Binds questionnaire rows: title, target name, an optional time range, and an answer-sheet button
 * styled by whether it was already answered. Rows come from BaseFooterAdapter, which calls
 * createItemViewHolder and bindItem. Taps on the button are debounced and passed to the listener
 * set by setOnItemClickListener, together with the row's data and position.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.text.formatTimestamp
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.FaceQuestionnaireListResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class  FaceQuestionnaireListAdapter(
    private val context: Context,
    dataList: List<FaceQuestionnaireListResponseData>?,
) : BaseFooterAdapter<FaceQuestionnaireListResponseData>(
    context, dataList, true
) {

    /**
     * Must be set before any button is tapped; otherwise the click handler throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    override fun bindItem(
        data: FaceQuestionnaireListResponseData?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Holders of other types, such as the footer, are left untouched here.
        if (holder is FaceMyCourseListViewHolder) {
            val itemView = holder.itemView
            //标题
            itemView.findViewById<TextView>(R.id.tvTitle).text = data?.naireName?:""
            itemView.findViewById<TextView>(R.id.tvCourseName).text =data?.surveryGoalName?:""
            val startTime = data?.startTime?:0L
            val endTime =data?.endTime?:0L
            // The range is shown only when both times are positive. For example, startTime 0 with
            // any endTime hides the row's time view.
            if (startTime>0&&endTime>0){
                //有时间时显示
                itemView.findViewById<TextView>(R.id.tvTime).visibility=View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvTime).text =startTime.formatTimestamp()+ " 至 "+ endTime.formatTimestamp()
            }else{
                itemView.findViewById<TextView>(R.id.tvTime).visibility=View.GONE
            }
            // Answered rows get an outlined blue button labelled "查看答卷". All others get a solid
            // blue button with white "答卷" text. The styling is reset on every bind, so recycled
            // holders do not keep the old look.
            if (data?.answerFlag == true) {
                itemView.findViewById<TextView>(R.id.tvAnswerSheet).background=  context.resources.getDrawable(R.drawable.bg_rect_round_stroke_3_3b70ff)
                itemView.findViewById<TextView>(R.id.tvAnswerSheet).setTextColor(  context.resources.getColor(R.color.color_3b70ff))

                itemView.findViewById<TextView>(R.id.tvAnswerSheet).setText("查看答卷")

            }else{
                itemView.findViewById<TextView>(R.id.tvAnswerSheet).background=  context.resources.getDrawable(R.drawable.bg_rect_round_solid_3_3b70ff)
                itemView.findViewById<TextView>(R.id.tvAnswerSheet).setTextColor(  context.resources.getColor(R.color.white))
                itemView.findViewById<TextView>(R.id.tvAnswerSheet).setText("答卷")
            }

            val answerSheetView = itemView.findViewById<TextView>(R.id.tvAnswerSheet)
            // The listener is replaced on every bind, and it captures this bind's data and
            // position.
            answerSheetView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // 800 毫秒内的重复点击不处理
                if (currentTimeMillis - answerSheetView.getLastClickTime() > 800L || answerSheetView is Checkable) {
                    // The time is recorded only for handled taps, so ignored taps do not extend
                    // the window.
                    answerSheetView.setLastClickTime(currentTimeMillis)
                    onItemClickListener.onItemClick(answerSheetView, data, position)
                }
            }
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed only for layout params.
        return FaceMyCourseListViewHolder(
            inflater.inflate(
                R.layout.item_face_questionnaire_list, parent, false
            )
        )
    }

    class FaceMyCourseListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    interface OnItemClickListener {
        fun onItemClick(
            view: View?,
            data: FaceQuestionnaireListResponseData?,
            position: Int
        )
    }
}

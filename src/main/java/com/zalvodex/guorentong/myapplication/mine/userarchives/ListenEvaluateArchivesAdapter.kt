/*
 * Binds lesson-evaluation records to list rows on top of a footer-capable base adapter, and gives
 * the header a fixed label. The record's `type` chooses between two row layouts: 0 shows the
 * teacher, and 1 shows a completion count and course score with the numbers colored.
 * `lessonTakingWay` picks a second tag icon. Clicks on a row are throttled, then passed to the
 * listener the owning screen registers through `setOnItemClickListener`.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.FixedFormPageData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class ListenEvaluateArchivesAdapter(
    context: CommonBaseActivity,
    datas: List<FixedFormPageData>,
) : BaseFooterAdapter<FixedFormPageData>(context, datas,true) {
    /**
     * Must be set before any row is clicked; reading an uninitialized lateinit here throws at
     * click time.
     */
    private lateinit var itemClickListener: OnItemClickListener



    var context: CommonBaseActivity = context

    override fun onBindHeader(holder: BaseFooterAdapter.HeaderHolder, position: Int) {
        super.onBindHeader(holder, position)
        val headerView = holder.itemView
        // The header label is a fixed string, whatever archive name the activity shows in its own
        // view with the same id.
        headerView.findViewById<TextView>(R.id.tvArchiveHeader).text = "听评课"

    }
    class StudyRecordListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.item_listen_evaluate_list, parent, false)
        return  StudyRecordListViewHolder(itemView)

    }




    /**
     * A `type` or `lessonTakingWay` outside the handled values sets nothing, so those views keep
     * whatever a recycled holder last showed.
     */
    override fun bindItem(data: FixedFormPageData?, holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is StudyRecordListViewHolder){
            val view = holder.itemView
            // Each missing field is shown as "--", so a null record still produces a complete row
            // of placeholders.
            val courseName = data?.courseName ?: "--"
            val teacher = data?.teacher ?: "--"
            val evaluatingTeacherCount = data?.evaluatingTeacherCount ?: "--"
            val courseScore = data?.courseScore ?: "--"
            val itemType = data?.type
            val lessonTakingWay = data?.lessonTakingWay
            when(itemType){
                0->{
                    view.findViewById<ImageView>(R.id.imgTag1).setImageResource(R.drawable.icon_evaluate_class)
                    view.findViewById<TextView>(R.id.tvTeacher).text = teacher
                    view.findViewById<TextView>(R.id.tvTeacher).visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE

                }
                1->{
                    view.findViewById<ImageView>(R.id.imgTag1).setImageResource(R.drawable.icon_teaching_class)
                    val strCompleted = "已完成：" + evaluatingTeacherCount + "人"
                    val strScore = "课程得分：" + courseScore
                    val spannableCompleted= SpannableString(strCompleted)
                    val spannableScore = SpannableString(strScore)
                    // The prefix is 4 characters, so the span starts at 4 and covers only the
                    // count. For example, count "12" gives "已完成：12人", colored over 4 to 6.
                    spannableCompleted.setSpan(ForegroundColorSpan(view.context.resources.getColor(R.color.color_3e7efe)), 4, evaluatingTeacherCount.length + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // The score prefix is 5 characters. A score of "95" gives "课程得分：95", colored
                    // over 5 to 7.
                    spannableScore.setSpan(ForegroundColorSpan(view.context.resources.getColor(R.color.color_3e7efe)), 5, courseScore.length + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    view.findViewById<TextView>(R.id.tvCompleted).text = spannableCompleted
                    view.findViewById<TextView>(R.id.tvScore).text = spannableScore
                    // Type 1 hides the teacher line and shows the bottom bar, the reverse of type
                    // 0, so a recycled row switches correctly between the two.
                    view.findViewById<TextView>(R.id.tvTeacher).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.llBottom).visibility = View.VISIBLE

                }
            }
            when(lessonTakingWay){
                0->{
                    //线下
                    view.findViewById<ImageView>(R.id.imgTag2).setImageResource(R.drawable.icon_listen_evaluate_offline)

                }
                1->{
                    //录播
                    view.findViewById<ImageView>(R.id.imgTag2).setImageResource(R.drawable.icon_listen_evaluate_recorded)

                }
                2->{
                    //直播
                    view.findViewById<ImageView>(R.id.imgTag2).setImageResource(R.drawable.icon_listen_evaluate_live)

                }
            }
            view.findViewById<TextView>(R.id.tvListenTitle).text = courseName
            // clicks within 800 ms of the last one are ignored
            val itemLayout = view.findViewById<LinearLayout>(R.id.llItem)
            itemLayout.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - itemLayout.getLastClickTime() > 800L || itemLayout is Checkable) {
                    itemLayout.setLastClickTime(currentTimeMillis)
                    // `position` is the one captured when this row was bound, not re-read at click
                    // time.
                    itemClickListener.onItemClick(itemLayout, data, position)
                }
            }
        }

    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, data: FixedFormPageData?, position: Int)
    }


}

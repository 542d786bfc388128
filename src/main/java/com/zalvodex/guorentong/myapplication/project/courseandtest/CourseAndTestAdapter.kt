/*
 * Binds course-and-exam list rows for a RecyclerView, with footer handling inherited from
 * BaseFooterAdapter. createItemViewHolder inflates each row into an AnnexViewHolder, and bindItem
 * fills the row from one CourseAndTestCourseListBean: title, duration, study hours, course and
 * exam progress, completion count and image. Null fields fall back to placeholders such as "--" or
 * 0. Clicks on the course area or the exam area are throttled and then passed, with the bean and
 * position, to the OnItemClickListener registered through setOnItemClickListener.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestCourseListBean
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import app.util.text.TextUtilsKt.formatDuration

class CourseAndTestAdapter(private val context: Context, datas: MutableList<CourseAndTestCourseListBean>?) :
    BaseFooterAdapter<CourseAndTestCourseListBean>(context, datas, true) {

    /**
     * Row holder that caches no views; bindItem looks each view up with findViewById on every
     * bind.
     */
    class AnnexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Stays null until setOnItemClickListener is called; a click before that passes the throttle
     * but reaches no callback.
     */
    private var onItemClickListener: OnItemClickListener? = null

    override fun bindItem(
        bean: CourseAndTestCourseListBean?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Holders of any other type are left untouched.
        if (holder !is AnnexViewHolder) return
        holder.itemView.apply {
            // 标题
            findViewById<TextView>(R.id.tvCourseTitle).text = bean?.courseName ?: "--"
            // 学习课件Time
            findViewById<TextView>(R.id.tvDuration).text =
                formatDuration(bean?.durationSecond?.toLong() ?: 0L)
            // 学时
            findViewById<TextView>(R.id.tvStudyHour).text =
                (bean?.period ?: "--") + "学时"
            // 考试
            if (bean?.examId.isNullOrBlank()) {
                // A row without an exam id hides the whole exam block, including its percentage
                // and bar. The else branch has to show them again because a recycled row may have
                // been hidden by an earlier bind.
                findViewById<ConstraintLayout>(R.id.clTest).visibility = View.GONE
                findViewById<TextView>(R.id.tvTestProgress).visibility = View.GONE
                findViewById<ProgressBar>(R.id.pbTestProgress).visibility = View.GONE
            } else {
                findViewById<ConstraintLayout>(R.id.clTest).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTestProgress).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.pbTestProgress).visibility = View.VISIBLE
            }
            // 进度
            val courseProgress = bean?.courseProgress?.toInt() ?: 0
            // Missing progress becomes 0, so the bar is empty and the label reads 0%.
            val testProgress = bean?.examProgress?.toInt() ?: 0
            val state = bean?.state
            findViewById<ProgressBar>(R.id.pbCourseProgress).progress = courseProgress
            findViewById<ProgressBar>(R.id.pbTestProgress).progress = testProgress
            // 进度百分比
            findViewById<TextView>(R.id.tvTestProgress).text = "$testProgress" + "%"
            findViewById<TextView>(R.id.tvCourseProgress).text = "$courseProgress" + "%"
            // 学习人数
            findViewById<TextView>(R.id.tvPersonNum).text = "已完成" + (bean?.count ?: "0") + "人"

            // 修改学时颜色
            if (courseProgress >= 100 && state == 1) {
                // Study hours are drawn in color_3b70ff only when the course is at least 100% and
                // state is 1; for example, 100% with state 0 stays color_999999.
                findViewById<TextView>(R.id.tvStudyHour).setTextColor(resources.getColor(R.color.color_3b70ff))
            } else {
                findViewById<TextView>(R.id.tvStudyHour).setTextColor(resources.getColor(R.color.color_999999))
            }
            // 考试名
            findViewById<TextView>(R.id.tvTest).text = bean?.examName ?: "--"
            // 课程Icon
            ImageLoader.getInstance().loadImageFromStorage(
                this@CourseAndTestAdapter.context,
                bean?.imgUrl ?: "",
                findViewById<ImageView>(R.id.ivCourse),
                7
            )
            // 防重复点击：800ms 内连续点击时，只有第一次生效
            val clCourse = findViewById<ConstraintLayout>(R.id.clCourse)
            // The listener is replaced on each bind, so the bean and position captured here belong
            // to the row's current bind.
            clCourse.setOnClickListener {
                val currentClickTime = System.currentTimeMillis()
                // A Checkable view would skip the 800 ms window, but for this ConstraintLayout
                // only elapsed time decides. For example, taps at 0, 500 and 900 ms fire at 0 and
                // 900, because the rejected tap at 500 ms records no time.
                if (currentClickTime - clCourse.getLastClickTime() > 800L || clCourse is Checkable) {
                    clCourse.setLastClickTime(currentClickTime)
                    onItemClickListener?.onItemClick(clCourse, bean, position)
                }
            }
            val clTest = findViewById<ConstraintLayout>(R.id.clTest)
            // Same throttle as the course area, checked against this view's own recorded time.
            // Passing clTest as the view lets the listener tell an exam click from a course click.
            clTest.setOnClickListener {
                val currentClickTime = System.currentTimeMillis()
                if (currentClickTime - clTest.getLastClickTime() > 800L || clTest is Checkable) {
                    clTest.setLastClickTime(currentClickTime)
                    onItemClickListener?.onItemClick(clTest, bean, position)
                }

            }
        }
    }


    /**
     * Single callback for both row areas; the view argument is the area that was clicked.
     */
    interface OnItemClickListener {
        fun onItemClick(
            view: View?,
            bean: CourseAndTestCourseListBean?,
            position: Int
        )
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        return AnnexViewHolder(
            inflater.inflate(
                R.layout.item_course_and_test,
                parent,
                false
            )
        )
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }
}

/*
 * Binds rows of a course-material list: each row shows the course name, the file name, the
 * uploader and the upload time, and tapping the material area opens the row's file URL through
 * CommonUtils. BaseFooterAdapter drives the adapter, calling createItemViewHolder to inflate a row
 * and bindItem to fill it. Each bind looks up the child views by id on the row. The tap listener
 * throttles repeated taps using a last-click time stored on the view.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCourseMeansListData
import com.zalvodex.guorentong.myapplication.bean.FaceProjectTeacherListResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import app.util.text.formatTimestamp
import app.util.CommonUtils

class FaceCourseMeansListAdapter(context: Activity, datas: MutableList<FaceProjectCourseMeansListData>) : BaseFooterAdapter<FaceProjectCourseMeansListData>(context, datas, true) {
    companion object{
        const val TYPE_ITEM: Int = 0
        const val TYPE_FOOTER3: Int = 1
    }

    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Set from the constructor argument in init, so it is ready before any bind; it is the context
     * passed to openFileUrl.
     */
    lateinit var activity: Activity

    init {
        activity = context
    }

    /**
     * Measures the text as this TextView would lay it out, with its paint, font padding and line
     * spacing. API 23 and later use the builder, and older devices use the constructor. The wrap
     * width is measuredWidth, so the view must already be measured for the line count to mean
     * anything.
     */
    private fun <T: CharSequence> T.buildStaticLayout(tv: TextView): Layout {
        val staticLayout:Layout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(this, 0, this.length, tv.paint, tv.measuredWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(tv.includeFontPadding)
                .setLineSpacing(tv.lineSpacingExtra, tv.lineSpacingMultiplier)
                .build()
        } else {
            StaticLayout(
                this, tv.paint, tv.measuredWidth,
                Layout.Alignment.ALIGN_NORMAL, tv.lineSpacingMultiplier,
                tv.lineSpacingExtra, tv.includeFontPadding
            )
        }
        return staticLayout
    }

    /**
     * Data may be null, and every field then falls back to an empty string, the default uploader
     * text or 0L, so a null row still binds without throwing. Only
     * FaceProjectCourseMeansViewHolder holders are filled.
     */
    override fun bindItem(
        data: FaceProjectCourseMeansListData?,
        holder: RecyclerView.ViewHolder,
        listPosition: Int
    ) {
        if (holder is FaceProjectCourseMeansViewHolder) {
            val view = holder.itemView
            val tvCourseName = view.findViewById(R.id.tvCourseName) as TextView
            tvCourseName.text = (data?.courseName?:"")
            val courseType = data?.type
            // The course name shows only for type 0; any other type, including a null one, hides
            // it.
            if(courseType == 0){
                view.findViewById<TextView>(R.id.tvCourseName).visibility = View.VISIBLE
            }else {
                view.findViewById<TextView>(R.id.tvCourseName).visibility = View.GONE
            }
            view.findViewById<TextView>(R.id.tvMeans).text = (data?.fileName ?: "")
            view.findViewById<TextView>(R.id.tvUploadAuthor).text = "上传人:" + (data?.createUserName?:"无")
            val createTime = data?.createTime?:0L
            // A missing or zero createTime falls back to 0L and hides the time view; for example
            // createTime 0 gives GONE.
            if(createTime > 0){
                view.findViewById<TextView>(R.id.tvUploadTime).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvUploadTime).text = createTime.formatTimestamp()
            }else {
                view.findViewById<TextView>(R.id.tvUploadTime).visibility = View.GONE
                view.findViewById<TextView>(R.id.tvUploadTime).text = createTime.formatTimestamp()
            }

            val llMeans = view.findViewById<LinearLayout>(R.id.llMeans)
            // The lambda captures this bind's data, so rebinding a recycled row replaces the
            // listener with one for the current item.
            llMeans.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // Ignore repeated clicks within 800 ms (checkable views always pass)
                if (currentTimeMillis - llMeans.getLastClickTime() > 800L || llMeans is Checkable) {
                    // The time is recorded before the file opens, so a second tap 500 ms later is
                    // dropped, but one at 900 ms passes.
                    llMeans.setLastClickTime(currentTimeMillis)
                    // fileUrl may be null; what happens then is left to openFileUrl, together with
                    // the message string passed beside it.
                    CommonUtils.getInstance().openFileUrl(activity, data?.fileUrl, "课程资料不存在")
                }
            }
        }

    }

    fun setOnItemClickListener(listener: FaceCourseMeansListAdapter.OnItemClickListener){
        this.onItemClickListener = listener
    }

    interface OnItemClickListener{
        fun onItemClick(view: View?, data: FaceProjectTeacherListResponseData?, listPosition: Int)
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewtype: Int
    ): RecyclerView.ViewHolder {
        // The when has only an else branch, so every viewtype value, including TYPE_FOOTER3,
        // inflates the same row layout here.
        return when(viewtype){
            else -> {
                val view = inflater.inflate(R.layout.item_face_project_course_means_list, parent, false)
                FaceProjectCourseMeansViewHolder(
                    view
                )
            }
        }
    }

    /**
     * Holds nothing but itemView; bindItem finds the child views itself.
     */
    class FaceProjectCourseMeansViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

}

/*
 * Renders a training experience declaration. Each item row shows a category's name, its contents
 * or "--", and a required tag. The header sums up the declaration's type, audit state, rejection
 * reason and submission time. The header reads trainExperience, typeText and trainingRecords,
 * which updateData fills in, so updateData must run before the header is bound. updateData does
 * not trigger a rebind itself, and until trainExperience is set the header keeps its earlier text.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrain
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrainingRecord
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

import app.util.text.formatTimestamp
import app.util.text.toColoredSpannable

/**
 * Null rows are dropped before the list reaches BaseFooterAdapter; a null list is passed on as
 * null.
 */
class DeclareTrainExperienceAdapter(context: CommonBaseActivity, datas:List<StudyRecordCategoryCustomResponseData?>?) : BaseFooterAdapter<StudyRecordCategoryCustomResponseData>(context,datas?.filterNotNull(),false) {


    var itemClickListener: DeclareItemClickListener? = null
    var activity: CommonBaseActivity
    var trainExperience:TrainExperienceDescResponseTrain?=null
    /**
     * Shown as the header's type value. It starts as "--", but updateData may replace it with
     * null.
     */
    var typeText:String ?="--"
    var trainingRecords:List<TrainExperienceDescResponseTrainingRecord> = mutableListOf()


    init {
        this.activity = context

    }


    override fun bindItem(data: StudyRecordCategoryCustomResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TrainQualityViewHolder) {
            var itemView = holder.itemView
            itemView.findViewById<TextView>(R.id.tvDteKey).text=data?.name
            itemView.findViewById<TextView>(R.id.tvDteValue).text=data?.contents?:"--"
            // The tag shows only when isRequired equals 1. Null data, a null flag or any other
            // value hides it with INVISIBLE, which keeps its space in the layout.
            if(null!=data&&(null!=data.isRequired)&& data.isRequired==1){
                //是必填项
                itemView.findViewById<TextView>(R.id.tvDteTag).visibility= View.VISIBLE
            }else{
                itemView.findViewById<TextView>(R.id.tvDteTag).visibility= View.INVISIBLE
            }
        }
    }

    /**
     * Only stores the header inputs; the caller must refresh the adapter for onBindHeader to use
     * them.
     */
    fun updateData(trainExperience: TrainExperienceDescResponseTrain?,trainings: List<TrainExperienceDescResponseTrainingRecord>,text:String?){
        this.trainExperience=trainExperience
        this.trainingRecords=trainings
        this.typeText=text
    }


    fun setOnItemClickListener(listener: DeclareItemClickListener) {
        itemClickListener = listener
    }

    interface DeclareItemClickListener {
        fun onItemClick(view: View?, data: StudyRecordCategoryCustomResponseData?, pos: Int)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var itemView = inflater.inflate(R.layout.item_declare_train_experience,parent,false)
        return TrainQualityViewHolder(itemView)
    }

    override fun onBindHeader(holder: BaseFooterAdapter.HeaderHolder, position: Int) {
        super.onBindHeader(holder, position)
        // With no declaration nothing below runs, so the header views keep whatever they showed
        // before.
        if (trainExperience == null) return
        var itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tvTypeValue).text=typeText
        var auditState=trainExperience?.auditState
        var declareState: SpannableString
        // Audit state 0 means under review, 1 means approved and 2 means rejected. Any other
        // value, including null, counts as not submitted. Only the rejected case shows the reason
        // line; the other cases hide it.
        if (auditState==0){
            //审核中
            declareState =
                "审核状态：".plus("          ").plus("审核中").toColoredSpannable(itemView.resources.getColor(R.color.color_ff8c00),"审核中")
            itemView.findViewById<TextView>(R.id.tvNopassReason).visibility= View.GONE
        }else if(auditState==1){
            //审核通过
            declareState =
                "审核状态：".plus("          ").plus("审核通过").toColoredSpannable(itemView.resources.getColor(R.color.color_08cc15),"审核通过")
            itemView.findViewById<TextView>(R.id.tvNopassReason).visibility= View.GONE
        }else if((auditState==2)){
            //审核未通过
            declareState =
                "审核状态：".plus("          ").plus("审核不通过").toColoredSpannable(itemView.resources.getColor(R.color.color_ff3200),"审核不通过")
            itemView.findViewById<TextView>(R.id.tvNopassReason).visibility= View.VISIBLE
            // A missing reason is shown as "--", so the reason line is never blank.
            var reason =
                trainExperience?.reason?:"--"
            var x =
                "审核原因：".plus("          ").plus(reason).toColoredSpannable(itemView.resources.getColor(R.color.color_9b9b9b),reason)
            itemView.findViewById<TextView>(R.id.tvNopassReason).text=x
        }else{
            //未提交
            declareState =
                "审核状态：".plus("          ").plus("未提交").toColoredSpannable(itemView.resources.getColor(R.color.color_9b9b9b),"未提交")
            itemView.findViewById<TextView>(R.id.tvNopassReason).visibility= View.GONE
        }
        // Each branch builds the label, a fixed run of spaces and the status word, then passes the
        // status word and its colour to toColoredSpannable.
        itemView.findViewById<TextView>(R.id.tvDeclareState).text=declareState
        // createTime is formatted as year-month-day hour:minute. A null time or a null result from
        // the formatter falls back to "--".
        var declareTime=trainExperience?.createTime?.formatTimestamp("yyyy-MM-dd HH:mm")?:"--"
        var timeStr="申报时间：".plus("          ").plus(declareTime).toColoredSpannable(itemView.resources.getColor(R.color.color_9b9b9b),declareTime)

        itemView.findViewById<TextView>(R.id.tvDeclareTime).text=timeStr
    }

    class TrainQualityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }


}

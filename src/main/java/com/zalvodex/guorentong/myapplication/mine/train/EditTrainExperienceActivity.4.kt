package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.photo.SelectPicPopupWindow
import app.util.CommonUtils
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseUser
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseData
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.DicsAllChildrenViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.ApplyTrainCustomExperienceDescViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.ApplyTrainExperienceDescViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.StudyRecordCategoryCustomViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.StudyRecordCategoryViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.SubmitTrainExperienceViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.TrainUserInfoViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.UpdateFileViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.UpdatePicViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

class EditTrainExperienceActivity: CommonBaseActivity(){

    companion object{
        const val CHANNEL_FLAG = 2
    }

    var levelType = 1
    lateinit var editTrainExperienceCustomAdapter: EditTrainExperienceCustomAdapter
    var studentUser: GetStudentInfoResponseUser? = null
    private  var currentTrainId: String? =null
    var videoDialog: CustomBVideoDialog? = null
    var contentDictId: String? =null
    private var modeEngName:String? = null
    private var levelEngName:String? = null

    val applyTrainExperienceDescViewModelLazy = lazy {
        ApplyTrainExperienceDescViewModel()
    }

    private fun getApplyTrainExperienceDescViewModel(): ApplyTrainExperienceDescViewModel{
        return applyTrainExperienceDescViewModelLazy.value
    }

    val applyTrainCustomExperienceDescViewModelLazy = lazy {
        ApplyTrainCustomExperienceDescViewModel()
    }

    private fun getApplyTrainCustomExperienceDescViewModel(): ApplyTrainCustomExperienceDescViewModel{
        return applyTrainCustomExperienceDescViewModelLazy.value
    }

    val trainUserInfoViewModelLazy = lazy {
        TrainUserInfoViewModel()
    }

    private fun getTrainUserInfoViewModel(): TrainUserInfoViewModel{
        return trainUserInfoViewModelLazy.value
    }

    private  val delegate = lazy {
        DicsAllChildrenViewModel()
    }

    private fun getDicsAllChildrenViewModel():  DicsAllChildrenViewModel{
        return delegate.value
    }

    val studyRecordCategoryViewModelLazy = lazy {
        StudyRecordCategoryViewModel()
    }

    private fun getStudyRecordCategoryViewModel(): StudyRecordCategoryViewModel{
        return studyRecordCategoryViewModelLazy.value
    }

    val studyRecordCategoryCustomViewModelLazy = lazy {
        StudyRecordCategoryCustomViewModel()
    }

    private fun getStudyRecordCategoryCustomViewModel(): StudyRecordCategoryCustomViewModel{
        return studyRecordCategoryCustomViewModelLazy.value
    }

    val submitTrainExperienceViewModelLazy = lazy {
        SubmitTrainExperienceViewModel()
    }

    private fun getSubmitTrainExperienceViewModel(): SubmitTrainExperienceViewModel{
        return submitTrainExperienceViewModelLazy.value
    }

    val descViewModelLazy = lazy {
        UpdatePicViewModel()
    }

    private fun getUpdatePicViewModel(): UpdatePicViewModel{
        return descViewModelLazy.value
    }

    val customDescViewModelLazy = lazy {
        UpdateFileViewModel()
    }

    /**
     * The adapter keeps the list it was given in initRecyclerView, so reassigning this property
     * afterwards does not change what the adapter holds.
     */
    var customCategories: List<StudyRecordCategoryCustomResponseData> = arrayListOf()

    private fun getUpdateFileViewModel(): UpdateFileViewModel{
        return customDescViewModelLazy.value
    }

    /**
     * Insertion-ordered map keyed by the field's engName. A later value for the same engName
     * replaces the earlier one, and a null engName or null value is never stored.
     */
    private val fieldValues = LinkedHashMap<String, String>() // engName -> value
    private lateinit var callback: SelectPicPopupWindow
    var picType = 2

    var dicsBeanMap:MutableMap<String,DicsAllChildrenResponseBean> = LinkedHashMap()

    /**
     * This assigns the lateinit adapter. Reading editTrainExperienceCustomAdapter before this runs
     * throws UninitializedPropertyAccessException.
     */
    private fun initRecyclerView(){
        editTrainExperienceCustomAdapter =  EditTrainExperienceCustomAdapter(this,
            customCategories,
            picType)
        editTrainExperienceCustomAdapter.setHeaderLayoutId(R.layout.edit_train_experience_head_layout)

        findViewById<RecyclerView>(R.id.rlEte).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rlEte).adapter = editTrainExperienceCustomAdapter
        editTrainExperienceCustomAdapter.setOnItemFixListener(object : EditTrainExperienceCustomAdapter.OnItemFixListener{
            // Value-storing cases 1, 4 and 5 update fieldValues and refresh the submit button.
            // Cases 6, 111 and 222 go to onRecordClicked, case 0 goes to applyRecordTime, and any
            // other code is ignored.
            override fun onItemFix(view: View?, value: String?,data: StudyRecordCategoryCustomResponseData?,
                                   position: Int, case: Int) {
                // A null item is dropped before any case runs, so the submit button is not
                // refreshed either.
                if (data ==null) return
                LogUtils2.e(TAG,"点击")
                when(case){
                    1->{
                        // The button state is recomputed even when nothing was stored because
                        // engName or value was null.
                        data.engName?.let { if (value != null) fieldValues.put(it, value) }
                        findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(hasAnyValue())
                    }
                    4->{
                        data.engName?.let { eng ->
                            if (value != null) fieldValues.put(eng, value)
                        }
                        findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(hasAnyValue())
                    }
                    5->{// value is formatted by the field's dictFormat before it is stored
                        data.engName?.let { eng ->
                            if (value != null) {
                                // A null dictFormat falls back to 0 as the format argument.
                                val formatDecimal = CommonUtils.formatDecimal(value,data.dictFormat?.toInt()?:0)
                                fieldValues.put(eng, formatDecimal)
                            }
                        }
                        findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(hasAnyValue())
                    }
                    6->{

                        // The case code is passed on unchanged so onRecordClicked can tell which
                        // action fired.
                        onRecordClicked(view,data,position,6)
                    }
                    0->{
                        applyRecordTime(data,data.dictId)

                    }
                    111->{
                        onRecordClicked(view,data,position,111)
                    }
                    222->{
                        onRecordClicked(view,data,position,222)
                    }
                }
            }

        })

        // Sets the initial button state from whatever fieldValues already holds, before any item
        // callback has fired.
        findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(hasAnyValue())
    }

}

/*
 * Sends homework saves or submissions, either as a new record built from a field map or as an
 * update to an existing record by id. Both paths turn the attachment list into JSON and map
 * reviewStatus 2 to "3" before sending. Outcomes are split by result, not by action: successes of
 * both save and submit go to submitResult with a fixed message, and failures of both go to
 * saveResult. The update path uses the nested UpdateHomeworkObserver, which holds the view model
 * so it can write those same private LiveData.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import app.util.JsonUtils
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkAttachmentInfo
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

/**
 * 保存作业的ViewModel
 */

class SaveFaceHomeworkViewModel : BaseNetViewModel() {

    /**
     * Receives each successful response from either request, with its message replaced according
     * to submitStatus.
     */
    private val submitResult = MutableLiveData<ApiResponse>()
    /**
     * Receives each failure from either request, either as the server response or as a newly built
     * ApiResponse.
     */
    private val saveResult = MutableLiveData<ApiResponse>()

    fun getSaveResult(): LiveData<ApiResponse> {
        return saveResult
    }

    fun getSubmitResult(): LiveData<ApiResponse> {
        return submitResult
    }

    /**
     * @param memberAnswer 作业填写的内容
     * @param answerFileInfo 多文件
     * @param attachment 文件
     * @param attachmentName 文件名称
     * @param submitStatus 保存为0   提交为1
     */
    fun requestCreateFaceHomework(
        url: String
        ,classCourseId:String
        , memberAnswer:String?
        , taskTemplateId:String, submitStatus:Int,
        memberId:String
        , taskName:String, projectId:String, memberName:String
        , account:String, mobile:String, courseId:String
        , courseName:String, classId:String, className:String
        , attachment:String?
        , attachmentName:String?
        , score :String
        , title :String
        , answerFileInfo:List<FaceHomeworkAttachmentInfo>?
        , reviewStatus: Int
    ){
        // This stays empty when the list is null or empty, and attachmentInfo is then sent as an
        // empty string.
        var answerFileInfoStr = ""
        if (answerFileInfo != null && answerFileInfo.isNotEmpty()) {
            answerFileInfoStr = JsonUtils.toJson(answerFileInfo)
            LogUtils2.e("SaveFaceHomeworkViewModel","answerFileInfoStr:$answerFileInfoStr")
        }

        // LinkedHashMap keeps the keys in the insertion order below. The required fields are
        // always present, and a null memberAnswer is sent as an empty string.
        val map = LinkedHashMap<String, String>()
        map["classCourseId"] = classCourseId
        map["memberAnswer"] = memberAnswer?:""
        map["taskTemplateId"] = taskTemplateId
        map["submitStatus"] = "" + submitStatus
        map["memberId"] = memberId
        map["taskName"] = taskName
        map["projectId"] = projectId //项目ID
        map["memberName"] = memberName
        map["account"] = account
        map["mobile"] = mobile
        map["courseId"] = courseId
        map["courseName"] = courseName
        map["classId"] = classId
        map["className"] = className

        // Only reviewStatus 2 adds this key, and it sends "3". Any other value leaves reviewStatus
        // out of the request.
        if(reviewStatus==2)
            map["reviewStatus"]="3"
        // attachment, attachmentName and score are sent only when they are non-blank, so a value
        // of only whitespace is dropped.
        if (attachment != null && !attachment.isBlank()) {
            map["attachment"] = attachment
        }
        if (attachmentName != null && !attachmentName.isBlank()){
            map["attachmentName"] = attachmentName
        }
        // This key is sent on every create request, even when its value is empty.
        map["attachmentInfo"] = answerFileInfoStr // 多文件json
        if (!score.isBlank()) {
            map["score"] = score
        }
        map["title"] = title
        addDisposable(ApiRequests.requestSelUserMapAck(url,map,object : BaseObserver<ApiResponse>(commonState,BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.DIALOG){

            override fun notifyFailure(t1: ApiResponse?, t2: Throwable?) {
                super.notifyFailure(t1, t2)
                // A server response is forwarded as it is, so its own result code and message
                // reach the observer.
                if (t1 != null) {
                    val msg: String = t1.message ?: ""
                    //请求自定义操作
                    saveResult.value = t1
                } else {
                    if (t2 != null) {
                        // With only a throwable, a new ApiResponse with result code -100 and
                        // success false is built. Its message is empty unless the throwable is a
                        // GrtException. If both arguments are null, nothing is posted.
                        val msg = if(t2 is GrtException){ t2.message}else{""}
                        //请求自定义操作
                        val tmp = ApiResponse()
                        tmp.setMessage(msg)
                        tmp.setResultCode(-100)
                        tmp.setSuccess(false)
                        saveResult.value = tmp
                    }
                }
            }

            override fun handleResult(t: ApiResponse) {
                super.handleResult(t)

                // Only submitStatus 1 counts as a submission; 0 or any other value gets the save
                // message.
                if (submitStatus == 1) {
                    t.setMessage("作业提交成功")
                } else {
                    t.setMessage("作业保存成功")
                }
                //处理请求结果
                submitResult.value = t
            }
        }))
    }

    /**
     * @param memberAnswer 作业填写的内容
     * @param answerFileInfo 多文件
     * @param attachment 文件
     * @param attachmentName 文件名称
     * @param submitStatus 保存为0   提交为1
     */
    fun requestFaceHomeworkDataUpdate(
            url: String,  memberAnswer: String? , submitStatus: Int, attachment: String?
            , id: String, attachmentName:String?
            , answerFileInfo:List<FaceHomeworkAttachmentInfo>?, reviewStatus:Int){

        // The attachment list gets the same JSON handling as on the create path.
        var answerFileInfoStr = ""
        if (answerFileInfo != null && answerFileInfo.isNotEmpty()) {
            answerFileInfoStr = JsonUtils.toJson(answerFileInfo)
            LogUtils2.e("SaveFaceHomeworkViewModel","answerFileInfoStr:$answerFileInfoStr")
        }

        // Example: reviewStatus 2 gives "3", and any other value passes an empty string here,
        // whereas the create path leaves the key out.
        var reviewStatusStr = ""
        if(reviewStatus==2)
            reviewStatusStr="3"
        // The observer captures submitStatus, so its success message matches this call.
        addDisposable(ApiRequests.requestSelUserSubmit(url,memberAnswer,submitStatus,attachment,id
                ,attachmentName,answerFileInfoStr,reviewStatusStr, UpdateHomeworkObserver(submitStatus,this,commonState,BaseObserver.ERROR_MODEL.NONE,BaseObserver.LOADING_STYLE.DIALOG)))
    }

    /**
     * This is a nested class, not an inner one, so it reaches the private LiveData through the
     * viewModel it is given. Its callbacks repeat the create path's result handling exactly.
     */
    class UpdateHomeworkObserver(private val submitStatus :Int,private val viewModel : SaveFaceHomeworkViewModel,state: BaseNetUIState,erroModel: BaseObserver.ERROR_MODEL, loadingStyle: BaseObserver.LOADING_STYLE) : BaseObserver<ApiResponse>(state,erroModel,loadingStyle) {
        override fun notifyFailure(t1: ApiResponse?, t2: Throwable?) {
            super.notifyFailure(t1, t2)
            if (t1 != null) {
                val msg: String = t1.message ?: ""
                //请求自定义操作
                viewModel.saveResult.value = t1
            } else {
                if (t2 != null) {
                    val msg = if(t2 is GrtException){ t2.message}else{""}
                    //请求自定义操作
                    val tmp = ApiResponse()
                    tmp.setMessage(msg)
                    tmp.setResultCode(-100)
                    tmp.setSuccess(false)
                    viewModel.saveResult.value = tmp
                }
            }
        }

        override fun handleResult(t: ApiResponse) {
            super.handleResult(t)
            if (submitStatus == 1) {
                t.setMessage("作业提交成功")
            } else {
                t.setMessage("作业保存成功")
            }
            //处理请求结果
            viewModel.submitResult.value = t
        }
    }

}

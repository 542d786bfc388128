/*
 * Fetches the detail of one face-to-face homework task from one of three endpoints, normalises
 * each reply into a FaceHomeworkDescData and publishes it to descData. requestHomeworkDesc chooses
 * between the template request and the member's submission request. requestHomeworkSubmitDesc is
 * called on its own for review details. Each observer splits the attachments into question files
 * and answer files by their bizType, and fills nullable status fields with -1. Each failure, and
 * each success without data, posts a text to errorMessage instead. The three requests share these
 * two LiveData fields, so whichever reply arrives last decides what observers see.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkAttachmentInfo
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkDescData
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkSubmitDescResponseBean
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkTemplateDescResponseBean
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkUserDescResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * Both LiveData fields are set with value, which LiveData only allows on the main thread, so every
 * observer callback below must be delivered there.
 */
class FaceHomeworkDescViewModel : BaseNetViewModel() {

    private val descData = MutableLiveData<FaceHomeworkDescData>()
    fun getDescData(): LiveData<FaceHomeworkDescData> {
        return descData
    }

    private val errorMessage = MutableLiveData<String>()
    fun getErrorMessage(): LiveData<String> {
        return errorMessage
    }

    /**
     * A homeworkUserId that is empty or only whitespace means there is no submission yet, so the
     * template detail is loaded. Any other value loads the member's own record, and the template
     * id, project id and course id are not sent.
     */
    fun requestHomeworkDesc(
        faceHomeworkTemplateDescUrl: String,
        faceHomeworkUserDescUrl: String,
        bizType: Int,
        homeworkUserId: String,
        homeworkTemplateId: String,
        projectId: String,
        classCourseId: String
    ) {
        //没有homeworkUserId时获取任务模板信息，否则获取提交信息
        if (homeworkUserId.isBlank()) {
            requestHomeworkTemplateDesc(
                faceHomeworkTemplateDescUrl,
                homeworkTemplateId,
                projectId,
                classCourseId
            )
        } else {
            requestHomeworkUserDesc(faceHomeworkUserDescUrl, homeworkUserId)
        }
    }

    /**
     * 获取学习中信息、提交后的信息
     */
    fun requestHomeworkUserDesc(url: String, homeworkUserId: String?) {
        // Requests the member's record for homeworkUserId, which may be null here, and shows the
        // layout loading style while it runs.
        val disposable =
            ApiRequests.requestHomeworkUserDesc(
                url,
                homeworkUserId,
                object : BaseObserver<FaceHomeworkUserDescResponseBean>(
                    commonState,
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.LAYOUT
                ) {
                    override fun notifyFailure(
                        bean: FaceHomeworkUserDescResponseBean?,
                        error: Throwable?
                    ) {
                        super.notifyFailure(bean, error)
                        //自行处理弹窗
                        errorMessage.value = bean?.message
                            ?: if (error != null && error is GrtException) error.message else ""
                    }

                    override fun handleResult(t: FaceHomeworkUserDescResponseBean) {
                        super.handleResult(t)
                        val data = t.data?.data
                        // The payload sits one level deeper, at data.data. When it is missing,
                        // descData keeps its previous value and only the error text is posted.
                        if (data != null) {
                            //附件分组
                            val attachmentInfoList: List<FaceHomeworkAttachmentInfo>? =
                                data.attachmentInfoList
                            //组卷附件
                            val attachmentInfoOfTopic: MutableList<FaceHomeworkAttachmentInfo> =
                                ArrayList()
                            //作业附件
                            val attachmentInfoOfAnswer: MutableList<FaceHomeworkAttachmentInfo> =
                                ArrayList()
                            // Attachments with bizType 0 go to the question list and those with
                            // bizType 1 go to the answer list. Any other value appears only in the
                            // full attachmentInfoList. For example, types [0, 1, 1, 2] give one
                            // question file, two answer files and four entries in the full list.
                            if (attachmentInfoList?.isNotEmpty() == true) {
                                attachmentInfoList.forEach {
                                    if (it.bizType == 0) {
                                        attachmentInfoOfTopic.add(it)
                                    } else if (it.bizType == 1) {
                                        attachmentInfoOfAnswer.add(it)
                                    }
                                }
                            }
                            // The id is taken from the homeworkUserId argument, not from the
                            // response. Missing submitStatus, reviewStatus and reviewType become
                            // -1, so observers can tell an absent status from a real one.
                            descData.value = FaceHomeworkDescData(
                                memberName = data.memberName,
                                account = data.account,
                                memberId = data.memberId,
                                submitTime = data.submitTime,
                                reviewTime = data.reviewTime,
                                score = data.score,
                                reviewResult = data.reviewResult,
                                title = data.title,
                                attachment = data.attachment,
                                templateAnswer = data.templateAnswer,
                                memberAnswer = data.memberAnswer,
                                comment = data.comment,
                                analysis = data.analysis,
                                submitStatus = data.submitStatus ?: -1,
                                reviewStatus = data.reviewStatus ?: -1,
                                grade = data.grade,
                                mobile = data.mobile,
                                returnReason = data.returnReason,
                                reviewType = data.reviewType ?: -1,
                                taskName = data.taskName,
                                taskReviewLogVOList = data.taskReviewLogVOList,
                                id = homeworkUserId,
                                taskTemplateId = data.taskTemplateId,
                                attachmentName = data.attachmentName,
                                attachmentInfoList = attachmentInfoList,
                                questionFileList = attachmentInfoOfTopic,
                                answerFileList = attachmentInfoOfAnswer
                            )
                        } else {
                            // A successful reply with no inner data is reported through the same
                            // errorMessage channel as a failed request.
                            errorMessage.value = "数据异常"
                        }
                    }
                }
            )
        addDisposable(disposable)
    }

    /**
     * 获取任务模板信息
     */
    fun requestHomeworkTemplateDesc(
        url: String,
        taskTemplateId: String,
        projectId: String,
        classCourseId: String
    ) {
        // Requests the task template by template id, project id and class course id, using the
        // layout loading style.
        val disposable =
            ApiRequests.requestHomeworkTemplate(
                url,
                taskTemplateId,
                projectId,
                classCourseId,
                object : BaseObserver<FaceHomeworkTemplateDescResponseBean>(
                    commonState,
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.LAYOUT
                ) {
                    override fun notifyFailure(
                        bean: FaceHomeworkTemplateDescResponseBean?,
                        error: Throwable?
                    ) {
                        super.notifyFailure(bean, error)
                        //自行处理弹窗
                        errorMessage.value = bean?.message
                            ?: if (error != null && error is GrtException) error.message else ""
                    }

                    override fun handleResult(t: FaceHomeworkTemplateDescResponseBean) {
                        super.handleResult(t)
                        val data = t.data?.data
                        if (data != null) {
                            //附件分组
                            val attachmentInfoList: List<FaceHomeworkAttachmentInfo>? =
                                data.attachmentInfoList
                            //组卷附件
                            val attachmentInfoOfTopic: MutableList<FaceHomeworkAttachmentInfo> =
                                ArrayList()
                            //作业附件
                            val attachmentInfoOfAnswer: MutableList<FaceHomeworkAttachmentInfo> =
                                ArrayList()
                            // This grouping repeats the one in requestHomeworkUserDesc, so a
                            // change to the bizType rule must be made in all three observers.
                            if (attachmentInfoList?.isNotEmpty() == true) {
                                attachmentInfoList.forEach {
                                    if (it.bizType == 0) {
                                        attachmentInfoOfTopic.add(it)
                                    } else if (it.bizType == 1) {
                                        attachmentInfoOfAnswer.add(it)
                                    }
                                }
                            }
                            // Unlike the member record, submitStatus is always fixed at 0 here,
                            // because a template has no submission. Missing taskType and
                            // reviewType become -1, and the id comes from the response.
                            descData.value = FaceHomeworkDescData(
                                taskName = data.taskName,
                                taskType = data.taskType ?: -1,
                                startTime = data.startTime,
                                endTime = data.endTime,
                                reviewType = data.reviewType ?: -1,
                                score = data.score,
                                grade = data.grade,
                                title = data.title,
                                memberId = data.memberId,
                                memberName = data.memberName,
                                account = data.account,
                                mobile = data.mobile,
                                templateAnswer = data.templateAnswer,
                                commonKeyword = data.commonKeyword,
                                coreKeyword = data.coreKeyword,
                                analysis = data.analysis,
                                submitStatus = 0,
                                id = data.id,
                                classId = data.classId,
                                className = data.className,
                                courseId = data.courseId,
                                courseName = data.courseName,
                                classCourseId = data.classCourseId,
                                attachmentInfoList = attachmentInfoList,
                                questionFileList = attachmentInfoOfTopic,
                                answerFileList = attachmentInfoOfAnswer
                            )
                        } else {
                            // As with the member record, descData is left unchanged when the inner
                            // data is missing.
                            errorMessage.value = "数据异常"
                        }
                    }
                }
            )
        addDisposable(disposable)
    }

    /**
     * 获取批阅信息
     */
    fun requestHomeworkSubmitDesc(url: String, homeworkUserId: String?) {
        // Requests the review detail for homeworkUserId with the dialog loading style. Unlike the
        // other two requests, this one is not reached through requestHomeworkDesc and must be
        // called directly.
        val disposable =
            ApiRequests.requestHomeworkSubmitDesc(
                url,
                homeworkUserId,
                object : BaseObserver<FaceHomeworkSubmitDescResponseBean>(
                    commonState,
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.DIALOG
                ) {
                    override fun notifyFailure(
                        bean: FaceHomeworkSubmitDescResponseBean?,
                        error: Throwable?
                    ) {
                        super.notifyFailure(bean, error)
                        //自行处理弹窗
                        errorMessage.value = bean?.message
                            ?: if (error != null && error is GrtException) error.message else ""
                    }

                    override fun handleResult(t: FaceHomeworkSubmitDescResponseBean) {
                        super.handleResult(t)
                        // This response carries its payload directly in data, with no nested data
                        // level.
                        val data = t.data
                        if (data != null) {
                            //附件分组
                            val attachmentInfoList: List<FaceHomeworkAttachmentInfo>? =
                                data.attachmentInfoList
                            //组卷附件
                            val attachmentInfoOfTopic: MutableList<FaceHomeworkAttachmentInfo> =
                                ArrayList()
                            //作业附件
                            val attachmentInfoOfAnswer: MutableList<FaceHomeworkAttachmentInfo> =
                                ArrayList()
                            // This uses the same split as the other observers: bizType 0 goes to
                            // question files, 1 goes to answer files, and other values stay only
                            // in the full list.
                            if (attachmentInfoList?.isNotEmpty() == true) {
                                attachmentInfoList.forEach {
                                    if (it.bizType == 0) {
                                        attachmentInfoOfTopic.add(it)
                                    } else if (it.bizType == 1) {
                                        attachmentInfoOfAnswer.add(it)
                                    }
                                }
                            }
                            // Only submission and review fields are filled here, so fields such as
                            // id, taskName and the class and course fields keep the defaults of
                            // FaceHomeworkDescData. Missing statuses become -1.
                            descData.value = FaceHomeworkDescData(
                                memberName = data.memberName,
                                account = data.account,
                                memberId = data.memberId,
                                submitTime = data.submitTime,
                                reviewTime = data.reviewTime,
                                score = data.score,
                                reviewResult = data.reviewResult,
                                title = data.title,
                                attachment = data.attachment,
                                templateAnswer = data.templateAnswer,
                                memberAnswer = data.memberAnswer,
                                comment = data.comment,
                                analysis = data.analysis,
                                reviewStatus = data.reviewStatus ?: -1,
                                submitStatus = data.submitStatus ?: -1,
                                taskReviewLogVOList = data.taskReviewLogVOList,
                                attachmentInfoList = attachmentInfoList,
                                questionFileList = attachmentInfoOfTopic,
                                answerFileList = attachmentInfoOfAnswer
                            )
                        } else {
                            errorMessage.value = "数据异常"
                        }
                    }
                }
            )
        // The subscription is passed to addDisposable from BaseNetViewModel, as in the other two
        // requests.
        addDisposable(disposable)
    }
}

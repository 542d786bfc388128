/*
 * Runs three card requests, verifying a study card, binding a study card and binding a project
 * card, and turns each reply into values the screen can observe. Each request is started through
 * ApiRequests with a BaseObserver built on commonState, and the subscription is handed to
 * addDisposable. A successful reply has its data.msg replaced by a text chosen locally from
 * data.code, then is posted to that flow's result LiveData. A failure posts only a text to the
 * flow's message LiveData, so each flow has two separate channels to observe. No state is shared
 * between the three flows.
 */
package com.zalvodex.guorentong.myapplication.mine.bindcard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.BindCardResponseBean
import com.zalvodex.guorentong.myapplication.bean.VerifyStudyCardResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class BindStudyCardViewModel : BaseNetViewModel() {

    /**
     * The verify flow's pair: the full reply on success, or a bare text on failure.
     */
    private val verifyResult = MutableLiveData<VerifyStudyCardResponseBean>()
    private val verifyMessage = MutableLiveData<String>()

    /**
     * The study-card bind flow's pair, fed by bindStudyCard.
     */
    private val studyBindResult = MutableLiveData<BindCardResponseBean>()
    private val studyBindMessage=MutableLiveData<String>()


    /**
     * The project-card bind flow's pair, fed by bindProjectCard.
     */
    private val projectBindResult=MutableLiveData<BindCardResponseBean>()
    private val projectBindMessage=MutableLiveData<String>()


    /**
     * Maps codes 0 to 27 to fixed texts. A null code, or any value outside that range, gets the
     * generic fallback text.
     */
    private fun toProjectBindMessage(code: Int?): String {
        return when(code){
            0 -> "项目不存在"
            1 -> "学员审核中"
            2 ->   "项目学员存在"
            3 ->   "学员添加成功"
            4 -> "学员需填写审核信息"
            5 ->  "项目报名尚未开始"
            6 ->  "项目已结束"
            7 ->   "项目未开启报名"
            8  -> "报名人数超过最大人数"
            9  -> "用户未登录"
            10 -> "报名卡不存在"
            11 -> "项目报名时间参数错误"
            12 -> "项目最大人数错误"
            13 -> "报名卡已被绑定"
            14 -> "学员被机构、工作室删除"
            15 -> "用户不存在"
            16 -> "重复绑定报名卡"
            17 -> "班级不存在"
            18 -> "学员不存在项目"
            19 -> "学员已存在班级"
            20 -> "报名已结束"
            21 ->  "学员需审核添加成功"
            22  ->  "收费报名项目"
            23  ->  "免费报名项目"
            24  ->  "项目已下架"
            25  ->  "不支持手机端报名，请在电脑端操作"
            26  ->  "频繁访问"
            27  ->  "上传附件失败"
            else -> "绑卡失败"
        }
    }


    /**
     * Only codes 1, 2, 3 and 6 are mapped. For example, code 4 or 5 falls to the fallback,
     * although code 5 has its own text in the project table.
     */
    private fun toStudyBindMessage(code: Int?): String {

        return when(code){
            1 -> "学习卡不存在"
            2 -> "绑卡成功"
            3 -> "学习卡已被使用"
            6 -> "学习卡被删除"
            else -> "绑卡失败"
        }
    }

    /**
     * Has gaps as well: codes 5 and anything above 13 reach the fallback.
     */
    private fun toVerifyStudyMessage(code: Int?): String {

        return when(code){
            1 -> "卡号不存在,请联系客服"
            2 -> ""
            3 -> "学习卡已被使用"
            4 -> "您已参加该项目，不可重复绑定学习卡"
            6 -> "卡号已删除,请联系客服"
            7 -> "您已被机构删除,请联系客服"
            8 -> "该项目未发布/已下架"
            9 -> "报名卡已被使用"
            10 -> "您已参加该项目，不可重复使用报名卡"
            11 -> "您已报名参加该项目，不可重复参加"
            12 -> "您已参加该项目，不可重复使用学习卡"
            13 -> "卡号不可用,请联系客服"
            else -> "绑卡失败"
        }
    }

    /**
     * The getters return the read-only LiveData type, so observers can read these values but
     * cannot post to them.
     */
    fun getProjectBindMessage(): LiveData<String> {
        return projectBindMessage
    }

    fun getProjectBindResult(): LiveData<BindCardResponseBean> {
        return projectBindResult
    }

    fun getStudyBindMessage(): LiveData<String> {
        return studyBindMessage
    }

    fun getStudyBindResult(): LiveData<BindCardResponseBean> {
        return studyBindResult
    }

    fun getVerifyMessage(): LiveData<String> {
        return verifyMessage
    }

    fun getVerifyResult():LiveData<VerifyStudyCardResponseBean>{
        return  verifyResult
    }

    /**
     * Project binding sends the card number together with the project id. Unlike the other two
     * flows, it handles failure through onFailure rather than notifyFailure.
     */
    fun bindProjectCard(url:String,cardNo:String,projectId:String){
        addDisposable(
            ApiRequests.requestBindCard(url,cardNo,projectId,object :BaseObserver<BindCardResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            ){
                override fun onFailure(responseBean:  BindCardResponseBean?, throwable: Throwable?, message: String?) {
                    super.onFailure(responseBean, throwable, message)
                    // The message given by the base observer is posted as it is. It may be null,
                    // since the parameter is nullable.
                    projectBindMessage.setValue(message)
                }

                override fun handleResult(responseBean:  BindCardResponseBean) {
                    super.handleResult(responseBean)
                        // Whatever msg the server sent is overwritten. If data is null, nothing is
                        // set and the reply is still posted.
                        responseBean.data?.msg =  toProjectBindMessage(responseBean.data?.code)
                    projectBindResult.value=responseBean
                }
            })
        )
    }



    fun bindStudyCard(url:String,cardNo:String){
        addDisposable(
            ApiRequests.requestBindCardStatus(url,cardNo,object :BaseObserver<BindCardResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            ){

                // Picks the failure text. A server reply wins and its message is used, falling
                // back to empty if it has none. A fixed network text is used only when there is no
                // reply but a throwable. With neither, the text stays empty.
                override fun notifyFailure(
                    responseBean: BindCardResponseBean?,
                    throwable: Throwable?
                ) {
                    super.notifyFailure(responseBean, throwable)
                    var msg=""
                    if (responseBean != null) {
                        msg=responseBean.message ?: ""
                    } else if (throwable != null) {
                        msg="当前网络不可用，请检查你的网络"
                    }
                    // setValue must be called on the main thread, so this callback is expected to
                    // run there.
                    studyBindMessage.value=msg
                }
                override fun handleResult(responseBean:  BindCardResponseBean) {
                    super.handleResult(responseBean)
                     var code= responseBean.data?.code
                    // The code is looked up even when it is null, which gives the fallback text.
                    responseBean.data?.msg=toStudyBindMessage(code)

                    studyBindResult.value=responseBean
                }
            })
        )
    }

    /**
     * Verifying sends only the card number, and its failure text is chosen the same way as in
     * bindStudyCard.
     */
    fun verifyStudyCard(url:String,cardNo:String){
        addDisposable(
            ApiRequests.requestVerifyStudyCard(url,cardNo,object :BaseObserver<VerifyStudyCardResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            ){

                override fun notifyFailure(
                    responseBean: VerifyStudyCardResponseBean?,
                    throwable: Throwable?
                ) {
                    super.notifyFailure(responseBean, throwable)
                    var msg=""
                    if (responseBean != null) {
                        msg=responseBean.message ?: ""
                    } else if (throwable != null) {
                        msg="当前网络不可用，请检查你的网络"
                    }
                    verifyMessage.value=msg
                }
                override fun handleResult(responseBean:  VerifyStudyCardResponseBean) {
                    super.handleResult(responseBean)
                    responseBean.data?.let{
                        // Unlike the two bind flows, a null code leaves the server's own msg
                        // untouched instead of replacing it with the fallback.
                        if (it.code != null) {
                            it.msg=  toVerifyStudyMessage(it.code)
                        }
                    }
                    // Posted even when data is null, so observers must handle a reply without
                    // data.
                    verifyResult.value=responseBean
                }
            })
        )
    }



}

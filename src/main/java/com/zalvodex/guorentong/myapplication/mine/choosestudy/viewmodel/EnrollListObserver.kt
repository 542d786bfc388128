/*
 * Callback for one enroll-list request. On failure it rolls back the page counter and posts a
 * message. On success it works out meProjectState for each row from its signup, check, sign, fail
 * and blacklist fields, and from whether the server time t.extra.ct falls inside the signup
 * window. The rows are changed in place, and the whole response is posted only after every row has
 * been processed.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseBean
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

/**
 * 报名列表请求的回调，处理失败与成功结果，并计算每项的报名状态。
 */
class EnrollListObserver(
    error_model: BaseObserver.ERROR_MODEL?,
    loadingStyle: BaseObserver.LOADING_STYLE?,
    private val model: ChooseProjectEnrollListViewModel,
    private val pageNo: Int,
    baseNetUIState: BaseNetUIState?,
) : BaseObserver<ChooseProjectEnrollListResponseBean>(baseNetUIState, error_model ?: BaseObserver.ERROR_MODEL.LAYOUT_TOAST, loadingStyle ?: BaseObserver.LOADING_STYLE.DIALOG) {

    /**
     * True only on page 1 with non-null, empty data. Null data returns false.
     */
    fun isEmptyFirstPage(t: ChooseProjectEnrollListResponseBean): Boolean {
        return pageNo == 1 && t.data?.isEmpty() == true
    }

    override fun notifyFailure(bean: ChooseProjectEnrollListResponseBean?, error: Throwable?) {
        super.notifyFailure(bean, error)
        // Undoes the increment made in loadNextPage. Failures on page 1 leave pageNo unchanged.
        if (pageNo > 1) {
            model.pageNo -= 1
        }
        // The message comes from bean.failMessage, then the exception's message, then an empty
        // string. A null from either source is posted as "".
        val msg = if (bean != null) bean.failMessage() else if (error != null) error.message else ""
        model.mutableErrorLiveData.value = msg ?: ""
    }

    @Throws(GrtException::class)
    override fun handleResult(t: ChooseProjectEnrollListResponseBean) {
        super.handleResult(t)

        val list = t.data
        if (list != null) {
            // 根据报名时间与各状态字段计算每项的 meProjectState
            for (bean: ChooseProjectEnrollListResponseData in list) {
                val maxCount: Int = bean.maxCount?.toInt()?:0
                val realUserCount:Int = bean.realUserCount?.toInt()?:0
                val signState: Int = bean.signState?:0
                val failType: Int = bean.failType?:0
                val checkState: Int = bean.checkState?:0
                val haveSignup: Int = bean.haveSignup?:0
                val failTypeProject: Int = bean.failTypeProject?:0
                val inBlacklist: Boolean = bean.inBlacklist?:false
                val signupedOnce = bean.signupedOnce
                // If the server time is null, both window checks are skipped and the row counts as
                // inside the window.
                val serverTime:Long? = t.extra?.ct

                val signupStartTime: Long? = bean.signupStartTime
                val signupEndTime: Long? = bean.signupEndTime
                // The end check runs after the start check. So if both the start is after now and
                // the end is before now, the state ends up as 2.
                var currentState = 1 //在报名时间段内
                if(signupStartTime != null && serverTime != null)
                    if(signupStartTime > serverTime){
                        currentState = 0 //报名未开始
                    }
                if(signupEndTime != null && serverTime != null){
                    if(signupEndTime < serverTime) //报名已结束
                        currentState = 2
                }

                val meProjectState: Int

                // Example for a row with no signup: failType 0, not blacklisted and inside the
                // window gives 1, or 2 if checkState is 3.
                if(haveSignup == 0){
                    if(failType ==0 && !inBlacklist && currentState == 1){
                        if(checkState != 3)
                            meProjectState = 1
                        else
                            meProjectState = 2
                    }else{
                        // failType 1 gives 10 if blacklisted, otherwise 2. Any other failType
                        // falls through to the time window: 3 if not started, 4 if ended,
                        // otherwise 0.
                        if(failType == 1){
                            if(inBlacklist)
                                meProjectState = 10
                            else
                                meProjectState = 2
                        }else{
                            if(currentState == 0)  //尚未开始
                                meProjectState = 3
                            else if(currentState ==2) //报名已结束
                                meProjectState = 4
                            else
                                meProjectState = 0
                        }
                    }
                }else{
                    // checkState is tested before signState, so checkState 2, 1 or 3 gives 5, 6 or
                    // 10 whatever the other fields are. Example: checkState 0, signState 1,
                    // failTypeProject 0 and not blacklisted gives 8.
                    if(haveSignup ==1){
                        if(checkState == 2)
                            meProjectState = 5
                        else if(checkState == 1)
                            meProjectState = 6
                        else if(checkState ==3)
                            meProjectState = 10
                        else if(signState ==2)
                            meProjectState = 7
                        else if((signState ==0 || failTypeProject ==0) && !inBlacklist)
                            meProjectState = 8
                        else
                            meProjectState = 10
                    }else{
                        // For any other haveSignup value, the time window is checked first, then
                        // failType 2 or blacklist gives 9, otherwise 0.
                        if(currentState == 0)
                            meProjectState = 3
                        else if(currentState ==2) //报名已结束
                            meProjectState = 4
                        else if(failType ==2 || inBlacklist)
                            meProjectState = 9
                        else
                            meProjectState = 0
                    }
                }
                bean.meProjectState = meProjectState
            }
        }

        // Setting value must happen on the main thread. Observers receive the response with every
        // row's meProjectState already filled in.
        model.mutableResponseLiveData.value = t
    }
}

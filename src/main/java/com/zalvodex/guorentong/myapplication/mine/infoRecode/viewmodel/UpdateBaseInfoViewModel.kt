/*
 * Validates and submits a student's basic info fields. validateFields returns the first error
 * text, or an empty string when everything passes. submitBaseInfo filters the field map and hands
 * it to requestUpdateBaseInfo. That method posts the server's ApiResponse to responseLiveData on
 * success.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import app.util.text.isValidFormatOne
import app.util.text.isValidFormatThree
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE

class UpdateBaseInfoViewModel : BaseNetViewModel() {
    private val response = MutableLiveData<ApiResponse>()
    private val message = MutableLiveData<String>()

    val messageLiveData: LiveData<String>
        get() = message
    val responseLiveData: LiveData<ApiResponse>
        get() = response

    /**
     * 验证字段
     */
    fun validateFields(fieldMap: Map<String, String>, isOnOnNameClick: Boolean): String {
        // Fields are checked in map iteration order and the first error is returned. Empty values
        // and unknown keys are skipped, so an empty field passes.
        for ((key, content) in fieldMap) {
            if (!content.isNullOrEmpty()){
                when(key){
                    "realname"-> {
                        // Empty strings were already skipped, so this catches whitespace-only
                        // input such as "  ".
                        if (content.isBlank()) { // 判断输入框中数据是否为空
                            return "请填写姓名"
                        } else if (content.length > 15 || !content.isValidFormatThree()) { // 要求输入1到15个汉字、字母、数字
                            return "姓名最多输入15个字，可输入汉字、字母、数字"
                        }
                    }
                    "email" ->{
                        if(content.isBlank()){
                            return "请填写邮箱"
                        }else if (content.length >50 || !content.isValidFormatOne()){
                            return "邮箱格式不正确"
                        }
                    }
                    "postalAddress"->{
                        if(content.isBlank()){
                            return "请填写通讯地址"
                        }else if (content.length > 100){
                            return "通讯地址最多输入100个字"
                        }
                    }
                }
            }
        }
        // An empty string means every checked field passed.
        return ""
    }

    /**
     * 基本信息提交
     */
     fun requestUpdateBaseInfo(url: String, studentId: String, fieldMap: Map<String, String>) {
        // Only the success path is handled here: the response goes to responseLiveData. Errors are
        // left to BaseObserver with the TOAST error model, and loading uses the LAYOUT style.
        addDisposable(ApiRequests.requestUpdateBaseInfo(url, studentId, fieldMap,object: BaseObserver<ApiResponse>(commonState, ERROR_MODEL.TOAST,LOADING_STYLE.LAYOUT) {
            override fun handleResult(t: ApiResponse) {
                super.handleResult(t)
                response.value = t
            }
        }))
    }


    fun submitBaseInfo(url: String, studentId: String, fieldMap: Map<String, String>){
        val queryMap  = mutableMapOf<String, String>()
        fieldMap.forEach {
            if (it.value.isNullOrBlank() || it.value != "-1")
                queryMap.put(it.key, it.value)
        }

        requestUpdateBaseInfo(url, studentId, queryMap)
    }

}

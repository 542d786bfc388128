/*
 * Fetches one lesson article's content and publishes the outcome through LiveData. requestArticle
 * starts a request via ApiRequests, and its observer puts a received bean into content or an error
 * text into errorMessage. The subscription is handed to addDisposable, and views observe the
 * read-only contentLiveData and errorMessageLiveData.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.bean.LessonArticleContentBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import io.reactivex.rxjava3.observers.DisposableObserver

class LessonArticleContentViewMode : BaseNetViewModel() {
    val content = MutableLiveData<LessonArticleContentBean>()
    val errorMessage = MutableLiveData<String>()

    val errorMessageLiveData: LiveData<String>
        get() = errorMessage

    val contentLiveData: LiveData<LessonArticleContentBean>
        get() = content

    /**
     * Each call starts a separate request without ending an earlier one, so content keeps
     * whichever bean arrived last.
     */
    fun requestArticle(url:String,id:String){
        val d = ApiRequests.requestLessonArticleContent(url,id,object :
            DisposableObserver<LessonArticleContentBean>() {
            override fun onNext(t: LessonArticleContentBean) {
                content.value=t
                LogUtils2.e("tag","LessonArticleContentViewMode---onNext----"+t)
            }

            override fun onError(e: Throwable) {
                // A throwable with no message yields an empty string, so observers never receive
                // null here.
                errorMessage.value= e.message ?: ""
                LogUtils2.e("tag","LessonArticleContentViewMode---onError----"+e)
            }

            override fun onComplete() {
                LogUtils2.e("tag","LessonArticleContentViewMode---onComplete----")
            }
        })
        addDisposable(d)
    }
}

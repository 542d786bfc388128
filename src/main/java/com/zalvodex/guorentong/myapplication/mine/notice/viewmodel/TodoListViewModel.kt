/*
 * Pages through the list with requestSystemMessageList, driven by the base class's url,
 * currentPage, pageSize, errorModel and loadingStyle. A successful page is published on listResult
 * as a PageResult holding a PageInfo2 and the item list. A failure lowers currentPage and
 * publishes a text on errorMessage.
 */
package com.zalvodex.guorentong.myapplication.mine.notice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.PageInfo2
import app.api.PageResult
import app.api.ApiRequests.requestSystemMessageList
import com.zalvodex.guorentong.myapplication.bean.SystemMessageListResponseBean
import com.zalvodex.guorentong.myapplication.bean.SystemMessageListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class TodoListViewModel:BaseListViewModel<SystemMessageListResponseData>(){

    private val _listResult=MutableLiveData<PageResult<SystemMessageListResponseData>>()
    private val _errorMessage=MutableLiveData<String>()
    val errorMessage: LiveData<String> get() = _errorMessage
    val listResult: LiveData<PageResult<SystemMessageListResponseData>> get() = _listResult

    override fun fetchData() {
        addDisposable(requestSystemMessageList(url,currentPage,pageSize,object :BaseObserver<SystemMessageListResponseBean>(
            commonState, errorModel, loadingStyle){
            @Throws(GrtException::class)
            override fun handleResult(t: SystemMessageListResponseBean) {
                super.handleResult(t)
                // PageInfo2 takes only pageSize and totalCount, either of which is null when the
                // response lacks a page block.
                val pageInfo= PageInfo2(t.page?.pageSize,t.page?.totalCount)
                val pageResult= PageResult(pageInfo,t.data)
                _listResult.value=pageResult
            }
            override fun notifyFailure(e1: SystemMessageListResponseBean?, e2: Throwable?) {
                super.notifyFailure(e1, e2)
                // Roll back the page that failed to load
                if(currentPage>firstPage){
                    currentPage=currentPage-1
                }
                _errorMessage.value=if(e1!=null) e1.failMessage() else if(e2!=null) e2.message else ""
            }
        }))


    }


}

/*
 * Loads the user menu groups for the page tracked by BaseListViewModel and publishes them as a
 * PageResult, or publishes an error text on failure. fetchData reads tenantId from the query part
 * of requestData and sends it with url. The observer's callbacks then write to the two LiveData
 * fields that the screen observes.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult
import app.util.LinkHandler

import com.zalvodex.guorentong.myapplication.bean.UserMenuBean
import com.zalvodex.guorentong.myapplication.bean.UserMenuData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class UserMenuViewModel : BaseListViewModel<UserMenuData>() {


    private val dataLiveData: MutableLiveData<PageResult<UserMenuData>> = MutableLiveData()


    private val messageLiveData: MutableLiveData<String> = MutableLiveData()
    fun getMessageLiveData(): LiveData<String> {
        return messageLiveData;
    }


    fun getDataLiveData(): LiveData<PageResult<UserMenuData>> {
        return dataLiveData;
    }

    override fun fetchData() {
        val queryParams = LinkHandler.getInstance().parseQueryParams(requestData)
        val tenantId = queryParams["tenantId"] as String?
        val disposable = ApiRequests.requestUserMenu(
            url,
            tenantId,
            object : BaseObserver<UserMenuBean>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(bean: UserMenuBean?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    // Rolls back the page counter after a failed load past the first page, e.g. a
                    // failure while on page 3 sets currentPage back to 2; page 1 is never lowered.
                    if (this@UserMenuViewModel.currentPage > 1) {
                        this@UserMenuViewModel.currentPage = this@UserMenuViewModel.currentPage - 1
                    }

                    // A server reply takes priority over the exception; only a GrtException's
                    // message is used, and any other throwable gives an empty text.
                    val errorMsg = if (bean != null) bean.message else if (e is GrtException) e.message else ""

                    messageLiveData.value = errorMsg!!
                }

                override fun handleResult(t: UserMenuBean) {
                    super.handleResult(t)

                    // The page number comes from currentPage and the total from the reply, while
                    // t.data is published as it is.
                    val pageInfo2 = PageInfo2(currentPage, t.page.totalCount)

                    val result = PageResult(pageInfo2, t.data)
                    dataLiveData.value = result
                }
            })
        addDisposable(disposable)
    }
}

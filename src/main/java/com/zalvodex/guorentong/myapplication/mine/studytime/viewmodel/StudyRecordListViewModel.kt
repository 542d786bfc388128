/*
 * Drives a paged study-record list: requestRecords stores the URL, declareId and five filters and
 * loads page 1, and loadNextPage and refresh then reuse those stored values. Every fetch goes
 * through requestPage, which maps a load mode to error and loading styles and subscribes a
 * ListPageObserver that carries its page number. That observer posts results or failure text and
 * lowers pageIndex when a later page fails, and updateAdapter uses pageIndex to reset or append
 * adapter rows.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.StudyRecordListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.studytime.StudyRecordListAdapter
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class StudyRecordListViewModel : BaseNetViewModel() {
    /**
     * lateinit: calling loadNextPage or refresh before requestRecords throws, because the URL is
     * still unset.
     */
    private lateinit var chooseStudyEnrollListUrl: String
    var declareId: String? = null
    var pageIndex: Int = 1
    var pageSize: Int = 10
    var filter1: String? = null
    var filter2: String? = null
    var filter3: String? = null
    var filter4: String? = null
    var filter5: String? = null
    private var loadMode = 1
    private val listData = MutableLiveData<StudyRecordListResponseBean>()
    private val messageData = MutableLiveData<String>()

    val messageLiveData: LiveData<String>
        get() = messageData

    val listLiveData: LiveData<StudyRecordListResponseBean>
        get() = listData

    fun requestRecords(url:String,declareId: String, filter1: String? = null, filter2: String? = null, filter3: String? = null, filter4: String? = null, filter5: String? = null) {
        this.loadMode = 1
        this.pageIndex = 1
        this.chooseStudyEnrollListUrl = url
        this.declareId = declareId
        this.filter1 = filter1
        this.filter2 = filter2
        this.filter3 = filter3
        this.filter4 = filter4
        this.filter5 = filter5
        requestPage(1, declareId, filter1, filter2, filter3, filter4, filter5,url)
    }

    fun loadNextPage() {
        this.loadMode = 3
        // Raised before the request is sent; if that page fails the observer undoes it, e.g. 3
        // becomes 4, the request fails, and it returns to 3.
        pageIndex++
        requestPage(pageIndex, declareId, filter1, filter2, filter3, filter4, filter5,chooseStudyEnrollListUrl,loadMode)
    }

    fun refresh() {
        this.loadMode = 2
        this.pageIndex = 1
        requestPage(1, declareId, filter1, filter2, filter3, filter4, filter5,chooseStudyEnrollListUrl,loadMode)
    }


    // loadMode: 1 first load, 2 refresh, 3 load more
    fun requestPage(page: Int, declareId: String?, filter1: String? = null, filter2: String? = null, filter3: String? = null
                    , filter4: String? = null, filter5: String? = null,url:String?,loadMode:Int = 1) {
        // These defaults remain for any loadMode other than 1, 2 or 3. Mode 1 toasts errors with
        // the layout loading style, mode 2 toasts with no loading style, and mode 3 passes NONE
        // for both.
        var error_model = BaseObserver.ERROR_MODEL.LAYOUT
        var loading_style =  BaseObserver.LOADING_STYLE.LAYOUT
        when(loadMode){
            1->{
                error_model = BaseObserver.ERROR_MODEL.TOAST
                loading_style =  BaseObserver.LOADING_STYLE.LAYOUT
            }
            2->{
                error_model = BaseObserver.ERROR_MODEL.TOAST
                loading_style = BaseObserver.LOADING_STYLE.NONE
            }
            3->{
                error_model = BaseObserver.ERROR_MODEL.NONE
                loading_style = BaseObserver.LOADING_STYLE.NONE
            }
        }

        val disposable = ApiRequests.requestStudyRecordList(url,declareId, page, pageSize
                , filter1, filter2, filter3, filter4, filter5
                , ListPageObserver(commonState, error_model, loading_style,this, page))
        addDisposable(disposable)
    }


    /**
     * Holds the page it was created for, which decides both the rollback on failure and the
     * empty-first-page check.
     */
    class ListPageObserver(
            state: BaseNetUIState, model: BaseObserver.ERROR_MODEL, style: BaseObserver.LOADING_STYLE, private val viewModel: StudyRecordListViewModel, private val page: Int
    ) : BaseObserver<StudyRecordListResponseBean>(state, model, style) {
        override fun notifyFailure(bean: StudyRecordListResponseBean?, e: Throwable?) {
            super.notifyFailure(bean, e)
            // roll back the page counter when loading a further page failed
            if (page > 1) {
                viewModel.pageIndex--
            }
            // Unlike the other study-time view models, this uses failMessage() and the raw
            // throwable message with no fixed network text; null falls back to empty.
            val msg = when {
                bean != null -> bean.failMessage()
                e != null -> e.message
                else -> ""
            } ?: ""
            viewModel.messageData.value = msg
        }

        override fun isIntercepted(t: StudyRecordListResponseBean): Boolean {
            // Returns true only for an empty, non-null data list on page 1; a null list, or an
            // empty later page, returns false.
            if (page == 1 && t.data?.isEmpty() == true) {
                return true
            }
            return false
        }

        @Throws(GrtException::class)
        override fun handleResult(t: StudyRecordListResponseBean) {
            super.handleResult(t)
            viewModel.listData.value = t
        }
    }

    fun updateAdapter(adapter: StudyRecordListAdapter?, res: StudyRecordListResponseBean) {
        // Returns without touching the adapter when the response has no page or totalCount.
        val listCount = res.page?.totalCount?.toInt() ?: return
        // Relies on pageIndex matching the delivered page: page 1 replaces the rows, and any later
        // page appends.
        if (pageIndex == 1) {
            adapter?.resetDatas(res.data?.toMutableList())
        }else{
            adapter?.addData(res.data?.toMutableList())
        }
        // footer state 1 when everything is loaded, 2 when more items remain
        if (listCount <= (adapter?.getDataCount() ?:0)) {
            adapter?.setFooterState(1)
        } else {
            adapter?.setFooterState(2)
        }
    }
}

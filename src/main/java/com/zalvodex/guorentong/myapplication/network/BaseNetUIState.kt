/*
 * Acts as a BaseView that draws nothing itself but records each call as a LiveData value, so code
 * that only holds a BaseView can drive a screen it does not own. Loading calls write a
 * LoadingState, content calls clear the error flag and write a SuccessState, and error and toast
 * calls write their own streams. observeStates attaches one observer per stream for a lifecycle
 * owner and forwards each value to the real BaseView through the companion handlers. Every setter
 * uses LiveData.setValue, which must run on the main thread.
 */
package com.zalvodex.guorentong.myapplication.network

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util.LogUtils2
import mvp.BaseView

class BaseNetUIState : BaseView {
    private val loadingState = MutableLiveData<LoadingState>()
    private val successState = MutableLiveData<SuccessState>()
    private val toastMessage = MutableLiveData<String>()
    private val errorLayout = MutableLiveData<Boolean>()
    /**
     * Shared between showToast and the toast observer: showToast sets it, and the first observer
     * that acts on it clears it, so one message reaches at most one observing view.
     */
    private var toastPending = false


    fun getErrorLayout(): LiveData<Boolean> = errorLayout
    fun getToastMessage(): LiveData<String> = toastMessage

    fun getLoadingState(): LiveData<LoadingState> = loadingState

    fun getSuccessState(): LiveData<SuccessState> = successState

    override fun showDialogLoading() {
        loadingState.value = LoadingState.SHOW_DIALOG
    }


    override fun dismissDialog() {
        loadingState.value = LoadingState.DISMISS_DIALOG
    }

    override fun showLayoutLoading() {
        loadingState.value = LoadingState.SHOW_LAYOUT
    }

    override fun showCustomizeLoading() {
        loadingState.value = LoadingState.SHOW_CUSTOMIZE
    }

    override fun dismissCustomizeLoading() {
        loadingState.value = LoadingState.DISMISS_CUSTOMIZE
    }

    override fun dismissLayout() {
        loadingState.value = LoadingState.DISMISS_LAYOUT
    }

    override fun showContent() {
        // The error flag is cleared before the content state is written. handleErrorLayout only
        // logs false, so hiding an error layout already on screen is left to the showContent call
        // on the real view.
        errorLayout.value = false
        successState.value = SuccessState.CONTENT
    }

    /** The names the two BaseObservers call on a successful answer. */
    override fun showSuccessLayout() = showContent()

    override fun showContentLayout() = showContent()

    override fun showNullContent() {
        errorLayout.value = false
        successState.value = SuccessState.NULL
    }

    override fun showErrorLayout() {
        // Only the error flag changes here; successState keeps its last CONTENT or NULL value, and
        // a later observer still replays that value as well.
        errorLayout.value = true
    }

    override fun showToast(string: String) {
        toastPending = true
        toastMessage.value = string
    }

    enum class LoadingState {
        SHOW_DIALOG, DISMISS_DIALOG, SHOW_LAYOUT, DISMISS_LAYOUT, SHOW_CUSTOMIZE, DISMISS_CUSTOMIZE
    }

    enum class SuccessState {
        CONTENT, NULL
    }

    /**
     * 相关的Fragment,Activity可以调用此方法，处理内部对应生命周期的观察
     */
    fun observeStates(owner: LifecycleOwner, trueNetworkUI: BaseView) {
        //加载/(隐藏)弹窗
        getLoadingState().observe(owner) { state ->
            handleLoadingState(trueNetworkUI, state)
        }
        //处理没有数据(有数据)时显示内容
        getSuccessState().observe(owner) { state ->
            handleSuccessState(trueNetworkUI, state)
        }
        // LiveData replays its current value to a new observer, so a toast that was already shown
        // is skipped when the view is recreated.
        getToastMessage().observe(owner) { message ->
            if (toastPending) {
                toastPending = false
                handleToast(trueNetworkUI, message)
            }
        }
        // A recreated view receives true again if showErrorLayout was the last call, because only
        // showContent and showNullContent set the flag back to false.
        getErrorLayout().observe(owner) { state ->
            handleErrorLayout(trueNetworkUI, state)
        }
    }

    /** observeStates, as the face-check helper calls it. */
    fun bind(owner: LifecycleOwner, trueNetworkUI: BaseView) = observeStates(owner, trueNetworkUI)

    /** The name most screens call observeStates by. */
    fun observeState(owner: LifecycleOwner, trueNetworkUI: BaseView) = observeStates(owner, trueNetworkUI)

    /**
     * The handlers live in the companion object, so they hold no reference to an instance and
     * receive the target view as an argument.
     */
    companion object {
        /**
         * 处理加载状态,显示/(隐藏)加载弹窗
         */
        private fun handleLoadingState(trueNetworkUI: BaseView, state: LoadingState?) {
            // A new observer gets the latest stored state, so after recreation a SHOW_DIALOG with
            // no later DISMISS_DIALOG shows the dialog again.
            if (state == null) return
            LogUtils2.log("BaseNetUIState", "dialog state:$state")
            // Each of the six LoadingState entries calls the BaseView method that recorded it, so
            // the real view sees the same call the state holder received.
            when (state) {
                LoadingState.SHOW_DIALOG -> {
                    trueNetworkUI.showDialogLoading()
                }

                LoadingState.DISMISS_DIALOG -> {
                    trueNetworkUI.dismissDialog()
                }

                LoadingState.SHOW_LAYOUT -> {
                    trueNetworkUI.showLayoutLoading()
                }

                LoadingState.DISMISS_LAYOUT -> {
                    trueNetworkUI.dismissLayout()
                }

                LoadingState.SHOW_CUSTOMIZE -> {
                    trueNetworkUI.showCustomizeLoading()
                }

                LoadingState.DISMISS_CUSTOMIZE -> {
                    trueNetworkUI.dismissCustomizeLoading()
                }
            }
        }


        /**
         * 处理显示内容状态
         */
        private fun handleSuccessState(trueNetworkUI: BaseView, state: SuccessState?) {
            LogUtils2.log("BaseNetUIState", "success state:$state")
            if (state == null) return
            when (state) {
                SuccessState.CONTENT -> {
                    trueNetworkUI.showContent()
                }

                SuccessState.NULL -> {
                    trueNetworkUI.showNullContent()
                }
            }
        }

        private fun handleToast(trueNetworkUI: BaseView, s: String?) {
            LogUtils2.log("BaseNetUIState", "errToast state:$s")
            if (s == null) return
            trueNetworkUI.showToast(s)
        }

        private fun handleErrorLayout(trueNetworkUI: BaseView, b: Boolean?) {
            LogUtils2.log("BaseNetUIState", "errLayout state:$b")
            if (b != true) return
            // Only true shows the error layout; a successful answer sets errorLayout back to
            // false.
            trueNetworkUI.showErrorLayout()
        }
    }
}

/*
 * Lets a presenter report a request's progress and outcome to any screen through one interface.
 * Every method has an empty default body, so a screen overrides only the callbacks it has and
 * calls to the rest do nothing. No default keeps state.
 */
package mvp;

/**
 * What a screen shows while a request runs and after it ends: loading dialog or layout, content,
 * empty and error layouts, toasts. Screens implement the ones they have under the names they use;
 * the others do nothing.
 */
public interface BaseView {
    /**
     * Each show/dismiss pair is independent, and the interface does not check that calls balance.
     * If a screen overrides only the show half, whatever it displays stays up.
     */
    default void showDialogLoading() {
    }

    default void dismissDialog() {
    }

    default void showLayoutLoading() {
    }

    default void dismissLayout() {
    }

    default void showCustomizeLoading() {
    }

    default void dismissCustomizeLoading() {
    }

    /**
     * Each of these is a separate method, and overriding one does not answer calls to another.
     * showLoading, showLoadingView and showLoadingLayout differ, so a screen must override the
     * exact name its presenter calls.
     */
    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void showContent() {
    }

    default void showContentLayout() {
    }

    default void showNullContent() {
    }

    default void showSuccessLayout() {
    }

    default void showErrorLayout() {
    }

    default void showFailLayout() {
    }

    default void showNetErrorLayout() {
    }

    default void showNetError() {
    }

    default void showEmpty() {
    }

    default void showEmptyView() {
    }

    default void showCustomLoading() {
    }

    default void showContentState() {
    }

    default void showLoading4() {
    }

    default void showLoadingView() {
    }

    default void showProgress() {
    }

    default void dismissProgress() {
    }

    default void onPageReady() {
    }

    default void onLoadFinished() {
    }

    default void onRefreshFinished() {
    }

    default void onLoadMoreFinished() {
    }

    default void showError() {
    }

    default void showNetworkError() {
    }

    default void showErrorView() {
    }

    default void showProgressDialog() {
    }

    default void dismissProgressDialog() {
    }

    default void onLoadingShown() {
    }

    default void onLoadingDismissed() {
    }

    default void onPageLoaded() {
    }

    default void onRetry() {
    }

    default void showLoadingDialog() {
    }

    default void hideLoadingDialog() {
    }

    default void showLoadingLayout() {
    }

    default void hideCustomizeLoading() {
    }

    default void showDelayedErrorLayout() {
    }

    /**
     * By default the message is dropped.
     */
    default void showToast(String message) {
    }
}

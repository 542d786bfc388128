/*
 * Waiting-room page of the private-chat picker. It supplies a WaitingRoomPrivateListPresenter and
 * a lazily created WaitingRoomSelectAdapter to BaseListFragment. Item clicks from the adapter
 * enter onItemClicked, which wraps the click in an AspectJ join point and closure and passes it to
 * UiHook's around advice. The closure ends in onItemClickedBody, which hands the attendee to
 * handleItemClick. Search results switch the empty-result layout through
 * showSearchResultEmptyLayout.
 */
package com.huawei.hwmchat.view.fragment;

import com.huawei.hwmchat.presenter.BaseListPresenter;
import com.huawei.hwmchat.presenter.WaitingRoomPrivateListPresenter;
import com.huawei.hwmchat.view.adapter.PrivateChatSelectAdapter;
import com.huawei.hwmchat.view.adapter.WaitingRoomSelectAdapter;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class WaitingRoomChatSelectFragment extends BaseListFragment
        implements PrivateChatSelectAdapter.Listener {

    /**
     * This is set by the static initializer before any click, and makeJP in onItemClicked reads
     * it.
     */
    public static JoinPoint.StaticPart itemClickJoinPoint;

    /**
     * It stays null until the first getAdapter call, which creates it. After that the same
     * instance is returned.
     */
    public WaitingRoomSelectAdapter mAdapter;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("WaitingRoomChatSelectFragment.java", WaitingRoomChatSelectFragment.class);
        itemClickJoinPoint =
                factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClicked",
                        "com.huawei.hwmchat.view.fragment.WaitingRoomChatSelectFragment",
                        "com.huawei.hwmsdk.model.result.AttendeeInfo", "item", "", "void"), 33);
    }

    public static final void onItemClickedBody(WaitingRoomChatSelectFragment fragment, AttendeeInfo item,
            JoinPoint joinPoint) {
        // Only the attendee is forwarded, and the join point is not used.
        fragment.handleItemClick(item);
    }

    @Override
    public BaseListPresenter createPresent() {
        // Each call returns a new presenter instance.
        return new WaitingRoomPrivateListPresenter();
    }

    @Override
    public PrivateChatSelectAdapter getAdapter() {
        if (null == mAdapter) {
            mAdapter = new WaitingRoomSelectAdapter(this);
        }
        return mAdapter;
    }

    @Override
    public void onItemClicked(AttendeeInfo item) {
        try {
            // The fragment is both this and target, and the clicked attendee is the single
            // argument.
            JoinPoint joinPoint = Factory.makeJP(itemClickJoinPoint, this, this, item);
            UiHook hook = UiHook.aspectOf();
            // The order here fixes what the closure reads: fragment, then attendee, then join
            // point.
            Object[] args = {this, item, joinPoint};
            // the item click body runs through the UI hook's around advice
            hook.aroundJoinClickPoint(
                    new WaitingRoomChatSelectFragment$ItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The original Throwable reaches the caller unwrapped, whether it is checked or not.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onSearchResult(boolean isNotEmpty) {
        // The flag is passed on unchanged to the base class's empty-result handling.
        showSearchResultEmptyLayout(isNotEmpty);
    }

    // rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

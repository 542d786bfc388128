/*
 * This is the in-meeting version of the attendee selection list. It supplies a
 * MeetingPrivateListPresenter and a cached adapter that reports clicks and search results back to
 * this fragment. Each item click is wrapped in an AspectJ join point and an OnItemClickedClosure
 * and handed to the UI hook aspect's around advice. From the closure, the click continues into
 * onItemClickedAroundBody and then the base class's handleItemClick.
 */
package com.huawei.hwmchat.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmchat.presenter.BaseListPresenter;
import com.huawei.hwmchat.presenter.MeetingPrivateListPresenter;
import com.huawei.hwmchat.view.adapter.PrivateChatSelectAdapter;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class MeetingChatSelectFragment extends BaseListFragment implements PrivateChatSelectAdapter.Listener {

    // Static join point describing the execution of onItemClicked
    public static JoinPoint.StaticPart onItemClickedJoinPoint;

    public PrivateChatSelectAdapter adapter;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("MeetingChatSelectFragment.java", MeetingChatSelectFragment.class);
        onItemClickedJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClicked", "com.huawei.hwmchat.view.fragment.MeetingChatSelectFragment",
                        "com.huawei.hwmsdk.model.result.AttendeeInfo", "item", "", "void"), 49);
    }

    public static final void onItemClickedAroundBody(MeetingChatSelectFragment fragment, AttendeeInfo info, JoinPoint joinPoint) {
        fragment.handleItemClick(info);
    }

    @Override
    public BaseListPresenter createPresent() {
        return new MeetingPrivateListPresenter();
    }

    @Override
    public PrivateChatSelectAdapter getAdapter() {
        // Created on first use and cached, so the RecyclerView, the search filter and list updates
        // all share this instance.
        if (adapter == null) {
            adapter = new PrivateChatSelectAdapter(this);
        }
        return adapter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onItemClicked(AttendeeInfo attendeeInfo) {
        // The click is routed through the UI hook aspect before being handled
        try {
            // Whether the click reaches handleItemClick depends on the around advice running the
            // closure, which then calls onItemClickedAroundBody.
            UiHook.aspectOf().aroundJoinClickPoint(new OnItemClickedClosure(new Object[]{this, attendeeInfo, Factory.makeJP(onItemClickedJoinPoint, this, this, attendeeInfo)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked or not, is rethrown unchanged.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onSearchResult(boolean show) {
        showSearchResultEmptyLayout(show);
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape without a throws clause. The
     * RuntimeException return type exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

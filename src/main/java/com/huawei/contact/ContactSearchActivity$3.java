/*
 * Listener shared by both result adapters of the search activity. Item clicks take the AspectJ
 * route: onItemClicked builds a join point for itself and the item, wraps them in an
 * ItemClickClosure and gives it to UiHook's around-click advice, and the closure, when run, calls
 * onItemClickedBody, which opens the contact detail. Show-all and phone-icon clicks skip the hook
 * and call the activity directly.
 */
package com.huawei.contact;

import com.huawei.contact.adapter.ContactSearchItemAdapter;
import com.huawei.contact.model.ContactSearchResultModel;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.hwmfoundation.hook.uihook.UiHook;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class ContactSearchActivity$3 implements ContactSearchItemAdapter.Listener {
    public static JoinPoint.StaticPart onItemClickedStaticPart;

    public final ContactSearchActivity activity;

    static {
        initStaticParts();
    }

    public ContactSearchActivity$3(ContactSearchActivity activity) {
        this.activity = activity;
    }

    public static void initStaticParts() {
        Factory factory = new Factory("ContactSearchActivity.java",
            ContactSearchActivity$3.class);
        onItemClickedStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onItemClicked", "com.huawei.contact.ContactSearchActivity$3",
            "com.huawei.contact.model.ContactSearchResultModel", "item", "", "void"), 194);
    }

    @Override
    public void onItemClicked(ContactSearchResultModel item) {
        try {
            // Built with this listener as both this and target and the item as its single
            // argument; onItemClickedStaticPart is set by the static initializer before any click
            // can arrive.
            JoinPoint joinPoint = Factory.makeJP(onItemClickedStaticPart, this, this, item);
            UiHook.aspectOf()
                .aroundJoinClickPoint(new ContactSearchActivity$3$ItemClickClosure(new Object[] {
                    this,
                    item,
                    joinPoint
                }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked or unchecked, a throwable from the advice propagates unwrapped.
            throw rethrowUnchecked(throwable);
        }
    }

    public static final void onItemClickedBody(ContactSearchActivity$3 listener,
        ContactSearchResultModel item, JoinPoint joinPoint) {
        // doOpenContactDetail logs and ignores a null item or an item without a detail.
        listener.activity.doOpenContactDetail(item);
    }

    @Override
    public void onShowAllClicked(ContactSearchResultItemType type) {
        // A show-all row opens the sliding panel for the tapped section.
        activity.doShowAllClicked(type);
    }

    @Override
    public void onImageBtnClicked(ContactSearchResultModel item) {
        // The phone icon opens the call and add-contact popup, which needs a non-empty mobile on
        // the item.
        activity.doMobileClicked(item);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // Unchecked, erased cast: the original throwable is thrown unchanged.
        throw (T) throwable;
    }
}

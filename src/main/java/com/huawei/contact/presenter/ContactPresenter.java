/*
 * Forwards each contact-page event from the view listener interface straight to the wrapped
 * contactView, so the presenter is a pass-through. onItemClicked is the exception. It builds an
 * AspectJ join point from the static part prepared at class load and hands a closure to the UiHook
 * click aspect. That aspect decides when to run onItemClicked_aroundBody0, which in turn reaches
 * contactView.onItemClicked.
 */
package com.huawei.contact.presenter;

import com.huawei.contact.model.ContactModel;
import com.huawei.contact.view.ContactViewListener;
import com.huawei.hwmfoundation.hook.uihook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

public class ContactPresenter implements ContactViewListener {

    /**
     * Static description of the onItemClicked execution join point, set by ajc$preClinit during
     * class initialization and reused for every click.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    public ContactViewListener contactView;

    static {
        ajc$preClinit();
    }

    /**
     * Every forwarding method dereferences contactView without a null check, so it must be
     * non-null.
     */
    public ContactPresenter(ContactViewListener contactView) {
        this.contactView = contactView;
    }

    // 为 onItemClicked 创建点击埋点的连接点
    public static void ajc$preClinit() {
        Factory factory = new Factory("ContactPresenter.java", ContactPresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClicked", "com.huawei.contact.presenter.ContactPresenter", "", "", "", "void"), 48);
    }

    /**
     * Holds the real body of onItemClicked; the closure calls it so the click aspect can wrap it.
     */
    public static final void onItemClicked_aroundBody0(ContactPresenter presenter, JoinPoint joinPoint) {
        presenter.contactView.onItemClicked();
    }

    @Override
    public void onClickSearch(ContactPageType contactPageType, String stringContent) {
        contactView.onClickSearch(contactPageType, stringContent);
    }

    @Override
    public void onClickEnterprise() {
        contactView.onClickEnterprise();
    }

    @Override
    public void onClickSearchBack() {
        contactView.onClickSearchBack();
    }

    @Override
    public void onClickMyFavourite() {
        contactView.onClickMyFavourite();
    }

    @Override
    public void onClickPhoneContact() {
        contactView.onClickPhoneContact();
    }

    @Override
    public void onClickHardTerminal() {
        contactView.onClickHardTerminal();
    }

    @Override
    public void onItemClicked() {
        try {
            // 通过 UiHook 的点击切面执行
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, joinPoint};
            hook.aroundJoinClickPoint(new ContactPresenter$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The aspect's around method may throw any Throwable, and rethrow passes it on
            // unchanged, checked ones included, without wrapping.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onScroll() {
        contactView.onScroll();
    }

    @Override
    public void onClickAddAttendee(ContactModel contactModel) {
        contactView.onClickAddAttendee(contactModel);
    }

    @Override
    public void onClickAddContactConfirm(List<ContactModel> contactModels) {
        contactView.onClickAddContactConfirm(contactModels);
    }

    @Override
    public void onDeleteAddAttendee(ContactModel contactModel) {
        contactView.onDeleteAddAttendee(contactModel);
    }

    @Override
    public void onAddAllAttendees(List<ContactModel> contactModels) {
        contactView.onAddAllAttendees(contactModels);
    }

    @Override
    public void onDeleteAllAttendees(List<ContactModel> contactModels) {
        contactView.onDeleteAllAttendees(contactModels);
    }


    @Override
    public void onOpenContactDetail(ContactModel contactModel) {
        contactView.onOpenContactDetail(contactModel);
    }

    // 不经声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable itself propagates; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}

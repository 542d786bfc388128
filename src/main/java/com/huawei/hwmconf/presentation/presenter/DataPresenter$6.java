/*
 * Click listener for the SDK share view that routes each click through the UiHook aspect before it
 * toggles the presenter's toolbar. The static block builds the join-point descriptor for onClick
 * once. Each click wraps this listener and a fresh join point in a DataPresenter$6$AjcClosure1 and
 * passes it to UiHook's around advice. When the advice proceeds, the closure calls onClickBody,
 * which calls DataPresenter.showOrHideToolbar.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmsdk.common.ShareView;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class DataPresenter$6 implements ShareView.OnClickListener {
    public static JoinPoint.StaticPart ajc$tjp_0;

    public final DataPresenter presenter;

    static {
        ajc$preClinit();
    }

    public DataPresenter$6(DataPresenter dataPresenter) {
        this.presenter = dataPresenter;
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("DataPresenter.java", DataPresenter$6.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.presenter.DataPresenter$6", "", "", "", "void"), 294);
    }

    /**
     * Runs only when the advice proceeds through the closure; if the advice does not proceed, the
     * toolbar is not toggled.
     */
    public static final void onClickBody(DataPresenter$6 listener, JoinPoint joinPoint) {
        listener.presenter.showOrHideToolbar();
    }

    @Override // com.huawei.hwmsdk.common.ShareView.OnClickListener
    public void onClick() {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            UiHook.aspectOf().aroundJoinClickPoint(new DataPresenter$6$AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets any Throwable from the advice, checked ones included, leave onClick
            // unchanged; the generic cast is erased, and the RuntimeException return type only
            // lets onClick write "throw".
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmsdk.common.ShareView;

import el.e;

import yk.c;

/**
 * Share-view click listener; each click passes through UiHook before onClickBody toggles the
 * toolbar.
 */
public class DataPresenter$6 implements ShareView.OnClickListener {
    public static c.b ajc$tjp_0;

    public final DataPresenter presenter;

    static {
        ajc$preClinit();
    }

    public DataPresenter$6(DataPresenter dataPresenter) {
        this.presenter = dataPresenter;
    }

    public static void ajc$preClinit() {
        e factory = new e("DataPresenter.java", DataPresenter$6.class);
        ajc$tjp_0 = factory.V("method-execution", factory.S("1", "onClick", "com.huawei.hwmconf.presentation.presenter.DataPresenter$6", "", "", "", "void"), 294);
    }

    /**
     * Holds the actual click behavior.
     */
    public static final void onClickBody(DataPresenter$6 listener, c joinPoint) {
        listener.presenter.showOrHideToolbar();
    }

    @Override // com.huawei.hwmsdk.common.ShareView.OnClickListener
    public void onClick() {
        try {
            c joinPoint = e.E(ajc$tjp_0, this, this);
            UiHook.aspectOf().aroundJoinClickPoint(new DataPresenter$6$AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any throwable unchecked, so checked exceptions from the hook leave onClick as they
     * are.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Navigation-bar callback owned by one BaseActivity. A back click is routed through the UiHook
 * click advice as a join point, with a closure carrying this callback. When that closure runs, it
 * hides the keyboard and calls onBackClicked. A sure click goes straight to onSureClicked, without
 * the hook.
 */
package com.huawei.hwmcommonui.ui.view.activity;

import com.huawei.hwmcommonui.ui.popup.navigation.NavigationCallback;
import com.huawei.hwmfoundation.hook.uihook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BaseActivity$1 implements NavigationCallback{
    /**
     * Static description of onBackClick execution. It is set once by ajc$preClinit in the static
     * initializer, and every back click builds its join point from it.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final BaseActivity activity;
    static {
        ajc$preClinit();
    }
    public BaseActivity$1 (BaseActivity activity){
        this.activity = activity;
    }
    public static void ajc$preClinit(){
        Factory factory = new Factory("BaseActivity.java", BaseActivity$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onBackClick", "com.huawei.hwmcommonui.ui.view.activity.BaseActivity$1", "", "", "", "void"), 113);
    }
    /**
     * Real back-click work. It only runs when the closure built in onBackClick is run, and the
     * keyboard is hidden before the activity handles back.
     */
    public static final void onBackClick_aroundBody0(BaseActivity$1 callback, JoinPoint joinPoint){
        callback.activity.hideSoftInput();
        callback.activity.onBackClicked();
    }
    /**
     * Packs {this, joinPoint} in the exact order that BaseActivity$1$AjcClosure1.run casts them,
     * then hands the linked closure to the click advice.
     */
    @Override
    public void onBackClick() {
        try{
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            UiHook hook = UiHook.aspectOf();
            Object[] args = new Object[]{this, joinPoint};
            hook.aroundJoinClickPoint(new BaseActivity$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        }catch (Throwable throwable){
            throw rethrow(throwable);
        }
    }
    @Override
    public void onSureClick() {
        this.activity.onSureClicked();
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included, because the cast to T is erased at
     * run time. Its RuntimeException return type lets callers write throw rethrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T{
        throw (T) throwable;
    }
}

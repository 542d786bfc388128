/*
 * Reports UI activity to UiHookDispatcher listeners and adds two annotation-driven behaviours.
 * Pointcuts match activity and fragment onCreate/onDestroy,
 * Context.registerReceiver/unregisterReceiver calls, and click and checked-change callbacks chosen
 * only by method name. The page and click advice report first: the page's runtime class name, or a
 * view's resource entry name. Only after that do they let the original method run. Methods
 * annotated @Throttle run only when ThrottleUtil does not flag their key, and @TimeConsume methods
 * are timed around proceed.
 */
package com.huawei.hwmfoundation.hook.uihook;

import org.aspectj.lang.reflect.MethodSignature;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.CompoundButton;

import com.huawei.hwmfoundation.hook.annotation.TimeConsume;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.throttle.ThrottleUtil;
import com.huawei.hwmlogger.HCLog;

import java.lang.reflect.Method;
import java.util.Locale;

import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * ui hook
 * 
 */
@Aspect
public class UiHook {
    public static final String TAG = UiHook.class.getSimpleName();

    /**
     * Created eagerly, so aspectOf never returns null.
     */
    private static final UiHook INSTANCE = new UiHook();

    /**
     * The aspect's one instance, which weaving at build time would have added: the woven callers
     * hand their join points to it.
     */
    public static UiHook aspectOf() {
        return INSTANCE;
    }

    /**
     * on create
     */
    @Pointcut("execution(* android.app.Activity+.onCreate(..))")
    public void activityOnCreatePointcut() {
    }

    /**
     * on destroy
     */
    @Pointcut("execution(* android.app.Activity+.onDestroy(..))")
    public void activityOnDestroyPointcut() {
    }


    /**
     * android.support.v4.app.Fragment on create
     */
    @Pointcut("execution(* android.support.v4.app.Fragment+.onCreate(..))")
    public void fragmentV4OnCreatePointcut() {
    }

    /**
     * android.app.Fragment on create
     */
    @Pointcut("execution(* android.app.Fragment+.onCreate(..))")
    public void fragmentOnCreatePointcut() {
    }

    /**
     * com.huawei.hwmtv.view.fragment.BaseFragment on create
     */
    @Pointcut("execution(* com.huawei.hwmtv.view.fragment.BaseFragment+.onCreate(..))")
    public void fragmentBaseOnCreatePointcut() {
    }


    /**
     * on destroy
     */
    @Pointcut("execution(* android.support.v4.app.Fragment+.onDestroy(..))")
    public void fragmentV4OnDestroyPointcut() {
    }

    /**
     * on destroy
     */
    @Pointcut("execution(* android.app.Fragment+.onDestroy(..))")
    public void fragmentOnDestroyPointcut() {
    }


    /**
     * on destroy
     */
    @Pointcut("execution(* com.huawei.hwmtv.view.fragment.BaseFragment+.onDestroy(..))")
    public void fragmentBaseOnDestroyPointcut() {
    }

    /**
     * android.content.Context.registerReceiver(..)
     */
    @Pointcut("call(* android.content.Context.registerReceiver(..))")
    public void receiverOnRegisterPointcut() {
    }

    /**
     * android.content.Context.unregisterReceiver(..)
     */
    @Pointcut("call(* android.content.Context.unregisterReceiver(..))")
    public void receiverOnUnregisterPointcut() {
    }

    /**
     * onClick(..)
     */
    @Pointcut("execution(* onClick(..))")
    public void viewClickPointcut() {
    }

    /**
     * onSwitchMenuCheckedChanged(..)
     */
    @Pointcut("execution(* onSwitchMenuCheckedChanged(..))")
    public void viewSwitchCheckedPointCut() {
    }

    /**
     * onItemClick(..)
     */
    @Pointcut("execution(* onItemClick(..))")
    public void viewItemClickPointcut() {
    }


    /**
     * onItemClicked(..)
     */
    @Pointcut("execution(* onItemClicked(..))")
    public void viewItemClickedPointcut() {
    }

    /**
     * onBackClick(..)
     */
    @Pointcut("execution(* onBackClick(..))")
    public void viewBackClickPointcut() {
    }

    /**
     * onClickTextMenu(..)
     */
    @Pointcut("execution(* onClickTextMenu(..))")
    public void viewClickTextMenuPointCut() {
    }

    /**
     * onCheckedChanged(..)
     */
    @Pointcut("execution(* onCheckedChanged(..))")
    public void viewCheckedChangedPointCut() {
    }


    /**
     * annotation of Throttle
     */
    @Pointcut("execution(@com.huawei.hwmfoundation.hook.annotation.Throttle * *(..))")
    public void throttleClick() {
    }

    /**
     * aop annotation of TimeConsume: function time consume
     */
    @Pointcut("execution(@com.huawei.hwmfoundation.hook.annotation.TimeConsume * *(..))")
    public void timeConsumeBehavior() {
    }

    /**
     * call android.app.Activity+.onCreate(..) reflect to aroundJoinPageOpenPoint
     *
     * @param joinPoint ProceedingJoinPoint
     * @return Object
     * @throws Throwable Throwable
     */
    @Around("activityOnCreatePointcut() ||"
            + " fragmentOnCreatePointcut() ||"
            + " fragmentV4OnCreatePointcut() ||"
            + " fragmentBaseOnCreatePointcut() ")
    public Object aroundJoinPageOpenPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        // getThis gives the runtime class, so a subclass page reports its own name rather than the
        // class that declares onCreate. A null join point returns null without running the
        // original method.
        if (null == joinPoint) {
            return null;
        }
        // 交互页面位置
        String pageName = joinPoint.getThis().getClass().getName();

        // 上报信息数组
        UiHookDispatcher.dispatchPageStart(pageName);
        // Runs onCreate only after listeners have been told the page started.
        return joinPoint.proceed();
    }

    /**
     * call android.app.Activity+.onDestroy(..) reflect to aroundJoinPageClosePoint
     *
     * @param joinPoint ProceedingJoinPoint
     * @return Object
     * @throws Throwable Throwable
     */
    @Around("activityOnDestroyPointcut() ||"
            + " fragmentOnDestroyPointcut() ||"
            + " fragmentV4OnDestroyPointcut() ||"
            + " fragmentBaseOnDestroyPointcut()")
    public Object aroundJoinPageClosePoint(ProceedingJoinPoint joinPoint) throws Throwable {

        // Mirrors the open advice: the close is reported before onDestroy's own body runs.
        if (null == joinPoint) {
            return null;
        }
        // 交互页面位置
        String pageName = joinPoint.getThis().getClass().getName();
        // 上报信息数组
        UiHookDispatcher.dispatchPageClose(pageName);
        return joinPoint.proceed();
    }

    /**
     * call android.content.Context.registerReceiver(..) reflect to beforeReceiverOnRegisterPointcut
     *
     * @param joinPoint JoinPoint
     * @throws Throwable Throwable
     */
    @Before("receiverOnRegisterPointcut()")
    public void beforeReceiverOnRegisterPointcut(JoinPoint joinPoint) throws Throwable {
        if (null == joinPoint) {
            return;
        }
        // The target is the Context receiving the call, and params[0] is the BroadcastReceiver
        // argument. Despite its name, action holds that receiver's toString, not an intent action.
        // "NULL" is reported when the target or argument is absent.
        Object target = joinPoint.getTarget();
        Object[] params = joinPoint.getArgs();
        // registerReceiver(null, filter) is allowed and only queries a sticky broadcast
        String action = params == null || params.length == 0 || params[0] == null ? "NULL"
                : params[0].toString();
        // 上报信息数组
        UiHookDispatcher.dispatchReceiverRegister(target == null ? "NULL" : target.toString(), action);
    }

    /**
     * call android.content.Context.unregisterReceiver(..) reflect to beforeReceiverOnUnregisterPointcut
     *
     * @param joinPoint JoinPoint
     * @throws Throwable Throwable
     */
    @Before("receiverOnUnregisterPointcut()")
    public void beforeReceiverOnUnregisterPointcut(JoinPoint joinPoint) throws Throwable {
        if (null == joinPoint) {
            return;
        }
        Object target = joinPoint.getTarget();
        Object[] params = joinPoint.getArgs();

        // unregisterReceiver takes the receiver as its only argument, so params[0] is reported by
        // its toString.
        String action = params == null || params.length == 0 ? "NULL"
                : params[0].toString();
        // 上报信息数组
        UiHookDispatcher.dispatchReceiverUnregister(target == null ? "NULL" : target.toString(), action);
    }

    /**
     * click events (onClick, onItemClick, onItemClicked, onBackClick, onClickTextMenu)
     * reflect to aroundJoinClickPoint
     *
     * @param joinPoint ProceedingJoinPoint
     * @return Object
     * @throws Throwable Throwable
     */
    @Around("viewClickPointcut() || "
            + "viewItemClickPointcut() || "
            + "viewItemClickedPointcut() || "
            + "viewBackClickPointcut() || "
            + "viewClickTextMenuPointCut()")
    public Object aroundJoinClickPoint(ProceedingJoinPoint joinPoint) throws Throwable {

        // pagePosition stays empty for static handlers, where getThis is null.
        if (null == joinPoint) {
            return null;
        }
        // 交互对页面名称
        String pagePosition = "";
        Object target = joinPoint.getThis();
        if (target != null) {
            pagePosition = target.getClass().getName();
        }
        // Reporting precedes proceed, so a click is reported even when the handler then throws.
        hookUT(joinPoint, pagePosition);
        return joinPoint.proceed();
    }

    /**
     * Checked-change callbacks share the click reporting path; hookUT tells them apart by argument
     * types, not by which pointcut matched.
     */
    @Around("viewSwitchCheckedPointCut() || viewCheckedChangedPointCut()")
    public Object aroundSwitchClickPoint(ProceedingJoinPoint joinPoint) throws Throwable {

        if (null == joinPoint) {
            return null;
        }
        // 交互对页面名称
        String pagePosition = "";
        Object target = joinPoint.getThis();
        if (target != null) {
            pagePosition = target.getClass().getName();
        }
        hookUT(joinPoint, pagePosition);

        // 原方法继续执行
        return joinPoint.proceed();
    }

    /**
     * First match wins: (CompoundButton, Boolean) is a switch toggle, a leading View a click,
     * (Dialog, x) a dialog button, (String, x) a popup item, (Integer, String) a text menu id, a
     * leading Boolean a switch menu. The CompoundButton check must stay ahead of the View check,
     * because CompoundButton is a View. onItemClick(AdapterView, View, int, long) takes the View
     * branch and reports the AdapterView's id, not the row's. Other shapes report nothing.
     */
    private void hookUT(ProceedingJoinPoint joinPoint, String pagePosition) {
        // 获取方法参数
        Object[] args = joinPoint.getArgs();
        if (args.length >= 2 && args[0] instanceof CompoundButton && args[1] instanceof Boolean) {
            hookUTSwitchBtn(pagePosition, args);
        } else if (args.length >= 1 && args[0] instanceof View) {
            hookUTCommonView(pagePosition, args, 0);
        } else if (args.length >= 2 && args[0] instanceof Dialog) {
            hookUTCommonView(pagePosition, args, 1);
        } else if (args.length >= 2 && args[0] instanceof String) {
            hookUTPopupWindowItem(pagePosition, args[0]);
        } else if (args.length >= 2 && args[0] instanceof Integer && args[1] instanceof String) {
            hookUTTextMenu(pagePosition, args[0]);
        } else if (args.length >= 1 && args[0] instanceof Boolean) {
            hookUTSwitchMenuChanged(pagePosition, args);
        }
    }

    /**
     * Reports the button's id entry name and the new state as "true" or "false". A view without an
     * id makes getResourceEntryName throw NotFoundException, which is logged and drops the report.
     */
    private void hookUTSwitchBtn(String pagePosition, Object[] args) {
        int viewId = ((CompoundButton) args[0]).getId();
        try {
            // 上报信息数组
            UiHookDispatcher.dispatchSwitchViewClick(pagePosition, ((CompoundButton) args[0])
                    .getResources().getResourceEntryName(viewId), String.valueOf(args[1]));
        } catch (Resources.NotFoundException e) {
            HCLog.e(TAG, "viewClick " + e.toString());
        }
    }

    /**
     * No view is available here, so the page class name doubles as the view name.
     */
    private void hookUTSwitchMenuChanged(String pagePosition, Object[] args) {
        // 上报信息数组
        UiHookDispatcher.dispatchSwitchViewClick(pagePosition, pagePosition, String.valueOf(args[0]));
    }

    private void hookUTTextMenu(String pagePosition, Object arg) {
        // The caller already checked the Integer, so unboxing is safe. It is resolved as a
        // resource id against the current activity's resources, and nothing is reported when no
        // activity is current.
        int menuItem = (int)arg;
        Activity curActivity = HCActivityManager.getInstance().getCurActivity();
        if (curActivity != null) {
            try {
                // 上报信息数组
                UiHookDispatcher.dispatchViewClick(pagePosition, curActivity.getResources().getResourceEntryName(menuItem));
            } catch (Resources.NotFoundException e) {
                HCLog.e(TAG, "hookUTTextMenu " + e.toString());
            }
        }
    }

    /**
     * The string argument itself is reported as the item name.
     */
    private void hookUTPopupWindowItem(String pagePosition, Object arg) {
        // 上报信息数组
        UiHookDispatcher.dispatchViewClick(pagePosition, (String)arg);
    }

    /**
     * i picks the argument that holds the view: 0 for view callbacks, 1 for dialog callbacks. A
     * dialog's onClick(DialogInterface, int) has an Integer there, so it is logged, not reported.
     * Errors are logged, not thrown, so the handler still runs.
     */
    private void hookUTCommonView(String pagePosition, Object[] args, int i) {
        if (i >= 0 && i < args.length) {
            if (args[i] != null && args[i] instanceof View) {
                View view = (View) args[i];
                int viewId = view.getId();
                try {
                    // 上报信息数组
                    UiHookDispatcher.dispatchViewClick(pagePosition, view.getResources()
                            .getResourceEntryName(viewId));
                } catch (Resources.NotFoundException e) {
                    HCLog.e(TAG, "hookUTCommonView error: " + e.toString());
                }
            } else {
                HCLog.e(TAG, "hookUTCommonView view is null or not instance of view");
            }
        } else {
            HCLog.e(TAG, "hookUTCommonView array index out of bounds!");
        }
    }

    /**
     * Throttle Aspect
     *
     * @param joinPoint ProceedingJoinPoint
     * @return Object
     * @throws Throwable Throwable
     */
    @Around("throttleClick()")
    public Object throttleClickAround(ProceedingJoinPoint joinPoint) throws Throwable {
        if (joinPoint == null) {
            return null;
        }
        // The key is the declaring class name joined directly to the method name, as in
        // "com.x.LoginActivityonLoginClick". Overloads and all instances of a class therefore
        // share one key.
        MethodSignature methodInfo = (MethodSignature) joinPoint.getSignature();
        String methodName = methodInfo.getName();
        String className = methodInfo.getDeclaringType().getName();
        // A flagged call never reaches the method and returns null to its caller.
        if (!ThrottleUtil.isInvalideEvent(className + methodName)) {
            return joinPoint.proceed();
        }
        return null;
    }

    /**
     * aop拦截函数耗时
     *
     * @param joinPoint ProceedingJoinPoint
     * @return Object
     * @throws Throwable Throwable
     */
    @Around("timeConsumeBehavior()")
    public Object wavePointcutAround(ProceedingJoinPoint joinPoint) throws Throwable {
        if (joinPoint == null) {
            return null;
        }
        // The pointcut only matches methods carrying TimeConsume, so the annotation lookup finds
        // it.
        MethodSignature info = (MethodSignature) joinPoint.getSignature();
        String className = info.getDeclaringType().getSimpleName();
        String functionName = info.getName();
        Method method = info.getMethod();
        TimeConsume timeConsume = method.getAnnotation(TimeConsume.class);
        String functionDesc = timeConsume.value();
        // Wall-clock milliseconds around proceed; if the method throws, the exception propagates
        // before the duration is computed.
        long beginTime = System.currentTimeMillis();
        Object result = joinPoint.proceed();
        long endTime = System.currentTimeMillis();
        long duration = endTime - beginTime;
        String format = String.format(Locale.ENGLISH, "%s类中%s方法执行%s功能,耗时：%dms", className, functionName, functionDesc,
                duration);
        return result;
    }

}

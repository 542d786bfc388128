/*
 * Base for panels that wrap an already inflated root view. The constructors store the root, then
 * call the setup hooks in a fixed order (onPreInit, optionally onPrepareData, onBindViews,
 * onViewReady), so subclasses find their child views before anything else uses them. Being a
 * Handler, each panel can post messages to itself, and they arrive at onMessage through
 * handleMessage. The context, activity, string, colour and navigation helpers all resolve the
 * activity from the root view.
 */
package app.chat.panel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.live.genseelib.glivesdk.util.GenseeUtils;

public abstract class BaseView extends Handler implements View.OnClickListener {
    public final String tag = getClass().getSimpleName();
    public View rootView;

    /**
     * The hooks run inside the superclass constructor, before a subclass's field initializers, so
     * a subclass field that has an initializer is reassigned after onBindViews returns.
     */
    public BaseView(View rootView, Object data, Object... objects) {
        this.rootView = rootView;
        onPreInit(data);
        onPrepareData(objects);
        onBindViews(data);
        onViewReady();
    }

    public BaseView(LayoutInflater inflater, int rootViewId, Object data) {
        // Inflating with no parent means the layout root's own layout params are not applied; this
        // path goes through the two-argument constructor and so skips onPrepareData.
        this(inflater.inflate(rootViewId, null), data);
    }

    /**
     * A call with exactly a view and data resolves here rather than to the varargs form, so
     * onPrepareData is not called.
     */
    public BaseView(View rootView, Object data) {
        this.rootView = rootView;
        onPreInit(data);
        onBindViews(data);
        onViewReady();
    }
    public void onCreateState(Bundle bundle) {
    }

    public abstract void onPreInit(Object data);

    public void onPrepareData(Object... objects) {

    }

    public abstract void onBindViews(Object data);

    public void onViewReady(){}

    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    public void onMessage(int msg, Object obj, Bundle data) {

    }

    public void onSaveState(Bundle bundle) {
    }

    public void onRestoreState(Bundle bundle) {
    }

    public Context getContext2() {
        return GenseeUtils.getActivityFromView(rootView);
    }

    /** The holders' other name for getContext2. */
    public Context getContext() {
        return getContext2();
    }


    public Activity getActivity() {
        return GenseeUtils.getActivityFromView(rootView);
    }


    public void postMessage(int type, Object obj) {
        // Delivery happens later on the Looper this Handler was bound to at construction (the
        // constructing thread's), not synchronously.
        sendMessage(obtainMessage(type, obj));
    }

    @Override
    public final void handleMessage(Message msg) {
        // Message.getData creates an empty Bundle when none was set, so onMessage never gets a
        // null bundle from here.
        onMessage(msg.what, msg.obj, msg.getData());
    }

    @SuppressLint("WrongConstant")
    public boolean isVisible3() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    @SuppressLint("WrongConstant")
    public void setVisible(boolean visible) {
        if (visible) {
            if (rootView.getVisibility()!=View.VISIBLE){
                rootView.setVisibility(View.VISIBLE);
            }
        } else {
            if (View.GONE!=rootView.getVisibility()){
                rootView.setVisibility(View.GONE);
            }
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void startActivity2(Class<?> clazz) {
        Intent intent = new Intent(getContext2(), clazz);
        getContext2().startActivity(intent);
    }

    public void startActivityWithExtras(Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(getContext2(), clazz);
        intent.putExtras(extras);
        getContext2().startActivity(intent);
    }

    public String getString2(int resId) {
        return getContext2().getResources().getString(resId);
    }

    /** The holders' other name for getString2. */
    public String getString(int resId) {
        return getString2(resId);
    }
    public int getColor2(int resId) {
        return getContext2().getResources().getColor(resId);
    }
}

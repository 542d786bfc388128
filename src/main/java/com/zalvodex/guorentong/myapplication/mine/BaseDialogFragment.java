/*
 * Base for dialog fragments that inflate a subclass layout, bind it with ButterKnife, and apply a
 * shared transparent full-screen style, cancel-on-outside-touch and a window animation. Subclasses
 * supply getLayoutRes and initData. initData runs from onActivityCreated, after the dialog is
 * configured. Showing always goes through a commit that tolerates state loss, and the view binding
 * and Rx subscriptions are released in onDestroyView.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.ProxyDialogFragment;

import app.util.LogUtils2;
import app.util.ReflectUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends ProxyDialogFragment {
    public View rootView;
    public Dialog dialog;
    public Unbinder unbinder;
    /**
     * Subscriptions added here by subclasses are disposed when the view is destroyed. clear leaves
     * the container usable for a later view.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public boolean pendingFlag;
    public FragmentCallback dialogCallback;


    /**
     * Looks up a boolean field declared on DialogFragment by name through reflection and sets it.
     * Any failure, such as an unknown name, is printed and ignored.
     */
    private void setDialogBooleanField(String field, boolean value) {
        try {
            Field f = DialogFragment.class.getDeclaredField(field);
            f.setAccessible(true);
            f.setBoolean(this, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses can override this to change the window animation applied in onActivityCreated.
     */
    public int getAnimationStyle() {
        return R.style.DialogAnimFromBottom;
    }

    public FragmentCallback getDialogCallback() {
        return dialogCallback;
    }

    public void setDialogCallback(FragmentCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        showAllowingStateLoss(manager, tag);
    }

    /**
     * Sets mDismissed and mShownByMe as DialogFragment.show does, then uses
     * commitAllowingStateLoss so that adding the fragment after the host has saved its state does
     * not throw. If the reflection fails, the transaction still runs.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            ReflectUtils.setFieldOfObject(this, "mDismissed", false);
            ReflectUtils.setFieldOfObject(this, "mShownByMe", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public abstract void initData(Bundle savedInstanceState);
    public abstract int getLayoutRes();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog's outside-touch behaviour and window animation are set before initData, so
        // subclasses see the final setup.
        this.dialog = getDialog();
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setWindowAnimations(getAnimationStyle());
        initData(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle comes before super.onCreate so the style is in place before the dialog is
        // built.
        setStyle(STYLE_NORMAL, R.style.Transparent_full_screen);
        super.onCreate(savedInstanceState);
        LogUtils2.d("startFragment:onCreate:[%s]", this.getClass().getSimpleName());
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no container's layout params are applied to the layout's
        // root.
        rootView = inflater.inflate(getLayoutRes(), null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears subscriptions and then nulls the bound views; a new binding is made on the next
        // onCreateView.
        disposables.clear();
        unbinder.unbind();
    }

    /**
     * Hook that a host registers through setDialogCallback to hear of actions and dismissal; this
     * class only stores it.
     */
    public interface FragmentCallback {
        void onFragmentAction(BaseDialogFragment fragment, int action);
        void onFragmentDismissed(BaseDialogFragment fragment);
    }
}

package com.zalvodex.guorentong.myapplication.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Loading dialog that cannot be cancelled by tapping outside. The back key closes both the dialog
 * and its activity.
 */
public class LoadingProgressBar2 extends ProgressDialog implements DialogInterface.OnKeyListener
{
    public Context context;


    public LoadingProgressBar2(Context context)
    {
        super(context);
        // onKey casts this context to FragmentActivity, so it must be one.
        this.context = context;
    }

    public LoadingProgressBar2(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
    }

    /**
     * 第一步：进行初始化
     */
    private void init(Context context)
    {
        //点击屏幕以外的不能取消
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        //引用布局文件
        setContentView(R.layout.loading2);
        //设置窗口的宽高
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Assignment replaces every existing window flag with FLAG_NOT_FOCUSABLE. dimAmount 0
        // leaves the screen behind undimmed.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.dimAmount = 0.0f;
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        //把属性加到窗口
        getWindow().setAttributes(params);
        setOnKeyListener(this);
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    /**
     * Closes the dialog and finishes the hosting activity when the back key is pressed.
     *
     * @param dialog    The dialog the key has been dispatched to.
     * @param keyCode   The code for the physical key that was pressed
     * @param keyEvent  The KeyEvent object containing full information about
     *                  the event.
     * @return always false, so the key event is dispatched further.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK: //返回键
                // onKey receives each key event for the back key, down and up alike.
                dismiss();
                ((FragmentActivity) context).finish();
                break;
            default:
                break;
        }
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is created, so the layout and window attributes apply before the
        // first show.
        LoadingProgressBar2.this.init(getContext());
    }

    @Override
    public void show()
    {
        super.show();
    }
}

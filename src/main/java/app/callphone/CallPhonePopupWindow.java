/*
 * Shows a bottom popup with a call row and a cancel row, and places a phone call from the call
 * row. Tapping the call row dismisses the popup and creates a PermissionHelper if there is none
 * yet. It then requests CALL_PHONE, either directly when already granted or after an explanatory
 * dialog's confirm button. A granted result starts an ACTION_CALL intent. showAtBottom dims the
 * host window to 0.7 alpha, the dismiss listener restores it to 1, and a static shared instance is
 * built by getInstance and cleared by dismissSharedInstance.
 */
package app.callphone;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalvodex.guorentong.myapplication.R;

import app.permission.PermissionHelper;
import app.util.CommonUtils;
import app.util.LogUtils2;
import app.util.PermissionDialogs;

import io.reactivex.rxjava3.functions.Consumer;

public class CallPhonePopupWindow extends PopupWindow {

    /**
     * 权限处理
     */
    public PermissionHelper permissionHelper;

    public Activity activity;

    /**
     * Shared popup; getInstance returns it as is once set, ignoring the activity passed later,
     * until dismissSharedInstance resets it to null.
     */
    public static CallPhonePopupWindow instance;

    public CallPhonePopupWindow(final Activity activity) {
        super(activity);
        this.activity = activity;
        init();

    }

    private void init() {
        setHeight(ConstraintLayout.LayoutParams.WRAP_CONTENT);
        setWidth(ConstraintLayout.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A non-null background is what lets outside touches and the back key dismiss a
        // PopupWindow on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        View mMenuView = LayoutInflater.from(activity).inflate(R.layout.pop_window_call_phone, null, false);
        setContentView(mMenuView);
        setAnimationStyle(R.style.anim_menu_bottombar);

        final ConstraintLayout clCallPhone = mMenuView.findViewById(R.id.clCallPhone);

        final TextView tvCallPhone = mMenuView.findViewById(R.id.tvCallPhone);
        tvCallPhone.setText("呼叫 "+"400 123 4567");
        final TextView tvCancel = mMenuView.findViewById(R.id.tvCancel);


        clCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first restores the window alpha before the permission dialog or the
                // call screen comes up.
                dismiss();
                if (permissionHelper == null) {
                    permissionHelper = new PermissionHelper(activity);
                }
                // When already granted, the request still goes through requestCallPermission, so
                // the dial happens only from its result callback; otherwise the rationale dialog
                // is shown first and only its positive button leads to the request.
                if (permissionHelper.isGranted(Manifest.permission.CALL_PHONE)) {
                    requestCallPermission();
                } else {
                    PermissionDialogs.showPermissionDialog(activity,
                            activity.getString(com.m7.imkfsdk.R.string.call_phone_permission_description),
                            activity.getString(com.m7.imkfsdk.R.string.call_phone_permissions_description), new PermissionDialogs.PositiveButtonListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    requestCallPermission();
                                }
                            });
                }
            }
        });

        // Clicks on the content that are not consumed by the call or cancel rows close the popup.
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Runs on every dismissal path, including outside touch, the cancel row, the call row and
        // dismissSharedInstance, so the dimming set in showAtBottom is always undone.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    public static CallPhonePopupWindow getInstance(Activity activity)
    {
        if (instance==null)
        {
            instance=new CallPhonePopupWindow(activity);
        }
        return instance;
    }

    /**
     * 隐藏并销毁静态变量
     */
    public static void dismissSharedInstance(){
        // Only a showing popup is dismissed, but the reference is cleared either way so the next
        // getInstance builds a new popup.
        if (instance!=null&&instance.isShowing()){
            instance.dismiss();
        }
        instance=null;
    }

    /**
     * ACTION_CALL dials without a dialer confirmation step, which is why CALL_PHONE must be
     * granted before this runs; the number is the one shown in tvCallPhone without spaces.
     */
    private void startDialIntent(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + "4001234567"));
        activity.startActivity(intent);
    }

    private void requestCallPermission() {
        // A true result dials, a false result shows a message pointing to the system settings, and
        // an error is only logged.
        permissionHelper.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean){
                    startDialIntent(activity);
                }else {
                    CommonUtils.showMessage(activity,activity.getResources().getString(R.string.system_setting_open_permission));
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils2.e("CallPhonePopupWindow","accept: "+throwable.getMessage());

            }
        });
    }

    /**
     * Changes the alpha of the whole activity window, which is how the content behind the popup is
     * dimmed.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public void showAtBottom(View view, int height) {
        setWindowAlpha(0.7f);
        // The view only supplies the window to attach to; the popup sits at the bottom of that
        // window with zero offsets.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}

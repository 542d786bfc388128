/*
 * Bottom popup offering a phone call, which dials directly once the CALL_PHONE permission is
 * granted. showPopup dims the activity and shows the popup, and every dismissal restores full
 * opacity. Tapping the call row closes the popup. It then requests the permission at once when
 * hasPermission reports it, or first shows an explanation dialog whose confirm button makes the
 * request. A cached instance stays tied to the activity it was built with until dismissInstance
 * clears it.
 */
package app.popup2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalvodex.guorentong.myapplication.R;

import app.util.CommonUtils;
import app.util.LogUtils2;
import app.util.PermissionDialogs;

import app.permission.PermissionHelper;

public class CallPhonePopup extends PopupWindow {
    public Activity activity;


    public static CallPhonePopup instance;
    /**
     * Created on the first call-row tap and reused; requestCallPermission relies on it being set.
     */
    public PermissionHelper permissionHelper;

    public CallPhonePopup(Activity activity) {
        super(activity);
        this.activity = activity;

        //设置按钮弹窗的高
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置按钮弹窗的宽
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        //设置弹窗外可点击
        setOutsideTouchable(true);
        //设置点击弹窗外让弹窗消失
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        //设置弹窗的布局界面
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_window_call_phone, null, false);
        setContentView(contentView);
        //设置动画
        setAnimationStyle(R.style.anim_menu_bottombar);

        ConstraintLayout clCallPhone = contentView.findViewById(R.id.clCallPhone);
        TextView tvCallPhone = contentView.findViewById(R.id.tvCallPhone);
        tvCallPhone.setText("呼叫 400 000 0000");
        TextView tvCallPhoneCancel = contentView.findViewById(R.id.tvCallPhoneCancel);
        clCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first so the popup and its dimming are gone before any permission
                // dialog appears.
                dismiss();
                if (permissionHelper == null) {
                    permissionHelper = new PermissionHelper(activity);
                }
                if (permissionHelper.hasPermission(Manifest.permission.CALL_PHONE)) {
                    requestCallPermission();
                } else {
                    PermissionDialogs.showPermissionDialog(activity,
                            activity.getString(com.m7.imkfsdk.R.string.call_phone_permission_description),
                            activity.getString(com.m7.imkfsdk.R.string.call_phone_permissions_description),
                            new PermissionDialogs.PositiveButtonListener() {

                                @Override
                                public void onPositiveButtonClick() {
                                    requestCallPermission();
                                }
                            });
                }
            }
        });
        // Taps on the layout outside the call row and the cancel text also close the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvCallPhoneCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * ACTION_CALL places the call without a dialer confirmation and needs the CALL_PHONE
     * permission, so it is reached only from the granted branch.
     */
    private void dialPhone(Activity activity) {
        Intent _Intent = new Intent();
        _Intent.setAction(Intent.ACTION_CALL);
        _Intent.setData(Uri.parse("tel:" + "4000000000"));
        activity.startActivity(_Intent);
    }

    /**
     * Dismisses a showing instance and drops the reference so the next getInstance builds a new
     * popup for the given activity.
     */
    public static void dismissInstance() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        instance = null;
    }

    /**
     * The activity argument is used only when no instance exists; later calls return the popup
     * bound to the earlier activity.
     */
    public static CallPhonePopup getInstance(Activity activity) {
        if (instance == null) {
            instance = new CallPhonePopup(activity);
        }
        return instance;
    }

    /**
     * The subscription delivers the grant result: granted dials, denied shows a message, and an
     * error is logged.
     */
    private void requestCallPermission() {
        permissionHelper.requestPermission(Manifest.permission.CALL_PHONE)
                .subscribe(granted -> {
                    if (granted) {
                        dialPhone(activity);
                    } else {
                        CommonUtils.showMessage(activity, activity.getResources().getString(R.string.system_setting_open_permission));
                    }
                }, throwable -> LogUtils2.error("CallPhonePopupWindow", "accept: " + throwable.getMessage()));
    }

    /**
     * 设置窗口属性
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * Dims the activity to 0.7 alpha, then shows the popup at the bottom of the anchor's window.
     */
    public void showPopup(View anchor, int res) {
        //设置窗口属性
        setWindowAlpha(0.7f);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}

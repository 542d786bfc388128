/*
 * Responds to the conference toolbar's custom menu items by opening in-app screens. On each click
 * it first captures the application's current activity and refreshes both ids. It then branches on
 * the menu id. The first custom item opens a teaching-activities dialog fragment whose URL is
 * built from the evaluation course address. The second shows a modal custom dialog. The fragment
 * path needs an AppCompatActivity captured from the current activity, while the dialog path builds
 * on whatever activity the application reports.
 */
package app.meeting;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.teaching.TeachingActivitiesdialogFragment;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;

import app.util.ApiUrls;
import app.util.LogUtils2;

/**
 * Handles clicks on the custom toolbar items. The ids are re-read from MeetingSdkManager on every
 * click, so constructor and setter values are overwritten then.
 */
public class EvaluationMenuClickListener implements OnMenuItemClickListener {
    public static final String TAG = "h";
    public AppCompatActivity activity;
    public boolean initialized = false;
    public String categoryId;
    public String evaluationId;
    /**
     * Holds the dialog from the last showCustomDialog call, so that the next call can dismiss it
     * before creating another.
     */
    public CustomBVideoDialog dialog = null;
    public CustomBVideoDialog.Builder builder = null;

    // 提供一个有参构造，让使用者传入给定的参数
    public EvaluationMenuClickListener(String categoryId, String evaluationId) {
        this.categoryId = categoryId;
        this.evaluationId = evaluationId;
        LogUtils2.e("TAG", "CustomListeningOnMenuItemClickListener111----categoryId---" + categoryId + "---evaluationId---" + evaluationId);
    }

    /**
     * 设置分类 id
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setEvaluationId(String evaluationId) {
        this.evaluationId = evaluationId;
    }

    public void showCustomDialog() {
        // Dismisses the previous instance so repeated clicks on the second item do not stack
        // dialogs.
        if (dialog != null) {
            dialog.dismiss();
        }
        builder = new CustomBVideoDialog.Builder(MyApplication.getCurrentActivity());
        builder.setTitle("标题")
                .setMessage("详细内容")
                .setPositiveButton("按钮", new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Here dialog is the callback's DialogInterface parameter, which shadows
                        // the field of the same name.
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                    }
                });
        dialog = builder.create(1);
        // Touching outside does not close the dialog, and with setCancelable(false) neither does
        // the back key, so only the positive button dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 当你点击自定义菜单时回调
     *
     * @param menu     点击的工具栏按钮
     * @param confInfo 会议信息
     */
    @Override
    public void onCustomMenuItemClick(IConfMenu menu, ConfInfo confInfo) {
        Activity act = MyApplication.currentActivity;
        // If the current activity is not an AppCompatActivity, the activity from an earlier click
        // is kept, and that may still be null.
        if (act instanceof AppCompatActivity) {
            activity = (AppCompatActivity) act;
        }
        if (!initialized) {
            initialized = true;
        }


        categoryId = MeetingSdkManager.getCategoryId();
        evaluationId = MeetingSdkManager.getEvaluationId();
        // 自定义菜单点击
        int id = menu.getId();
        // The first item needs an activity for its fragment manager. With none captured, the click
        // matches neither branch and does nothing.
        if (id == R.id.conf_menu_custom1 && activity != null) {
            LogUtils2.e("TAG", "CustomListeningOnMenuItemClickListener222----categoryId---" + categoryId + "---evaluationId---" +  evaluationId);
            DialogFragment dialog = TeachingActivitiesdialogFragment.newInstance(ApiUrls.getInstance().evaluateCourseUrl(activity, categoryId , evaluationId, "", ""));
            FragmentManager fr = activity.getSupportFragmentManager();
            // Showing a DialogFragment on a destroyed manager is skipped rather than attempted.
            if (!fr.isDestroyed()) {
                dialog.show(fr, "teaching_activities_dialog");
            }
        } else if (id == R.id.conf_menu_custom2) {
            showCustomDialog();
        }
    }

}

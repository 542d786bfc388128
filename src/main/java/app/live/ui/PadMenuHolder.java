/*
 * Drives the pad's "more" menu, where each button either opens a sub-panel in place of the icon
 * grid or runs an action and then closes the menu. onBindViews must run first: it looks up the
 * views, wires every button to onClick and creates the settings and hongbao panels. The network
 * panel is created lazily on its first click. Each call to setVisible(true) resets the menu to its
 * top-level grid, re-reads share visibility and redraws the record icon from the shared newRecord
 * flag.
 */
package app.live.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import app.animation.ToastUtils;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;
import app.hongbao.HongbaoController;
import app.idc.HardEncodeListener;
import app.idc.PadSettings;
import app.live.room.RoomManager;
import app.webcast.ShareManager;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PadMenuHolder extends BaseView {


    public ImageView recordIcon;

    public View hbButton;
    public View moreLeftBtn;
    public View moreIconLy;
    public View shareSinaLy;
    public View shareLayout;

    public ReceivedHongbaoPanel hongbaoPanel;
    public PadSettings settingPanel;
    public IdcListHolder idcPanel;
    public OrientationListener orientationListener;


    public PadMenuHolder(View rootView, Object params) {
        super(rootView, params);
    }

    @Override
    public void onPreInit(Object object) {

    }


    /**
     * Hides the icon grid while a sub-panel fills its space; shows it again when the menu returns
     * to its top level.
     */
    @SuppressLint("WrongConstant")
    private void setMoreIconVisible(boolean v) {
        moreIconLy.setVisibility(v ? View.VISIBLE : View.GONE);

    }

    /**
     * Puts the menu back in its top-level state on every show. idcPanel is null-checked because it
     * only exists after the network button has been clicked once.
     */
    @SuppressLint("WrongConstant")
    private void updateSharePanels() {
        setMoreIconVisible(true);

        settingPanel.setVisible(false);
        if (idcPanel != null) {
            idcPanel.setVisible(false);
        }

        hongbaoPanel.setVisible(false);
        // RoomManager.showShare is read on each show, so a change to it takes effect the next
        // time the menu opens.
        shareLayout.setVisibility(RoomManager.showShare ? View.VISIBLE : View.GONE);
        shareSinaLy.setVisibility(RoomManager.showShare ? View.VISIBLE : View.GONE);
    }


    /**
     * There is no else branch, so when hongbao is enabled these views keep whatever visibility
     * they already have.
     */
    @SuppressLint("WrongConstant")
    private void updateOrientationSwitch() {
        if (!RtLiveRoom.getInstance().isHongbaoEnabled()) {
            hbButton.setVisibility(View.GONE);
            findView(R.id.pad_oriention_switch_rl).setVisibility(View.GONE);
            findView(R.id.pad_oriention_switch_rl_tmp).setVisibility(View.VISIBLE);
        }
    }

    public void setHongbaoData(HongbaoController controller) {
        if (hongbaoPanel != null) {
            hongbaoPanel.setPresenter(controller);
        }
    }

    @Override
    public void onBindViews(Object view) {
        recordIcon = (ImageView) findView(R.id.iv_pad_hb_record);
        hbButton = findView(R.id.pad_hb_btn_ly);
        hbButton.setOnClickListener(this);
        findView(R.id.pad_net_btn_ly).setOnClickListener(this);
        findView(R.id.pad_diagnose_btn_ly).setOnClickListener(this);

        findView(R.id.pad_share_wx_ly).setOnClickListener(this);
        findView(R.id.pad_share_quan_ly).setOnClickListener(this);
        findView(R.id.pad_share_qq_ly).setOnClickListener(this);
        findView(R.id.pad_copy_link_ly).setOnClickListener(this);
        findView(R.id.pad_setting_btn_rl).setOnClickListener(this);
        shareSinaLy = findView(R.id.pad_share_sina_ly);
        shareSinaLy.setOnClickListener(this);
        shareLayout = findView(R.id.lyPadShare1);


        moreLeftBtn = findView(R.id.pad_more_left);
        moreLeftBtn.setOnClickListener(this);
        moreIconLy = findView(R.id.pad_more_icon_ly);

        // These two panels are built eagerly, so setSettingData and setHongbaoData work once
        // binding has run.
        settingPanel = new PadSettings(findView(R.id.pad_more_setting_ly), null);
        hongbaoPanel = new ReceivedHongbaoPanel(findView(R.id.hongbao_received_ly), null);

        // Both orientation rows share one handler, so either layout variant can be the visible
        // one.
        findView(R.id.pad_oriention_switch_rl).setOnClickListener(this);
        findView(R.id.pad_oriention_switch_rl_tmp).setOnClickListener(this);


    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Closing through the left button only hides the menu; the sub-panel state is reset on the
        // next show.
        if (id == R.id.pad_more_left) {
            setVisible(false);

        } else if (id == R.id.pad_hb_btn_ly) {
            setMoreIconVisible(false);
            // menuIcon comes only from setMenuIcon, so that call must come before this button can
            // be used. Opening the record panel also clears the new-record flag.
            menuIcon.setImageResource(R.drawable.icon_more);
            this.newRecord = false;
            hongbaoPanel.showLoading();

        } else if (id == R.id.pad_net_btn_ly) {
            //网络状况
            if (idcPanel == null) {
                // Created once with rootView as its parameter and reused on later clicks.
                idcPanel = new IdcListHolder(findView(R.id.pad_idc_ly), rootView);
            }
            setMoreIconVisible(false);
            idcPanel.showPanel();

        } else if (id == R.id.pad_diagnose_btn_ly) {
            GenseeUtils.reportDiagnosis(getContext2());
            setVisible(false);

        } else if (id == R.id.pad_setting_btn_rl) {
            setMoreIconVisible(false);
            settingPanel.setVisible(true);

        } else if (id == R.id.pad_share_wx_ly) {
            // When no ShareManager instance exists the share is skipped silently, but the menu
            // still closes.
            if (ShareManager.getInstance() != null) {
                ShareManager.getInstance().shareToWechat(getContext2());
            }
            setVisible(false);

        } else if (id == R.id.pad_share_quan_ly) {
            if (ShareManager.getInstance() != null) {
                ShareManager.getInstance().shareToMoments(getContext2());
            }
            setVisible(false);

        } else if (id == R.id.pad_share_qq_ly) {
            if (ShareManager.getInstance() != null) {
                ShareManager.getInstance().shareToQQ(getContext2());
            }
            setVisible(false);

        } else if (id == R.id.pad_share_sina_ly) {
            if (ShareManager.getInstance() != null) {
                ShareManager.getInstance().shareToWeibo(getContext2(), this);
            }
            setVisible(false);

        } else if (id == R.id.pad_copy_link_ly) {
            GenseeUtils.copyPreviewUrl(getContext2());
            ToastUtils.showWarningToast(getContext2(), getString2(R.string.gl_share_copied));
            setVisible(false);

        } else if (id == R.id.pad_oriention_switch_rl_tmp || id == R.id.pad_oriention_switch_rl) {
            if (orientationListener != null) {
                orientationListener.toggleFixOrientation();
            }
            setVisible(false);
        }
        // Runs after the branch chain, so every click is tracked, including ids that match no
        // branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        updateOrientationSwitch();
        if (visible) {
            updateSharePanels();
            updateRecordIcon(newRecord);
        }
    }


    public void setMenuIcon(ImageView iv) {
        this.menuIcon = iv;
    }

    /**
     * Set through setNewRecord, cleared by the hongbao button and read each time the menu is
     * shown.
     */
    public boolean newRecord;

    public void setNewRecord(boolean newRecord) {
        this.newRecord = newRecord;
    }

    /**
     * The parameter shadows the field, so this draws the given value and does not update
     * newRecord.
     */
    public void updateRecordIcon(boolean newRecord) {
        if (newRecord) {
            recordIcon.setImageResource(R.drawable.ic_pad_new_hb_record);
        } else {
            recordIcon.setImageResource(R.drawable.ic_pad_hb_record);
        }

    }

    public ImageView menuIcon;

    public void setOrientationListener(OrientationListener orientationListener) {
        this.orientationListener = orientationListener;
    }

    /**
     * Needs onBindViews to have run first, because settingPanel is created there.
     */
    public void setSettingData(HardEncodeListener listener) {
        settingPanel.setListener(listener);
    }


}

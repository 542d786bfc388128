/*
 * Runs the on-demand replay screen. onCreate builds a VodPlayer presenter, wraps each layout
 * region in a holder, and registers those holders as the presenter's listeners. It then reads the
 * join parameters from the intent extras and, when they are present, starts a network check;
 * onNetworkAvailable is what calls presenter.init. Presenter callbacks post their UI work with
 * runOnUiThread. The top view's layout mode is read bit by bit: it decides whether tab 1 shows the
 * document or the video, and which layout params the loading view uses. Orientation changes switch
 * between enterFullScreen and exitFullScreen. State saved in onSaveInstanceState is restored
 * during onCreate.
 */
package com.live.genseelib.glivesdk.glive.vod;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.gensee.entity.InitParam;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.holder.qa.impl.QaMsgQueue;
import com.gensee.utils.GenseeLog;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.NetStatusActivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.ui.ChatView2;
import app.doc.ChapterHolder;
import app.doc.VodDocHolder;
import app.live.ui2.TopFloatView;
import app.chat.manager.VodPlayer;
import app.qa.QaListHolder;
import app.animation.ResManager;
import app.live.room.RoomManager;
import live.tabs.Tab4Holder;
import app.player.ui.PlayerControlBar;
import app.player.ui.VodVideoHolder;

/**
 * 点播回放播放界面.
 */
public class VodActivity extends NetStatusActivity implements VodPlayer.VodListener, View.OnClickListener {
    public static final String TAG = "VodActivity";
    /**
     * Set in initData and released then nulled in onDestroy; several methods such as
     * onNetworkAvailable, onNetworkChanged and onSaveInstanceState call it without a null check,
     * so they rely on it being live.
     */
    public VodPlayer presenter;
    public VodVideoHolder videoView;
    public TopFloatView topFloatView;
    public Tab4Holder tabSwitcher;

    public ChatView2 chatView;
    public ChapterHolder chapterView;
    public QaListHolder qaView;

    public VodDocHolder docView;
    /**
     * loadProgressLayout is sized with either the fullscreen or the video params of topFloatView,
     * following bit 1 of the layout mode.
     */
    public View loadProgressLayout, progressBar;
    public RelativeLayout exitRelativeLayout;
    /**
     * loadView is the loading overlay: shown with its spinner in onNetworkAvailable and hidden in
     * onPlayerReady; netDisconnectedView is a child of it.
     */
    public View loadView, netDisconnectedView;
    /**
     * Read from the intent extras; while it is null the network check never runs and
     * presenter.init is never called.
     */
    public InitParam joinParam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the screen awake for the whole time this activity's window is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        ResManager.getInstance().init(this);
        setContentView(R.layout.gl_activity_vod_layout);

        // Order matters: initViews hands the presenter to several holders, so initData must run
        // first. setupLayoutParams and updateTabTitles read topFloatView's mode, which initViews
        // restores.
        initData(savedInstanceState);
        initViews(savedInstanceState);
        setupLayoutParams(savedInstanceState);
        updateTabTitles();

        // Assumes the launching intent carries an extras bundle; getSerializable is called on it
        // directly.
        Bundle extras = this.getIntent().getExtras();
        if (extras.getSerializable("VOD_JOIN_PARAM") != null) {
            joinParam = (InitParam) extras.getSerializable("VOD_JOIN_PARAM");
        }

        // Static flag on RoomManager, false unless the caller passes VOD_SHOW_SHARE.
        RoomManager.showShare = extras.getBoolean("VOD_SHOW_SHARE", false);
        // Playback only starts through the network check; without join parameters the error is
        // logged and nothing initializes the presenter.
        if (null != joinParam) {
            checkNetwork();
        } else {
            GenseeLog.e(TAG, "mInitParam is NULL");
        }

        // The chat and QA message stores are initialized with the application context rather than
        // the activity.
        MsgQueue.getIns().initMsgDb(this.getApplicationContext());
        QaMsgQueue.getIns().initMsgDb(this.getApplicationContext());
    }

    /**
     * Initializes the player presenter.
     *
     * @param savedInstanceState saved instance state bundle
     */
    private void initData(Bundle savedInstanceState) {
        presenter = new VodPlayer();

        // The activity registers as the VOD listener before restoreState, so callbacks triggered
        // while restoring reach it.
        presenter.setVodListener2(this);
        presenter.restoreState(savedInstanceState);
    }

    /**
     * Initializes UI components.
     *
     * @param savedInstanceState saved instance state bundle
     */
    private void initViews(Bundle savedInstanceState) {
        GenseeUtils.logScreenOrientation(this);

        exitRelativeLayout = (RelativeLayout) findViewById(R.id.exit_rel);

        topFloatView = new TopFloatView(findViewById(R.id.topFloatView), presenter);

        videoView = new VodVideoHolder(findViewById(R.id.videoLayout), null);
        // The presenter pushes video events to this holder, and later onVodPrepare gives the
        // presenter the holder's video view to render into.
        presenter.setVideoListener(videoView);
        // The control bar under the video drives the player and gives the video its side panel.
        videoView.setListener(new PlayerControlBar(findViewById(R.id.vod_control_bar), presenter));
        videoView.initTouch(findViewById(R.id.videoLayout));

        docView = new VodDocHolder(findViewById(R.id.docLayout), null);
        // The document holder receives page size events from the presenter.
        presenter.setPageSizeListener(docView);

        // The activity is passed as the click listener; onClick switches panels by the ids lyTab1
        // to lyTab4.
        tabSwitcher = new Tab4Holder(findViewById(R.id.midTabs), this);

        chapterView = new ChapterHolder(findViewById(R.id.vod_chapter_ly), presenter);
        presenter.setDocInfoListener(chapterView);
        chatView = new ChatView2(findViewById(R.id.vod_chat_ly), null);
        presenter.setChatListener(chatView);
        qaView = new QaListHolder(findViewById(R.id.vod_qa_ly), presenter);
        presenter.setQaListener(qaView);
        // The QA cache is cleared only on a fresh launch; when the activity is recreated from
        // saved state, the cached questions are kept.
        if (null == savedInstanceState) {
            qaView.resetQaCache();
        }

        // 初始化加载显示的view.
        loadView = findViewById(R.id.linLoadView);
        loadProgressLayout = loadView.findViewById(R.id.linLoadPro);
        progressBar = loadView.findViewById(R.id.progress_bar);
        netDisconnectedView = loadView.findViewById(R.id.linLoadNetDisconnected);

        // Both holders are attached before onRestoreState so the restored mode can apply to them.
        topFloatView.setDocHolder(docView);
        topFloatView.setVideoHolder(videoView);

        topFloatView.onRestoreState(savedInstanceState);
    }

    /**
     * Setup layout parameters.
     *
     * @param savedInstanceState saved instance state bundle
     */
    private void setupLayoutParams(Bundle savedInstanceState) {
        tabSwitcher.onRestoreState(savedInstanceState);

        // Bit 1 selects the fullscreen params: for example mode 5 gives 5 & 1 = 1, so fullscreen;
        // mode 4 gives 0, so the video params.
        if ((topFloatView.getMode() & 1) == 1) {
            loadProgressLayout.setLayoutParams(topFloatView.getFullscreenParams());
        } else {
            loadProgressLayout.setLayoutParams(topFloatView.getVideoParams());
        }
    }

    /**
     * 清空聊天和问答缓存
     */
    private void resetViews() {
        // Clears the chat and QA caches; onNetworkExit calls it before finishing.
        if (chatView != null) {
            chatView.resetChatCache();
        }
        if (qaView != null) {
            qaView.resetQaCache();
        }
    }

    @Override
    public void onNetworkAvailable() {
        // Shows the overlay with its spinner and hides the disconnected message, then
        // (re)initializes the presenter with joinParam.
        loadView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        netDisconnectedView.setVisibility(View.GONE);

        presenter.init(this, joinParam);
    }

    @Override
    public void onNetworkChanged(int networkType) {
        // Repeats of the stored type are ignored. Type 4 re-runs onNetworkAvailable, so the
        // presenter is initialized again; type 5 is ignored; any other type shows a warning dialog
        // only while the presenter is playing.
        if (networkType != this.networkType) {
            this.networkType = networkType;
            if (networkType != 4) {
                if (networkType == 5) {
                    return;
                }
                if (presenter.isPlaying()) {
                    showNetworkErrorDialog(getNetworkName(networkType), new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog1, int which) {
                            // The dialog button only records a tracking event; playback is not
                            // stopped here.
                            SensorsDataAutoTrackHelper.trackDialog(dialog1, which);
                        }
                    });
                }
            } else {
                onNetworkAvailable();
            }
        }
    }

    @Override
    public void onSubject(String subject) {
        runOnUiThread(() -> {
            if (topFloatView != null) {
                // A null subject becomes an empty title.
                String title = subject != null ? subject : "";
                topFloatView.setTitle(title);
            }
        });
    }

    @Override
    public void onPlayerReady() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onMaxStayTimeReached() {
    }

    @Override
    public void onVodErr(final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Confirming the dialog goes through onNetworkExit, so any VOD error shown here
                // ends the activity.
                String errorMsg = getErrorText(errorCode);
                if (!"".equals(errorMsg)) {
                    showDialog("", errorMsg, getString(R.string.gl_i_known), new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            onNetworkExit();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onVodPrepare() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The render surfaces are handed to the presenter before restartPlay; the holders
                // are then resumed, the doc undo is applied, the initial QA list is loaded, and
                // the tab label is refreshed.
                if (presenter != null) {
                    presenter.setVideoView(videoView.getVideoView());
                    presenter.setDocView(docView.getDocView());
                    presenter.restartPlay();
                }
                videoView.onResumeLive();
                docView.undo();
                qaView.loadInitialQa();

                updateTabTitles();
                GenseeUtils.uploadStackLogIfExists(VodActivity.this);
            }
        };
        runOnUiThread(task);
    }

    @Override
    public void onNetworkExit() {
        // Releases the presenter, clears the chat and QA caches and finishes; used by the error
        // dialog and by the back-press confirmation.
        if (presenter != null) {
            presenter.release();
        }
        resetViews();
        finish();
    }

    public void resetDocView() {
        if (docView != null) {
            docView.resetUndoRedo();
        }
    }

    public void resetVideoView() {
        if (videoView != null) {
            videoView.onStopLive();
        }
    }

    /**
     * Returns the raw mode bits that the tab and fullscreen logic test with masks 1, 2 and 4.
     */
    public int getLayoutMode() {
        return topFloatView.getMode();
    }

    public void showLoadView(boolean show) {
        loadView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps a player error code to a string resource; any code not listed falls back to
     * gl_vod_play_failure, so -102, for example, shows the generic failure text.
     */
    private String getErrorText(int errorCode) {
        String errorMsg;
        switch (errorCode) {
            case -100:
                errorMsg = getString(R.string.gl_vod_err_domain);
                break;
            case -201:
                errorMsg = getString(R.string.gl_vod_err_un_invoke_getobject);
                break;
            case -101:
                errorMsg = getString(R.string.gl_vod_err_time_out);
                break;
            case -107:
                errorMsg = getString(R.string.gl_vod_err_param);
                break;
            case -105:
                errorMsg = getString(R.string.gl_vod_err_data_timeout);
                break;
            case -108:
                errorMsg = getString(R.string.gl_live_err_third_certification_authourity);
                break;
            case -103:
                errorMsg = getString(R.string.gl_vod_err_site_unused);
                break;
            case -104:
                errorMsg = getString(R.string.gl_vod_err_un_net);
                break;
            case -106:
                errorMsg = getString(R.string.gl_vod_err_service);
                break;
            case 14:
                errorMsg = getString(R.string.gl_vod_err_vod_init_fail);
                break;
            case 15:
                errorMsg = getString(R.string.gl_vod_err_vod_num_unexist);
                break;
            case 16:
                errorMsg = getString(R.string.gl_vod_err_vod_pwd_err);
                break;
            case 17:
                errorMsg = getString(R.string.gl_vod_err_vod_acc_pwd_err);
                break;
            case 18:
                errorMsg = getString(R.string.gl_vod_err_unsupport_mobile);
                break;
            default:
                errorMsg = getString(R.string.gl_vod_play_failure);
                break;
        }
        return errorMsg;
    }

    @Override
    public void onBackPressed() {
        // topFloatView gets the first chance to consume Back; only if it does not is the exit
        // confirmation shown, with cancel dismissing and end calling onNetworkExit.
        if (!topFloatView.handleBackPressed()) {
            showCustomDialog("", getString(R.string.gl_vod_play_exit),
                    getString(R.string.gl_cancel), getResources().getColor(R.color.gl_dialog_btn_text2),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, getString(R.string.gl_end), getResources().getColor(R.color.gl_dialog_btn_text1),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            onNetworkExit();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, null);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Bit 4 of the mode decides which panel tab 1 owns: when it is set the doc view is
        // toggled, otherwise the video view. For example, with mode 4, tapping lyTab2 hides
        // docView and shows only chat.
        int vertMode = topFloatView.getMode();
        int id = v.getId();
        if (id == R.id.lyTab1) {
            if ((vertMode & 4) == 4) {
                docView.setVisible(true);
            } else {
                videoView.setVisible(true);
            }
            chatView.setVisible(false);
            qaView.setVisible(false);
            chapterView.setVisible(false);
        } else if (id == R.id.lyTab2) {
            if ((vertMode & 4) == 4) {
                docView.setVisible(false);
            } else {
                videoView.setVisible(false);
            }
            chatView.setVisible(true);
            qaView.setVisible(false);
            chapterView.setVisible(false);
        } else if (id == R.id.lyTab3) {
            if ((vertMode & 4) == 4) {
                docView.setVisible(false);
            } else {
                videoView.setVisible(false);
            }
            qaView.setVisible(true);
            chatView.setVisible(false);
            chapterView.setVisible(false);
        } else if (id == R.id.lyTab4) {
            if ((vertMode & 4) == 4) {
                docView.setVisible(false);
            } else {
                videoView.setVisible(false);
            }
            qaView.setVisible(false);
            chatView.setVisible(false);
            chapterView.setVisible(true);
        }
		// The tracking call runs after the panel switch for every clicked view, including ids that
		// match no tab.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

    /**
     * Update tab titles based on layout mode.
     * Updates video/document tab label based on layout mode.
     */
    private void updateTabTitles() {
        // Label index 1 reads gl_doc when bit 4 is set and gl_video otherwise, matching the panel
        // onClick shows for lyTab1.
        boolean isDocMode = (topFloatView.getMode() & 4) == 4;
        tabSwitcher.setTabLabel(1, getString(isDocMode ? R.string.gl_doc
                : R.string.gl_video));
    }

    /**
     * Enter full screen mode.
     *
     * @param vertMode current layout mode
     */
    public void enterFullScreen(int vertMode) {
        // Sets UI flag 1 on the top view and the window fullscreen flag, then applies the
        // fullscreen params to the loading view.
        topFloatView.setUiModeFlag(1, true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        topFloatView.setFullScreen(true);

        docView.onPageIndexChanged(3);
        videoView.onStatusChanged(3);

        loadProgressLayout.setLayoutParams(topFloatView.getFullscreenParams());

        // When bit 2 is set, the video fills the screen with the doc hidden and goes through a
        // pause/resume cycle. Otherwise the doc is shown with its redo/undo reapplied, and the
        // video is hidden and stopped.
        if ((vertMode & 2) == 2) {
            videoView.resetLayout();

            docView.setVisible(false);

            videoView.onPauseLive();
            videoView.onResumeLive();
            docView.resetUndoRedo();
        } else {
            docView.onPageShow();

            videoView.setVisible(false);
            docView.redo();
            docView.undo();

            videoView.onStopLive();
        }

        // The tab strip is hidden for as long as the screen stays fullscreen.
        tabSwitcher.setVisible(false);
    }

    /**
     * Exit full screen mode.
     *
     * @param vertMode current layout mode
     */
    public void exitFullScreen(int vertMode) {
        // If the mode still has bit 1 set, the screen stays fullscreen and only the active panel
        // is refreshed: the video when bit 2 is set, the doc otherwise.
        if ((vertMode & 1) == 1) {
            if ((vertMode & 2) == 2) {
                topFloatView.setFullScreen(true);
                videoView.onPauseLive();
                videoView.onResumeLive();
            } else {
                topFloatView.setFullScreen(true);
                docView.onPageShow();
                docView.redo();
                docView.undo();
            }
        } else {
            // Windowed restore: the tabs come back, the fullscreen flags are cleared, and the
            // loading view returns to the video params.
            docView.onDocError();

            tabSwitcher.setVisible(true);

            topFloatView.setUiModeFlag(1, false);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            topFloatView.setFullScreen(false);
            loadProgressLayout.setLayoutParams(topFloatView.getVideoParams());

            // With bit 4 set, the doc keeps its own layout params and the video takes the small
            // video params. Otherwise the two are swapped, and the doc is always visible.
            if ((vertMode & 4) == 4) {
                docView.applyLayoutParams(docView.getDocLayoutParams());
                videoView.setVideoLayoutParams(topFloatView.getVideoParams());

                videoView.setVisible(true);
                videoView.onStatusChanged(1);

                docView.onPageIndexChanged(2);
                // The hidden panel is only re-shown when lyTab1 is the active tab; other tabs keep
                // their own panel in front.
                if (tabSwitcher.getActiveTabId() == R.id.lyTab1) {
                    docView.setVisible(true);
                } else if (tabSwitcher.getActiveTabId() == R.id.lyTab2) {
                } else if (tabSwitcher.getActiveTabId() == R.id.lyTab3) {
                }
            } else {
                docView.applyLayoutParams(topFloatView.getVideoParams());
                videoView.setVideoLayoutParams(docView.getDocLayoutParams());
                videoView.onStatusChanged(2);
                docView.onPageIndexChanged(1);

                docView.setVisible(true);

                if (tabSwitcher.getActiveTabId() == R.id.lyTab1) {
                    videoView.setVisible(true);
                } else if (tabSwitcher.getActiveTabId() == R.id.lyTab2) {
                } else if (tabSwitcher.getActiveTabId() == R.id.lyTab3) {
                }
            }

            // Both panels are refreshed whichever side the layout favoured.
            videoView.onPauseLive();
            videoView.onResumeLive();

            docView.redo();
            docView.undo();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GenseeLog.i(TAG, "onConfigurationChanged");
        // The mode is read once and passed on. Landscape enters fullscreen, portrait exits it, and
        // any other orientation changes nothing.
        int vertMode = topFloatView.getMode();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullScreen(vertMode);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullScreen(vertMode);
        }
    }

    @Override
    public void onDestroy() {
        // Nulling the presenter lets the null-checked callers, such as onStop and onResume, skip
        // it after destruction.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (topFloatView != null) {
            // Pairs with registerBatteryReceiver in onResume, so the receiver is only registered
            // while the activity is in the foreground.
            topFloatView.unregisterBatteryReceiver(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (topFloatView != null) {
            topFloatView.registerBatteryReceiver(this);
            topFloatView.updateState();
            topFloatView.refresh();
        }

        if (presenter != null) {
            presenter.resume();
        }

        // service is inherited; its max-stay listener is cleared on every resume.
        if (service != null) {
            service.setMaxStayListener(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved state mirrors the restore in onCreate: the tab switcher is read in
        // setupLayoutParams, topFloatView in initViews, and the presenter in initData.
        tabSwitcher.onCreateState(outState);
        docView.onCreateState(outState);
        topFloatView.onCreateState(outState);
        presenter.saveState(outState);
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            // Playback is paused before super.onStop whenever the activity leaves view; onResume
            // calls presenter.resume to continue.
            presenter.pause();
        }
        super.onStop();
    }
}

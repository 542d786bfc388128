/*
 * Shows the playback controls for a recorded video and keeps them in step with a VodPlayer:
 * play/pause, a seek bar with elapsed and total time, a full-screen button and a speed picker. The
 * constructor registers the bar as the player's PlaybackListener, and every player callback posts
 * its view update through post. User drags on the seek bar, and gesture seeks driven through
 * onSeekBegin, setProgressFraction and finishSeek, set the seeking flag so position updates from
 * the player do not move the bar meanwhile. A SeekPopListener mirrors the times during a drag, and
 * a PanelListener is told when the speed popup or a touch drag opens and closes.
 */
package app.player.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.media.PlaySpeed;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.live.genseelib.glivesdk.glive.vod.VodActivity;

import app.animation.ViewAnimations;
import app.chat.manager.VodPlayer;
import app.chat.panel.BaseView;
import app.chat.panel.RoutineCallback;
import app.popup.SpeedRatePopup;

@SuppressLint("WrongConstant")
public class PlayerControlBar extends BaseView
        implements SeekBar.OnSeekBarChangeListener, VodPlayer.PlaybackListener, SpeedRatePopup.SpeedRateListener {

    public SeekBar playerSeekBar;
    public ImageView pausePlayIv;
    public TextView allTimeTv;
    public TextView haveTimeTv;
    public ImageView fullScreenPlayIv;
    public ImageView fullScreenTmpIv;
    public ImageView speedRateIv;

    /**
     * A new popup is built on each showSpeedPopup call, so this holds only the latest one;
     * dismissSpeedPopup uses it.
     */
    public SpeedRatePopup speedPopup;

    public VodPlayer presenter;
    public SeekPopListener seekPopListener;
    public PanelListener panelListener;
    public RoutineCallback fullScreenListener;

    /**
     * Stays false until onDurationKnown runs; until then play/pause taps, the speed popup and
     * seeks on touch release are ignored.
     */
    public boolean playReady;
    /**
     * Chosen from the duration so elapsed and total time share one format, with or without an
     * hours field.
     */
    public boolean showHours;
    /**
     * True while a drag is in progress; onPositionChanged skips its updates so the bar does not
     * jump away from the drag.
     */
    public boolean seeking = false;
    /**
     * Set only for drags on the seek bar itself; it enables the direction callback in
     * onProgressChanged.
     */
    public boolean touchSeeking = false;
    public boolean controlsVisible = true;

    /**
     * Index of the current speed: 0 is normal, 1 is 1.5x, 2 is 2x, matching the icons set in
     * onSpeedSelected and onSpeedChanged.
     */
    public int speedIndex = 0;
    /**
     * Progress at the start of a drag; gesture fractions are added to it, and the direction of a
     * touch drag is judged against it.
     */
    public int seekBaseProgress = 0;

    /**
     * Lets an overlay show the drag times and direction while a seek is in progress.
     */
    public interface SeekPopListener {
        void updateTimes(String haveTime, String allTime);

        void showSeekPop();

        void hideSeekPop();

        void onSeekDirectionChanged(boolean forward);
    }

    public interface PanelListener {
        void onPanelShown();

        void onPanelDismissed();
    }

    /**
     * param must be a VodPlayer, or the cast fails; registering here is what routes the playback
     * callbacks below to this bar.
     */
    public PlayerControlBar(View rootView, Object param) {
        super(rootView, param);
        this.playReady = false;
        this.showHours = false;
        presenter = ((VodPlayer) param);
        presenter.setPlaybackListener(this);
    }

    public void setFullScreenListener(RoutineCallback listener) {
        fullScreenListener = listener;
    }

    public void setPanelListener(PanelListener listener) {
        panelListener = listener;
    }

    /**
     * 设置是否为全屏按钮
     */
    public void setFullScreenSelected(boolean full) {
        fullScreenPlayIv.setSelected(full);
    }

    /**
     * The two images swap: when the full-screen button is hidden, fullScreenTmpIv takes its place.
     */
    public void setFullScreenVisible(boolean visible) {
        fullScreenPlayIv.setVisibility(visible? View.VISIBLE : View.GONE);
        fullScreenTmpIv.setVisibility(visible? View.GONE : View.VISIBLE);
    }

    /**
     * 尝试展示或隐藏控制栏，隐藏时展示滑出效果，展示时展示动画
     */
    public void setControlsVisible(boolean visible) {
        // controlsVisible changes at once, before the animation ends, so onClick already sees the
        // new state; showing makes rootView visible before sliding it in, while hiding leaves
        // visibility to the animation.
        if (visible) {
            controlsVisible = true;
            rootView.setVisibility(View.VISIBLE);
            ViewAnimations.slideInFromBottom(rootView);
        } else {
            controlsVisible = false;
            ViewAnimations.slideOutDown(rootView);
        }
    }

    public void releaseResources() {
    }

    public void setSeekPopListener(SeekPopListener listener) {
        seekPopListener = listener;
    }

    /**
     * The popup is anchored to speedRateIv and given speedIndex to mark the current speed; its
     * dismiss listener reports onPanelDismissed, pairing with the onPanelShown call made after it
     * opens.
     */
    private void showSpeedPopup() {
        speedPopup = new SpeedRatePopup(getContext2(), this);
        speedPopup.showAnchored(rootView, speedRateIv, speedIndex);
        speedPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (panelListener != null) {
                    panelListener.onPanelDismissed();
                }
            }
        });
        if (panelListener != null) {
            panelListener.onPanelShown();
        }
    }

    @Override
    public void onBindViews(Object param) {
        pausePlayIv = (ImageView) findView(R.id.pause_play_iv);
        pausePlayIv.setOnClickListener(this);

        playerSeekBar = (SeekBar) findView(R.id.player_seekbar_sk);
        playerSeekBar.setOnSeekBarChangeListener(this);

        allTimeTv = (TextView) findView(R.id.player_all_time_tv);
        haveTimeTv = (TextView) findView(R.id.player_have_time_tv);

        fullScreenPlayIv = (ImageView) findView(R.id.full_screen_play_iv);
        fullScreenPlayIv.setOnClickListener(this);

        speedRateIv = (ImageView) findView(R.id.speed_rate_iv);
        speedRateIv.setOnClickListener(this);

        fullScreenTmpIv = (ImageView) findView(R.id.full_screen_tmp_iv);
    }

    /**
     * 开始拖动进度条
     */
    public void onSeekBegin() {
        // Starts a gesture seek: records the base and sets seeking so player updates stop moving
        // the bar until finishSeek.
        seekBaseProgress = playerSeekBar.getProgress();
        seeking = true;
    }

    /**
     * 拖动时按比例更新进度条
     */
    public void setProgressFraction(double fraction) {
        // The fraction is of the whole length, not of what is left: base 30000 ms, max 600000 ms
        // and fraction 0.1 give 30000 + 60000 = 90000 ms.
        playerSeekBar.setProgress(seekBaseProgress + (int) (fraction * playerSeekBar.getMax()));
    }

    public void finishSeek() {
        seeking = false;
        // seeking is cleared before the seek is sent, so later position updates move the bar
        // again.
        presenter.seekTo(playerSeekBar.getProgress());
    }

    @Override
    public void onPreInit(Object message) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pause_play_iv) {
            // Ignores taps until a duration has arrived.
            if (!playReady) return;
            presenter.togglePlayback();
        } else if (v.getId() == R.id.full_screen_play_iv) {
            if (fullScreenListener != null) {
                fullScreenListener.setCurrentPage(1);
            }
        } else if (v.getId() == R.id.speed_rate_iv) {
            if (!playReady) return;
            // The speed popup opens only while the controls are shown.
            if (!controlsVisible) return;
            showSpeedPopup();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Time text updates only during a seek, so progress set by the player's own updates does
        // not go through here; the direction callback fires only for touch drags, true when the
        // thumb is past its start.
        if (seeking) {
            updateTime(progress);
            if (touchSeeking) {
                if (seekPopListener != null) {
                    seekPopListener.onSeekDirectionChanged(progress > seekBaseProgress);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Records the start point, sets both flags, then reports the panel and shows the seek
        // popup.
        seekBaseProgress = seekBar.getProgress();
        seeking = true;
        touchSeeking = true;
        if (panelListener != null) {
            panelListener.onPanelShown();
        }
        if (seekPopListener != null) {
            seekPopListener.showSeekPop();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        touchSeeking = false;
        // A drop before the duration is known is not sent to the player; the bar stays where it
        // was dropped until the next position update.
        if (playReady) {
            presenter.seekTo(seekBar.getProgress());
        }
        if (panelListener != null) {
            panelListener.onPanelDismissed();
        }
        if (seekPopListener != null) {
            seekPopListener.hideSeekPop();
        }
    }

    /**
     * 跳转完成后更新界面
     */
    @Override
    public void onSeekDone(final int position) {
        // Sets the bar and time to the position the player reports after a seek, then ends the
        // seek state.
        post(new Runnable() {
            @Override
            public void run() {
                playerSeekBar.setProgress(position);
                updateTime(position);
                seeking = false;
            }
        });
    }

    @Override
    public void onPositionChanged(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                // Updates during a drag are skipped; otherwise the position is also handed back to
                // the presenter through setPrePosition.
                if (!seeking) {
                    presenter.setPrePosition(position);
                    playerSeekBar.setProgress(position);
                    updateTime(position);
                    seeking = false;
                }
            }
        });
    }

    @Override
    public void onStopped() {
        post(new Runnable() {
            @Override
            public void run() {
                // Shows the finished state: the play icon is selected, and the bar and elapsed
                // time are set to the full duration.
                pausePlayIv.setSelected(true);
                updateTime(playerSeekBar.getMax());
                playerSeekBar.setProgress(playerSeekBar.getMax());
            }
        });
    }

    @Override
    public void onDurationKnown(final int duration) {
        post(new Runnable() {
            @Override
            public void run() {
                // Must be set before formatTime runs on the next line: 3600000 ms or more turns on
                // the hours field, so 5400000 ms shows as 01:30:00, while 3599000 ms shows as
                // 59:59.
                showHours = duration >= 3600 * 1000;
                pausePlayIv.setSelected(false);
                playerSeekBar.setMax(duration);
                allTimeTv.setText(formatTime(duration / 1000));
                pausePlayIv.setSelected(false);
                playReady = true;
            }
        });
    }

    @Override
    public void onResumed() {
        post(new Runnable() {
            @Override
            public void run() {
                pausePlayIv.setSelected(false);
            }
        });
    }

    @Override
    public void onPaused() {
        post(new Runnable() {
            @Override
            public void run() {
                pausePlayIv.setSelected(true);
            }
        });
    }

    @Override
    public void onPlayError(final int code) {
        post(new Runnable() {
            @Override
            public void run() {
                showPlayError(code);
            }
        });
    }

    /**
     * 更新具体时间文字
     */
    private void updateTime(int millis) {
        // Integer division drops milliseconds, so 61999 ms shows as 01:01; the popup receives the
        // texts read back from both labels, so it shows exactly what the bar shows.
        int sec = millis / 1000;
        String time = formatTime(sec);
        haveTimeTv.setText(time);
        if (seekPopListener != null) {
            seekPopListener.updateTimes(haveTimeTv.getText().toString(), allTimeTv.getText().toString());
        }
    }

    /**
     * 转化为可视化的时间
     *
     * @param second 时间
     */
    private String formatTime(int second) {
        // With hours, 3725 s gives 01:02:05; without hours, 125 s gives 02:05.
        StringBuilder builder = new StringBuilder();
        if (showHours) {
            builder.append(String.format("%02d", second / 3600));
            builder.append(":");
            builder.append(String.format("%02d", (second % 3600) / 60));
            builder.append(":");
            builder.append(String.format("%02d", second % 60));
        } else {
            builder.append(String.format("%02d", (second % 3600) / 60));
            builder.append(":");
            builder.append(String.format("%02d", second % 60));
        }
        return builder.toString();
    }

    private void showPlayError(int errorCode) {
        // Codes 1 to 4 show a short toast for play, pause, resume and stop failures; codes 7 and
        // 12 show a blocking dialog; other codes show nothing.
        switch (errorCode) {
            case 1:
                Toast.makeText(getContext2(), R.string.gl_vod_play_failure, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(getContext2(), R.string.gl_vod_pause_failure, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(getContext2(), R.string.gl_vod_resume_failure, Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(getContext2(), R.string.gl_vod_stop_failure, Toast.LENGTH_SHORT).show();
                break;
            // Closing the dialog leaves through onNetworkExit, so the context must be a
            // VodActivity as well as a BaseActivity.
            case 7:
                ((BaseActivity) getContext2()).showDialog("",
                        getString2(R.string.gl_vod_play_init_failure), getString2(R.string.gl_i_known),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ((VodActivity) getContext2()).onNetworkExit();
                            }
                        });
                break;
            case 12:
                ((BaseActivity) getContext2()).showDialog("",
                        getString2(R.string.gl_vod_err_lisence), getString2(R.string.gl_i_known),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ((VodActivity) getContext2()).onNetworkExit();
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public void onSpeedSelected(int speedIdx) {
        // Choosing the current index does nothing; any index other than 0 to 2 is stored without
        // changing the icon or the speed.
        if (speedIdx != speedIndex) {
            if (speedIdx == 0) {
                speedRateIv.setBackgroundResource(R.drawable.play_bar_speed_rate_10);
                presenter.setSpeed(PlaySpeed.SPEED_NORMAL);
            } else if (speedIdx == 1) {
                speedRateIv.setBackgroundResource(R.drawable.play_bar_speed_rate_15);
                presenter.setSpeed(PlaySpeed.SPEED_150);
            } else if (speedIdx == 2) {
                speedRateIv.setBackgroundResource(R.drawable.play_bar_speed_rate_20);
                presenter.setSpeed(PlaySpeed.SPEED_200);
            }
            speedIndex = speedIdx;
        }
    }

    public void dismissSpeedPopup() {
        if (speedPopup != null && speedPopup.isShowing()) {
            speedPopup.dismiss();
        }
    }

    @Override
    public void onSpeedChanged(final PlaySpeed playSpeed) {
        post(new Runnable() {
            @Override
            public void run() {
                // A speed that matches none of the three keeps the normal icon and index 0.
                speedRateIv.setBackgroundResource(R.drawable.play_bar_speed_rate_10);
                int idx = 0;
                if (playSpeed == PlaySpeed.SPEED_NORMAL) {
                    speedRateIv.setBackgroundResource(R.drawable.play_bar_speed_rate_10);
                } else if (playSpeed == PlaySpeed.SPEED_150) {
                    speedRateIv.setBackgroundResource(R.drawable.play_bar_speed_rate_15);
                    idx = 1;
                } else if (playSpeed == PlaySpeed.SPEED_200) {
                    speedRateIv.setBackgroundResource(R.drawable.play_bar_speed_rate_20);
                    idx = 2;
                }
                speedIndex = idx;
            }
        });
    }
}

/*
 * Shows a stop-confirmation dialog for screen sharing and, if the user chooses to end, runs a
 * 3-2-1 on-screen countdown with sounds before sharing ends. Clicking the stop text hides the
 * panel and calls showStopConfirm. Its end button loads the animation and starts countdownHandler,
 * which reschedules itself every second and lowers the shared countdown field until it reaches
 * zero. At zero the views are hidden, the callback is told, the SoundPool is released and sharing
 * ends; showStopConfirm loads the sounds again next time because the pool is then null. reset
 * cancels a running countdown without finishing it.
 */
package app.calrorix;

import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.BaseLiveActivity;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;

import java.util.HashMap;

public class CalroRixCountdownView extends BaseView {
    public LinearLayout playingLayout;
    public TextView stopTextView;
    public LinearLayout stoppingLayout;
    public TextView countdownTextView;

    /** 倒计时动画，倒数3,2,1 */
    public Animation countdownAnimation;
    //倒计时的音效
    public SoundPool soundPool = null;
    /**
     * Maps keys 1, 2 and 3 to the sample IDs that SoundPool.load returned; playSoundById looks
     * them up here, so only those keys are valid.
     */
    public HashMap<Integer, Integer> soundIds = null;

    /**
     * The next number to show. The handler lowers it from 3 to 0 and puts it back to 3 when it
     * finishes, as reset also does.
     */
    public int countdown = 3;
    public CountdownCallback callback;
    public CalroRixCountdownView(View rootView, Object data) {
        super(rootView, data);
        try {
            soundIds = new HashMap<>();
            // Any exception from loading is only printed, so construction still completes when the
            // sounds cannot be set up.
            initSounds();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化音效
     */
    private void initSounds() throws Exception{
        // Lollipop and later build the pool with AudioAttributes on the music stream; older
        // releases use the legacy constructor with three streams on the system stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(3);

            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);

            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, 5);
        }

        // Each load returns a sample ID, stored under keys 1 to 3 for playSoundById.
        soundIds.put(1, soundPool.load(getContext2(), R.raw.as_one, 1));
        soundIds.put(2, soundPool.load(getContext2(), R.raw.as_two, 1));
        soundIds.put(3, soundPool.load(getContext2(), R.raw.as_three, 1));
    }

    private void startCountdownAnim() {
        countdownAnimation.reset();
        // reset rewinds the animation so each number replays from the start, and fill-after holds
        // its last frame. countdownAnimation must already have been loaded by the end button.
        countdownAnimation.setFillAfter(true);
        countdownTextView.startAnimation(countdownAnimation);
    }

       public Handler countdownHandler = new Handler() {

           @Override
           public void handleMessage(Message msg) {

               if (countdown >= 1) {
                   countdownTextView.setVisibility(View.VISIBLE);
                   countdownTextView.setText(countdown + "");
                   // Each visible number schedules the next message one second later. Counting
                   // from startCountdown, "3" appears at about 300 ms, "2" at 1300 ms with sound
                   // key 2, "1" at 2300 ms with sound key 3, and the finish runs at 3300 ms.
                   // Nothing plays for "3" because startCountdown already played key 1.
                   sendEmptyMessageDelayed(0, 1000);
                   startCountdownAnim();
                   //倒数数字，发送播放声音
                   if (countdown == 2){
                       playSoundById(2);
                   }else if (countdown == 1){
                       playSoundById(3);
                   }//最后一个
                   countdown --;
               } else {
                   // countdown has reached 0, so the start value is restored for the next run and
                   // every layout is hidden.
                   countdown = 3;
                   countdownTextView.setVisibility(View.GONE);
                   playingLayout.setVisibility(View.GONE);
                   stoppingLayout.setVisibility(View.GONE);
                   rootView.setVisibility(View.GONE);

                   if (callback != null) {
                       callback.onCountdownFinished();
                   }
                   // The pool is released after the callback runs. Setting it to null is what
                   // makes showStopConfirm load the sounds again.
                   soundPool.release();
                   soundPool = null;
                   RtLiveRoom.getInstance().getRtSdk().asEnd();
               }
           }

       };
    private void playSoundById(int id) {
        // Plays at full left and right volume with priority 0, no loop and normal rate. id must be
        // 1, 2 or 3, or the lookup returns null.
        soundPool.play(soundIds.get(id), 1.0f, 1.0f, 0, 0, 1f);
    }
    private void startCountdown() {
        playSoundById(1);
        // Sound key 1 plays at once, and the first number appears 300 ms later when the handler
        // receives message 0.
        countdownHandler.sendEmptyMessageDelayed(0, 300);
    }


    public void reset() {
        // Removing the pending message 0 breaks the self-rescheduling chain, so neither the finish
        // callback nor asEnd runs.
        countdownHandler.removeMessages(0);
        countdown = 3;
        countdownTextView.setVisibility(View.GONE);
        playingLayout.setVisibility(View.GONE);
        stoppingLayout.setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);
    }

    public void setCallback(CountdownCallback callback) {
        this.callback = callback;
    }

    public void showStopConfirm(String message) {
        // soundPool is null after a finished countdown released it, so the sounds are loaded again
        // before a new countdown can play them.
        if (soundPool == null) {
            try {
                initSounds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((BaseLiveActivity) getContext2()).showCustomDialog("", message,
                getString2(R.string.gl_cancel), getContext2().getResources()
                        .getColor(R.color.gl_dialog_btn_text2),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cancel button restores the playing panel, so sharing carries on.
                        rootView.setVisibility(View.VISIBLE);
                        playingLayout.setVisibility(View.VISIBLE);
                        stoppingLayout.setVisibility(View.GONE);
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onCountdownCancelled();
                        }
                    }
                },
                getString2(R.string.gl_end),
                getContext2().getResources().getColor(
                        R.color.gl_dialog_btn_text1),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        rootView.setVisibility(View.VISIBLE);
                        playingLayout.setVisibility(View.GONE);
                        stoppingLayout.setVisibility(View.VISIBLE);

                        // Loaded on the first end only and reused by later countdowns.
                        if (countdownAnimation == null) {
                            countdownAnimation = AnimationUtils.loadAnimation(getContext2(), R.anim.gl_gs_anim_counter_down);
                        }
                        startCountdown();
                        if (callback != null) {
                            callback.onCountdownRestarted();
                        }
                    }
                }, null);
    }
    public void disableClicks() {
        playingLayout.setClickable(false);
        stoppingLayout.setClickable(false);
    }

    @Override
    public void onPreInit(Object data) {

    }

    @Override
    public void onBindViews(Object data) {
        playingLayout = (LinearLayout)findView(R.id.publish_as_playing_ly);
        stopTextView = (TextView)findView(R.id.publish_as_playing_stop_tv);
        stopTextView.setOnClickListener(this);
        stoppingLayout = (LinearLayout)findView(R.id.publish_as_stopping_ly);
        countdownTextView = (TextView)findView(R.id.publish_as_stopping_down_tv);
    }

    @Override
    public void onClick(View v) {
        // The whole panel is hidden first; the dialog button that is pressed decides which layout
        // shows again.
        if (v.getId() == R.id.publish_as_playing_stop_tv) {
            rootView.setVisibility(View.GONE);
            playingLayout.setVisibility(View.GONE);
            stoppingLayout.setVisibility(View.GONE);
            showStopConfirm(getString2(R.string.gl_as_other_stop));
        }
    }

    public interface CountdownCallback {
        public void onCountdownCancelled();
        public void onCountdownFinished();
        public void onCountdownRestarted();
    }
}

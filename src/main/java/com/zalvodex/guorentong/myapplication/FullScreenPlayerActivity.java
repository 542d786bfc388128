/*
 * Plays one video full screen. start passes the path through the Intent, initData reads it back,
 * and initView sets up the AGVideo from the layout and starts playback. Back presses go to the
 * player first, and onDestroy releases the Jzvd videos.
 */
package com.zalvodex.guorentong.myapplication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jzvd.Jzvd;
import cn.jzvd.custom.AGVideo;
import cn.jzvd.custom.JzVideoListener;

import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;

import java.util.ArrayList;
import java.util.TreeMap;

import org.jetbrains.annotations.Nullable;

public class FullScreenPlayerActivity extends CommonBaseActivity {
    public AGVideo videoPlayer;

    public String videoPath;
    public TreeMap<Long, String> dotPositions;
    public Intent intent;

    /**
     * The path is the only extra, under the same "videoPath" key that initData reads.
     */
    public static void start(Context context,String videoPath) {
        Intent intent=new Intent(context,FullScreenPlayerActivity.class);
        intent.putExtra("videoPath",videoPath);
        context.startActivity(intent);
    }

    @Override
    public void initListeners() {


        // Only backClick does anything, routed through onBackPressed so the player can handle it
        // first; the other callbacks are left empty.
        videoPlayer.setJzVideoListener(new JzVideoListener() {
            @Override
            public void gotoFullscreen() {

            }

            @Override
            public void backClick() {
                onBackPressed();
            }

            @Override
            public void gotoNormalScreen() {

            }

            @Override
            public void speedClick(float speed) {

            }

            @Override
            public void nextClick(int nextPosition) {

            }

            @Override
            public void defaultClick() {

            }

            @Override
            public void selectPartsClick() {

            }

            @Override
            public void experienceEnd() {

            }

            @Override
            public void throwingScreenClick() {

            }
        });
    }

    @Override
    public void initData() {
        intent = getIntent();
        videoPath = intent.getStringExtra("videoPath");
    }

    @Override
    public void initView() {

        // videoPath is read here, so it is null unless initData has already run.
        videoPlayer= (AGVideo) findViewById(R.id.jz_video);
        videoPlayer.setTinyEnable(false);
        videoPlayer.setTickDotsPositions(new ArrayList<>());
        videoPlayer.setSource(videoPath,null,1,null);

        videoPlayer.setTimeKeeperFlag(false);
        videoPlayer.startVideo();
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the press; only otherwise does the
        // activity close.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView, so the decor view carries the flag before
        // any content is laid out.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_player);

    }


    @Override
    public void onDestroy() {
        // Stops and releases Jzvd playback before the activity goes away.
        Jzvd.releaseAllVideos();
        super.onDestroy();

    }

}

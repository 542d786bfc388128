/*
 * Of these callbacks, VODPlayer here calls only onInit, onError, onPlayPause, onPlayResume,
 * onPlayStop and onSeek.
 */
package com.gensee.media;

import com.gensee.entity.DocInfo;
import java.util.List;

/* Stand-in for the Gensee streaming SDK class GSOLPlayer, which no registry serves: only the members the app calls. */
public class GSOLPlayer {
    public interface OnOLPlayListener {
        void onInit(int code, boolean isVideo, int totalTime, List<DocInfo> docInfos);
        void onPlayStop();
        void onPlayPause();
        void onPlayResume();
        void onPosition(int timestamp);
        void onSeek(int timestamp);
        void onError(int error);
        void onVideoStart();
        void onVideoEnd();
        void onCaching(boolean isCaching);
        void onAudioLevel(int level);
        void onDocInfo(List<DocInfo> docInfos);
        void onChat(List<com.gensee.entity.ChatMsg> chatMsgs);
        void onLayoutSet(int width, int height);
        void onPageSize(int extra, int pageIndex, int totalPage);
        void onVideoSize(int width, int height, int extra);
        void onBroadCastMsg(List<com.gensee.entity.BroadCastMsg> msgs);
        void onChatCensor(String msgId, String censorMsg);
        void onRecordInfo(long startTime, long recordTime, long pagebitSet);
    }
}

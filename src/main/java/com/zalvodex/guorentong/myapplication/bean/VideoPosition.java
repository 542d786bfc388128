/*
 * Holds one saved playback position for a video, keyed by videoId, with a Long id that stays null
 * when built with the two-argument or empty constructor.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class VideoPosition {

    public Long id;
    public String videoId;
    public int position;

    public VideoPosition(String videoId, int position) {//不包括id
        this.videoId = videoId;
        this.position = position;
    }
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the int position widened to long.
     */
    public long getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public VideoPosition(){
    }

    public VideoPosition(Long id, String videoId, int position) {
        this.id = id;
        this.videoId = videoId;
        this.position = position;
    }
}

/*
 * Holds the lesson menu answer: a result code, a message and a flat list of entries. Each entry
 * has public fields and a setter for every field. Entries do not hold their children. A caller
 * builds the chapter, section and lesson tree by matching each entry's parentId against another
 * entry's id. Because every field can be set, a screen can update an entry in place, for instance
 * its progress, without rebuilding the list.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

/**
 * The lesson menu of a course in the media player: its chapters, sections and lessons (type and
 * parentId give the tree), each lesson with its video (own or on the CC platform: ccSiteId, ccVideoId,
 * ccKey), duration, free preview time, transcoding state and the user's progress.
 */
public class LessonMenuBean {
    public int resultCode;
    public String message;
    /**
     * One flat list mixing chapters, sections and lessons in the order given. getData returns this
     * same list, so edits made through it change the bean itself.
     */
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The three cc fields are set and read independently; nothing here checks that all three
         * are present together before a video is looked up.
         */
        public String ccKey;
        public String ccSiteId;
        public String ccVideoId;
        public int coursewareType;
        /**
         * Both duration fields are strings and kept apart. No method here converts one into the
         * other, so each must be set on its own.
         */
        public String duration;
        public String durationText;
        public String fileId;
        public String fileUrl;
        public int freetime;
        public String id;
        public String name;
        public int opencourseFreetime;
        public String parentId;
        /**
         * progress is a double and studyProgress an int. The two are stored separately, and no
         * method keeps them in step when one is set.
         */
        public double progress;
        public String progressId;
        public int studyProgress;
        public String tag;
        public String transState;
        /**
         * type is a string while coursewareType and videoType are ints. The three are separate
         * fields, and none is derived from another here.
         */
        public String type;
        public String videoId;
        public int videoType;

        public String getCcKey() {
            return ccKey;
        }

        public void setCcKey(String ccKey) {
            this.ccKey = ccKey;
        }

        public String getCcSiteId() {
            return ccSiteId;
        }

        public void setCcSiteId(String ccSiteId) {
            this.ccSiteId = ccSiteId;
        }

        public String getCcVideoId() {
            return ccVideoId;
        }

        public void setCcVideoId(String ccVideoId) {
            this.ccVideoId = ccVideoId;
        }

        public int getCoursewareType() {
            return coursewareType;
        }

        public void setCoursewareType(int coursewareType) {
            this.coursewareType = coursewareType;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getDurationText() {
            return durationText;
        }

        public void setDurationText(String durationText) {
            this.durationText = durationText;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setFreetime(int freetime) {
            this.freetime = freetime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOpencourseFreetime() {
            return opencourseFreetime;
        }

        public void setOpencourseFreetime(int opencourseFreetime) {
            this.opencourseFreetime = opencourseFreetime;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public double getProgress() {
            return progress;
        }

        public void setProgress(double progress) {
            this.progress = progress;
        }

        public void setProgressId(String progressId) {
            this.progressId = progressId;
        }

        public int getStudyProgress() {
            return studyProgress;
        }

        public void setStudyProgress(int studyProgress) {
            this.studyProgress = studyProgress;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTransState() {
            return transState;
        }

        public void setTransState(String transState) {
            this.transState = transState;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public int getVideoType() {
            return videoType;
        }

        public void setVideoType(int videoType) {
            this.videoType = videoType;
        }
    }
}

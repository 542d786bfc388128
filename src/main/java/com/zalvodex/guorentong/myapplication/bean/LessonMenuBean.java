package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

/**
 * A course's lesson menu (catalog): its lessons and chapters, as ResponseParser builds them.
 */
public class LessonMenuBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One entry of the menu: a chapter or a lesson with its video, courseware and progress. */
    public static class DataBean {
        private int freetime;
        private String id;
        private String name;
        private String parentId;
        private double progress;
        private int studyProgress;
        private String tag;
        private String type;
        private String ccKey;
        private String ccSiteId;
        private String ccVideoId;
        private String duration;
        private String durationText;
        private String videoId;
        private int coursewareType;
        private String fileId;
        private String progressId;
        private String transState;
        private String fileUrl;
        private int opencourseFreetime;
        private int videoType;

        public int getFreetime() {
            return freetime;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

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

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public int getCoursewareType() {
            return coursewareType;
        }

        public void setCoursewareType(int coursewareType) {
            this.coursewareType = coursewareType;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getProgressId() {
            return progressId;
        }

        public void setProgressId(String progressId) {
            this.progressId = progressId;
        }

        public String getTransState() {
            return transState;
        }

        public void setTransState(String transState) {
            this.transState = transState;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public int getOpencourseFreetime() {
            return opencourseFreetime;
        }

        public void setOpencourseFreetime(int opencourseFreetime) {
            this.opencourseFreetime = opencourseFreetime;
        }

        public int getVideoType() {
            return videoType;
        }

        public void setVideoType(int videoType) {
            this.videoType = videoType;
        }
    }
}

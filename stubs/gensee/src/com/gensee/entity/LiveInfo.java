package com.gensee.entity;

/* Stand-in for the Gensee streaming SDK class LiveInfo, which no registry serves: only the members the app calls. */
public class LiveInfo {
    private String description;
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    private String scheduleInfo;
    public String getScheduleInfo() { return scheduleInfo; }
    private String speakerInfo;
    public String getSpeakerInfo() { return speakerInfo; }
    private String subject;
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
}

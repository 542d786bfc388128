/*
 * Mutable id and name pair for a course module; the two-argument constructor is the only one, so
 * each instance starts with both values set.
 */
package com.zalvodex.guorentong.myapplication.bean;

/**
 * Request_Course_Module as ResponseParser builds it from the platform's answer.
 */
public class Request_Course_Module {
    private long id;
    private String name;

    public Request_Course_Module(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

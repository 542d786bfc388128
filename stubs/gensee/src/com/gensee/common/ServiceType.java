package com.gensee.common;

/* Stand-in for the Gensee streaming SDK class ServiceType, which no registry serves: only the members the app calls. */
public enum ServiceType {
    WEBCAST, TRAINING
}

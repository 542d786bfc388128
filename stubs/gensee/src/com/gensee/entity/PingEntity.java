package com.gensee.entity;

/* Stand-in for the Gensee streaming SDK class PingEntity, which no registry serves: only the members the app calls. */
public class PingEntity {
}

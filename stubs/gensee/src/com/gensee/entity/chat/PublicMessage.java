package com.gensee.entity.chat;


/* Stand-in for the Gensee streaming SDK class PublicMessage, which no registry serves: only the members the app calls. */
public class PublicMessage extends AbsChatMessage {
}

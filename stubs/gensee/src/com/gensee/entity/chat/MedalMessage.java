package com.gensee.entity.chat;


/* Stand-in for the Gensee streaming SDK class MedalMessage, which no registry serves: only the members the app calls. */
public class MedalMessage extends AbsChatMessage {
}

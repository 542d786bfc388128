package com.gensee.chat.gif;


/* Stand-in for the Gensee streaming SDK class GifDrawalbe, which no registry serves: only the members the app calls. */
public class GifDrawalbe {
    public interface UpdateUIListen {
        void updateUI();
    }
}

package common;

import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.holder.qa.impl.QaMsgQueue;

/**
 * Clears what a live session leaves behind when its player closes: the chat and Q&A message
 * queues are process-wide, so without this the next room would open with the last one's messages.
 */
public class SessionCleaner {

    public static void clean() {
        MsgQueue.getIns().release();
        QaMsgQueue.getIns().release();
    }
}

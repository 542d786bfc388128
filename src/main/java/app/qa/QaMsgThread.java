/*
 * Adds a list of reply messages to a Q&A message.
 */
package app.qa;

import com.gensee.entity.qa.RtQaMsg;

import java.util.List;

public class QaMsgThread extends RtQaMsg {
    public List<RtQaMsg> replies;
}

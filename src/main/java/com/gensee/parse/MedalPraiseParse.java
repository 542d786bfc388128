/*
 * Parses an XML broadcast message into a MedalPraiseResult, filling it as start tags stream past
 * in onStartTag. A broadmessage element whose type attribute is "medal" or "favour" creates a
 * fresh result. A later medal or favour element supplies the user ids, time and counters. The
 * username, tousername and comment elements supply text by moving the parser one event forward.
 * parseMedalPraiseXml runs parseXml and returns whatever result then holds; result is not cleared
 * between calls, so it keeps its old value unless a qualifying broadmessage replaces it.
 */
package com.gensee.parse;

import com.gensee.entity.MedalPraiseResult;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class MedalPraiseParse extends PullBase {

	public MedalPraiseResult result;

	@Override
	public void onStartDoc(XmlPullParser parser) {

	}

	@Override
	public void onStartTag(String name, XmlPullParser parser) {
		if (NODE_BROADMESSAGE.equals(name)) {
			// Any other type leaves result as it was, so the later child elements fill nothing, or
			// fill an older result.
			String type = getAttrStrValue(parser, ATTR_TYPE);
			if ("medal".equals(type)
					|| "favour".equals(type)) {
				// Each qualifying broadmessage replaces the result, dropping any fields gathered
				// for an earlier one.
				result = new MedalPraiseResult();
				result.setMsgType(type);
			}
		} else if ("medal".equals(name)
				|| "favour".equals(name)) {
			if (null != result && result instanceof MedalPraiseResult) {
				// Attributes are read only after a broadmessage has created the result; a medal or
				// favour element seen first is ignored.
				result.setUserId(getAttrLongValue(parser, "userid"));
				result.setReceiveUserId(getAttrLongValue(parser, "touserid"));
				result.setTime(getAttrIntValue(parser, "time"));
				result.setSenderRemainNum(getAttrIntValue(parser,
						"senderremainnum"));
				result.setSenderSendNum(getAttrIntValue(parser,
						"sendersendnum"));
				result.setSenderRevNum(getAttrIntValue(parser, "senderrecvnum"));
				result.setReceiverRemainNum(getAttrIntValue(parser,
						"receiverremainnum"));
				result.setReceiverSendNum(getAttrIntValue(parser,
						"receiversendnum"));
				result.setReceiverRevNum(getAttrIntValue(parser,
						"receiverrecvnum"));
			}
		} else if (NODE_USER_NAME.equals(name)) {
			// Moves to the event after the start tag, which is expected to be the element's text.
			// Nothing is set if that step reached the end of the document.
			if (null != result && nextEventType(parser) != XmlPullParser.END_DOCUMENT) {
				String userName = parser.getText();
				result.setName(userName);
			}
		} else if (NODE_TO_USERNAME.equals(name)) {
			if (null != result && nextEventType(parser) != XmlPullParser.END_DOCUMENT) {
				String tousername = parser.getText();
				result.setReceiver(tousername);
			}
		} else if (NODE_COMMENT.equals(name)) {
			if (null != result && nextEventType(parser) != XmlPullParser.END_DOCUMENT) {
				String comment = parser.getText();
				result.setComment(comment);
			}
		}

	}

	@Override
	public void onEndTag(String name, XmlPullParser parser) {

	}

	@Override
	public void onEndDoc(XmlPullParser parser) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T toParse(InputStream stream) {
		return null;
	}

	public MedalPraiseResult parseMedalPraiseXml(String xml) {
		parseXml(xml);
		return result;
	}

	public static final String NODE_BROADMESSAGE = "broadmessage";
	public static final String NODE_USER_NAME = "username";
	public static final String NODE_TO_USERNAME = "tousername";
	public static final String NODE_COMMENT = "comment";
	public static final String ATTR_TYPE = "type";

}

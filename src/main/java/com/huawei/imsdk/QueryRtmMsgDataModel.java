/*
 * Wraps a QueryChannelRtmMessage as a MessageDatamodel. The constructor creates the request and
 * copies its message code into the model, buildJson serializes it with default Gson, and
 * getGroupId reports its channelId. Replacing the request through the setter does not update the
 * stored message code.
 */
package com.huawei.imsdk;

import com.google.gson.Gson;
import com.huawei.imsdk.msg.rtm.QueryChannelRtmMessage;

/**.
 * 查询频道消息数据模型
 */
public class QueryRtmMsgDataModel extends MessageDatamodel {
    public QueryChannelRtmMessage queryChannelRtmMessage;

    public QueryRtmMsgDataModel(){
        queryChannelRtmMessage = new QueryChannelRtmMessage();
        setMsgCode(queryChannelRtmMessage.getMsgCode());
    }

    @Override
    public String buildJson() {
        return new Gson().toJson(queryChannelRtmMessage);
    }

    @Override
    public long getGroupId() {
        // A null request gives group 0.
        if(queryChannelRtmMessage == null){
            return 0;
        }
        else {
            return queryChannelRtmMessage.channelId;
        }
    }

    public QueryChannelRtmMessage getQueryChannelRtmMessage() {
        return queryChannelRtmMessage;
    }

    public void setQueryChannelRtmMessage(QueryChannelRtmMessage queryChannelRtmMessage) {
        this.queryChannelRtmMessage = queryChannelRtmMessage;
    }
}

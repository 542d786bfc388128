/*
 * Wraps an RtmMessage and a delivery mode as a MessageDatamodel, and serializes them into an
 * envelope picked by contentType. buildJson puts types 0, 21 and 22 in a ChannelRTM together with
 * the delivery mode, and type 20 in a ChannelControlRTM whose byte arrays are written as Base64.
 * The constructors don't set the message code; buildJson sets it from the chosen envelope.
 */
package com.huawei.imsdk;

import com.huawei.imsdk.msg.data.RtmMessage;
import com.huawei.imsdk.msg.rtm.ChannelControlRTM;
import com.huawei.imsdk.msg.rtm.ChannelRTM;

import json.GsonBuilderHelper;

/**.
 * 发送频道消息数据模型
 */
public class RtmMessageDataModel extends MessageDatamodel {
    public byte deliverMode;

    public RtmMessage rtmMessage;

    public RtmMessageDataModel() {
        deliverMode = 0;
        rtmMessage = new RtmMessage();
    }

    /**
     * Takes the caller's message and sno as given; deliverMode is reset to 0.
     */
    public RtmMessageDataModel(RtmMessage rtmMessage, String sno) {
        deliverMode = 0;
        this.rtmMessage = rtmMessage;
        setSno(sno);
    }

    @Override
    public String buildJson() {
        // A null rtmMessage throws here, unlike in getGroupId, which returns 0 for it.
        switch (rtmMessage.contentType){
            case 0:
            case 21:
            case 22:
                ChannelRTM channelRtmData = new ChannelRTM();
                channelRtmData.clientMsgId = this.getClientMsgId();
                channelRtmData.rtmMessage = this.rtmMessage;
                channelRtmData.deliverMode = this.getDeliverMode();
                setMsgCode(channelRtmData.getMsgCode());
                return new GsonBuilderHelper().configure()
                        .create()
                        .toJson(channelRtmData);
            case 20:
                ChannelControlRTM channelControlRtmData = new ChannelControlRTM();
                channelControlRtmData.clientMsgId = this.getClientMsgId();
                channelControlRtmData.rtmControlMessage = this.rtmMessage;
                setMsgCode(channelControlRtmData.getMsgCode());
                return new GsonBuilderHelper().configure()
                        .registerTypeAdapter(byte[].class, new ByteArrayToBase64TypeAdapter())
                        .create()
                        .toJson(channelControlRtmData);
            // Any other contentType returns an empty string and leaves the message code unchanged.
            default:
                break;
        }
        return "";
    }

    @Override
    public long getGroupId() {
        if(rtmMessage == null){
            return 0;
        }
        else {
            return rtmMessage.channelId;
        }
    }

    public byte getDeliverMode() {
        return deliverMode;
    }

    public void setDeliverMode(byte deliverMode) {
        this.deliverMode = deliverMode;
    }

    public RtmMessage getRtmMessage() {
        return rtmMessage;
    }

    public void setRtmMessage(RtmMessage rtmMessage) {
        this.rtmMessage = rtmMessage;
    }
}

/*
 * Carries a flow-control report received as an extended conference message. parseXml copies the
 * text of the flow_control_report tag into flowControlReport and then calls ParseReport. Plain
 * getters expose that text and six TCP-related ints that start at 0.
 */
package com.huawei.media.data;

/**
 * 会议扩展控制指令:流控数据回报
 * 
 */
public class ConfExtendFlowControlMsg extends ConfExtendMsg
{
    public String flowControlReport;

    public int tcpLatency = 0;
    
    public int tcpJitter = 0;
    
    public int tcpSendRate = 0;

    public int tcpSendDelay = 0;
    
    public int tcpRmtSendRate = 0;

    public int tcpRmtSendDelay = 0;

    public ConfExtendFlowControlMsg()
    {
        super();

    }

    public String getFlowControlReport()
    {
        return flowControlReport;
    }

    @Override
    public void parseXml(String xmlStr, byte[] byData)
    {
        ConfXmlParser parser = new ConfXmlParser();

        // If the XML does not parse, flowControlReport keeps its previous value (null before any
        // successful parse) and ParseReport is not called.
        if (parser.parser(xmlStr))
        {
            flowControlReport = parser.getStringByTag("flow_control_report");

            ParseReport();
        }
    }
    
    private void ParseReport()
    {
    }

    public int getTcpJitter()
    {
        return tcpJitter;
    }

    public int getTcpLatency()
    {
        return tcpLatency;
    }

    /**
     * 接收方的发送方本地要求接收方需要把码率提升/降低到什么程度
     * @return
     */
    public int getTcpRmtSendDelay()
    {
        return tcpRmtSendDelay;
    }

    /**
     * 接收方的发送方本地要求发送方码率提升/降低到多少inc/dec
     * @return
     */
    public int getTcpRmtSendRate()
    {
        return tcpRmtSendRate;
    }

    /**
     * 发送方本地要求接收方(对端)降到接收方对端需要把码率提升/降低到什么程度
     * @return
     */
    public int getTcpSendDelay()
    {
        return tcpSendDelay;
    }

    /**
     * 发送方本地要求接收方(对端)码率提升/降低多少(inc/dec)
     * @return
     */
    public int getTcpSendRate()
    {
        return tcpSendRate;
    }
    
}

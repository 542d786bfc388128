/*
 * Collects one snapshot of session-wide figures in public fields grouped by topic: overall send
 * and receive totals, CPU and memory usage, audio and video totals, last-mile delay with gateway
 * round trip, and loss rates. Every getter and setter only reads or writes one field, so nothing
 * here sums the audio and video figures into the overall ones or checks that they agree; whoever
 * fills the object sets each group separately.
 */
package com.huawei.mmr.models;

public class HRTCOnStats {
    /**
     * Recv and send bitrate
     */
    public int sendBitRate;

    public int receiveBitRate;

    /**
     * Byte counts use long and bit rates use int throughout, so a running byte total past the int
     * range still fits.
     */
    public long sendBytes;

    public long receiveBytes;

    /**
     * CPU and memory usage
     */
    public double cpuAppUsage;

    /**
     * cpuTotalUsage and the two memory ratio fields are doubles, while memoryAppUsageInKbytes
     * beside them is an int.
     */
    public double cpuTotalUsage;

    public double memoryAppUsageRatio;

    public double memoryTotalUsageRatio;

    public int memoryAppUsageInKbytes;

    /**
     * Local and remote Audio indicators
     */
    public int receiveAudioBitRate;

    public long receiveAudioBytes;

    public int sendAudioBitRate;

    public long sendAudioBytes;

    /**
     * Local and remote video indicators
     */
    public int receiveVideoBitRate;

    public long receiveVideoBytes;

    public int sendVideoBitRate;

    public long sendVideoBytes;

    /**
     * Last mile network quality
     */
    public int lastmileDelay;

    /**
     * gatewayRtt sits in the last-mile group with lastmileDelay; both are ints starting at zero.
     */
    public int gatewayRtt;

    /**
     * loss rate
     */
    public int receiveLossRate;

    public int sendLossRate;

    public double getCpuAppUsage() { return cpuAppUsage; }

    public double getCpuTotalUsage() { return cpuTotalUsage; }

    public int getGatewayRtt() { return gatewayRtt; }

    public int getLastmileDelay() { return lastmileDelay; }

    public int getMemoryAppUsageInKbytes() { return memoryAppUsageInKbytes; }

    public double getMemoryAppUsageRatio() { return memoryAppUsageRatio; }

    public double getMemoryTotalUsageRatio() { return memoryTotalUsageRatio; }

    public int getReceiveAudioBitRate() { return receiveAudioBitRate; }

    public long getReceiveAudioBytes() { return receiveAudioBytes; }

    public int getReceiveBitRate() { return receiveBitRate; }

    public long getReceiveBytes() { return receiveBytes; }

    public int getReceiveLossRate() { return receiveLossRate; }

    public int getReceiveVideoBitRate() { return receiveVideoBitRate; }

    public long getReceiveVideoBytes() { return receiveVideoBytes; }

    /**
     * This getter, getSendBitRate and getSendVideoBitRate return long although their fields and
     * setters use int, so the stored value is widened on return; the receive-side bit rate getters
     * return int.
     */
    public long getSendAudioBitRate() { return sendAudioBitRate; }

    public long getSendAudioBytes() { return sendAudioBytes; }

    public long getSendBitRate() { return sendBitRate; }

    public long getSendBytes() { return sendBytes; }

    public int getSendLossRate() { return sendLossRate; }

    public long getSendVideoBitRate() { return sendVideoBitRate; }

    public long getSendVideoBytes() { return sendVideoBytes; }

    /**
     * Setters take each field's own type and store the value as given, with no range check, so
     * negative or out-of-range figures pass through unchanged.
     */
    public void setCpuAppUsage(double cpuAppUsage) { this.cpuAppUsage = cpuAppUsage; }

    public void setCpuTotalUsage(double cpuTotalUsage) { this.cpuTotalUsage = cpuTotalUsage; }

    public void setGatewayRtt(int gatewayRtt) { this.gatewayRtt = gatewayRtt; }

    public void setLastmileDelay(int lastmileDelay) { this.lastmileDelay = lastmileDelay; }

    public void setMemoryAppUsageInKbytes(int memoryAppUsageInKbytes) {
        this.memoryAppUsageInKbytes = memoryAppUsageInKbytes;
    }

    public void setMemoryAppUsageRatio(double memoryAppUsageRatio) {
        this.memoryAppUsageRatio = memoryAppUsageRatio;
    }

    public void setMemoryTotalUsageRatio(double memoryTotalUsageRatio) {
        this.memoryTotalUsageRatio = memoryTotalUsageRatio;
    }

    public void setReceiveAudioBitRate(int receiveAudioBitRate) { this.receiveAudioBitRate = receiveAudioBitRate; }

    public void setReceiveAudioBytes(long receiveAudioBytes) { this.receiveAudioBytes = receiveAudioBytes; }

    public void setReceiveBitRate(int receiveBitRate) { this.receiveBitRate = receiveBitRate; }

    public void setReceiveBytes(long receiveBytes) { this.receiveBytes = receiveBytes; }

    public void setReceiveLossRate(int receiveLossRate) { this.receiveLossRate = receiveLossRate; }

    public void setReceiveVideoBitRate(int receiveVideoBitRate) { this.receiveVideoBitRate = receiveVideoBitRate; }

    public void setReceiveVideoBytes(long receiveVideoBytes) { this.receiveVideoBytes = receiveVideoBytes; }

    public void setSendAudioBitRate(int sendAudioBitRate) { this.sendAudioBitRate = sendAudioBitRate; }

    public void setSendAudioBytes(long sendAudioBytes) { this.sendAudioBytes = sendAudioBytes; }

    public void setSendBitRate(int sendBitRate) { this.sendBitRate = sendBitRate; }

    public void setSendBytes(long sendBytes) { this.sendBytes = sendBytes; }

    public void setSendLossRate(int sendLossRate) { this.sendLossRate = sendLossRate; }

    public void setSendVideoBitRate(int sendVideoBitRate) { this.sendVideoBitRate = sendVideoBitRate; }

    public void setSendVideoBytes(long sendVideoBytes) { this.sendVideoBytes = sendVideoBytes; }
}

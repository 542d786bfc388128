package com.huawei.mmr.models;

import com.huawei.mmrallplatform.HRTCEnums;

import java.nio.ByteBuffer;

/**
 * This class represents an audio frame.
 */
public class HRTCAudioFrame {
    /**
     * The type of the audio frame.
     */
    public HRTCEnums.HRTCAudioFrameType frameType;

    /**
     * rate of recording audio frame
     */
    public int samplesPerSec;

    /**
     * sample rate of recording audio frame
     */
    public int sampleRate;

    /**
     * The number of bytes per sample.
     */
    public int bytesPerSample;

    /**
     * The number of audio channels.
     */
    public int channels;

    /**
     * ByteBuffer of recording audio frame
     */
    public ByteBuffer buffer;

    /**
     * byte array of recording audio frame
     */
    public byte[] data;

    /**
     * Builds a frame backed by a ByteBuffer and leaves data null, so readers must check which of
     * the two holds the samples.
     */
    public HRTCAudioFrame(HRTCEnums.HRTCAudioFrameType frameType, int sampleRate, int samplesPerSec,
                     int bytesPerSample, int channels, ByteBuffer buffer) {
        this.frameType = frameType;
        this.sampleRate = sampleRate;
        this.samplesPerSec = samplesPerSec;
        this.bytesPerSample = bytesPerSample;
        this.channels = channels;
        this.buffer = buffer;
    }

    /**
     * Builds a frame backed by a byte array and leaves buffer null. Both constructors take
     * sampleRate before samplesPerSec, so swapping those two int arguments still compiles.
     */
    public HRTCAudioFrame(HRTCEnums.HRTCAudioFrameType frameType, int sampleRate, int samplesPerSec,
                   int bytesPerSample, int channels, byte[] data) {
        this.frameType = frameType;
        this.sampleRate = sampleRate;
        this.samplesPerSec = samplesPerSec;
        this.bytesPerSample = bytesPerSample;
        this.channels = channels;
        this.data = data;
    }

    /**
     * Returns the stored reference, not a copy, so changes made through it reach this frame.
     */
    public ByteBuffer getByteBuffer() { return buffer; }

    public int getBytesPerSample() { return bytesPerSample; }

    public int getChannels() { return channels; }

    public byte[] getData() { return data; }

    public HRTCEnums.HRTCAudioFrameType getFrameType() { return frameType; }

    public int getSampleRate() { return sampleRate; }

    public int getSamplesPerSec() { return samplesPerSec; }
}

/*
 * Encodes values into the buffer held by bs_ as a sequence of field indexes, each followed by its
 * value, which BinaryInStream parses back. Each public write(index, value) emits the index and
 * then the value, and null objects are omitted entirely so the reader sees the field as absent and
 * uses its default. Nested content is bracketed by NEST_BEGIN and NEST_END markers:
 * BinaryCodecInterface objects, collections, maps and map entries. Collection elements are written
 * at index 0, and each map entry as a pair with key at 1 and value at 2. getBytes and str read the
 * result, and reset clears the buffer for reuse.
 */
package com.huawei.hwm.logger.nbr;

import com.huawei.hwm.logger.base.Bytes;
import com.huawei.hwm.logger.base.Istr;
import com.huawei.hwm.logger.util.Dumpable;
import com.huawei.hwm.logger.util.Dumper;

import java.util.Collection;
import java.util.Map;

/**
 * 二进制输出流
 */
public class BinaryOutStream implements Dumpable
{
    /**
     * 获取二进制数组
     */
    public byte[] getBytes()
    {
        // Reflects every write made since construction or the last reset.
        return str().getBytes();
    }

    /**
     * 继承接口Dumpable中的方法
     */
    @Override
    public void dump(final Dumper dumper)
    {
        if (null == dumper)
        { return; }
        dumper.enter(BinaryOutStream.class.getName());
        dumper.write("buffer", bs_.str());
        dumper.leave();
    }

    /**
     * 输出bool值
     */
    public void write(final int index, final boolean value)
    {
        // Primitives can't be null, so they are always written; the index goes first so the reader
        // can attach the value to its field.
        writeRaw(index);
        write(value);
    }

    /**
     * 输出char值
     */
    public void write(final int index, final char value)
    {
        writeRaw(index);
        write(value);
    }

    /**
     * 输出byte值
     */
    public void write(final int index, final byte value)
    {
        writeRaw(index);
        write(value);
    }

    /**
     * 输出short值
     */
    public void write(final int index, final short value)
    {
        writeRaw(index);
        write(value);
    }

    /**
     * 输出int值
     */
    public void write(final int index, final int value)
    {
        writeRaw(index);
        write(value);
    }

    /**
     * 输出long值
     */
    public void write(final int index, final long value)
    {
        writeRaw(index);
        write(value);
    }

    /**
     * 输出byte[]
     */
    public void write(final int index, final byte[] value)
    {
        // Null arrays and objects are skipped, index included, rather than written as empty, so
        // the decoder returns the caller's default for this field.
        if (null != value)
        {
            writeRaw(index);
            write(value);
        }
    }

    /**
     * 输出byte[]
     */
    public void write(final int index, final byte[] value, final int len)
    {
        if (null != value)
        {
            writeRaw(index);
            write(value, len);
        }
    }

    /**
     * 输出byte[]
     */
    public void write(final int index, final byte[] value, final int pos, final int len)
    {
        if (null != value)
        {
            writeRaw(index);
            write(value, pos, len);
        }
    }

    /**
     * 向二进制输出流对象输出Boolean类型的值
     */
    public void write(final int index, final Boolean value)
    {
        if (null != value)
        {
            writeRaw(index);
            write(value);
        }
    }

    /**
     * 向二进制输出流对象输出Character类型的值
     */
    public void write(final int index, final Character value)
    {
        if (null != value)
        {
            writeRaw(index);
            write(value);
        }
    }

    /**
     * 向二进制输出流对象输出Byte类型的值
     */
    public void write(final int index, final Byte value)
    {
        if (null != value)
        {
            writeRaw(index);
            write(value);
        }
    }

    /**
     * 向二进制输出流对象输出Short类型的值
     */
    public void write(final int index, final Short value)
    {
        if (null != value)
        {
            writeRaw(index);
            write(value);
        }
    }

    /**
     * 向二进制输出流对象输出Integer类型的值
     */
    public void write(final int index, final Integer value)
    {
        if (null != value)
        {
            writeRaw(index);
            write(value);
        }
    }

    /**
     * 向二进制输出流对象输出Long类型的值
     */
    public void write(final int index, final Long value)
    {
        if (null != value)
        {
            writeRaw(index);
            write(value);
        }
    }

    /**
     * 向二进制输出流对象输出字符串
     */
    public void write(final int index, final String value)
    {
        if (null != value)
        {
            writeRaw(index);
            write(value);
        }
    }

    /**
     * 向二进制输出流对象输出Bytes类型的值
     */
    public void write(final int index, final Bytes value)
    {
        if (null != value)
        {
            writeRaw(index);
            write(value);
        }
    }

    /**
     * 向二进制输出流对象输出Istr类型的值
     */
    public void write(final int index, final Istr value)
    {
        if (null != value)
        {
            writeRaw(index);
            write(value);
        }
    }

    /**
     * 向二进制输出流对象中输出继承BinaryCodecInterface的数据
     */
    public void write(final int index, final BinaryCodecInterface value)
    {
        if (null != value)
        {
            writeRaw(index);
            write(value);
        }
    }

    /**
     * 向二进制输出流对象输出Collection数据
     */
    public <T> void write(final int index, final Collection<T> value)
    {
        if (null != value)
        {
            writeRaw(index);
            write(value);
        }
    }

    /**
     * 向二进制输出流对象输出Map数据
     */
    public <K, V> void write(final int index, final Map<K, V> value)
    {
        if (null != value)
        {
            writeRaw(index);
            write(value);
        }
        
    }

    /**
     * The entry goes to the nested writer below, which frames its key and value as their own unit.
     */
    private <K, V> void write(final int index, final Map.Entry<K, V> value)
    {
        if (null != value)
        {
            writeRaw(index);
            write(value);
        }
    }

    /**
     * Collection elements and map keys and values are statically typed as T, so they land in this
     * overload and are encoded by their runtime type in write(T).
     */
    private <T> void write(final int index, final T value)
    {
        if (null != value)
        {
            writeRaw(index);
            write(value);
        }
    }

    private void write(final boolean value)
    { bs_.write(value); }
    
    private void write(final char value)
    { bs_.write(value); }

    private void write(final byte value)
    { bs_.write(value); }

    private void write(final short value)
    { bs_.write(value); }

    private void write(final int value)
    { bs_.write(value); }

    private void write(final long value)
    { bs_.write(value); }

    private void write(final byte[] value)
    { bs_.write(value); }

    private void write(final byte[] value, final int len)
    { bs_.write(value, len); }

    private void write(final byte[] value, final int pos, final int len)
    { bs_.write(value, pos, len); }

    private void write(final Boolean value)
    { bs_.write(value); }
    
    private void write(final Character value)
    { bs_.write(value); }

    private void write(final Byte value)
    { bs_.write(value); }

    private void write(final Short value)
    { bs_.write(value); }

    private void write(final Integer value)
    { bs_.write(value); }

    private void write(final Long value)
    { bs_.write(value); }

    private void write(final String value)
    { bs_.write(value); }

    private void write(final Bytes value)
    { bs_.write(value); }

    private void write(final Istr value)
    { bs_.write(value); }

    /**
     * 向二进制输出流对象中输出结构体数据类型
     */
    public void write(final BinaryCodecInterface value)
    {
        // A null object writes a bare 0 instead of a nested block; otherwise the object writes its
        // own indexed fields between the nest markers.
        if (null == value)
        {
            writeRaw(0);
        }
        else
        {
            nestBegin();
            value.encode(this);
            nestEnd();
        }
    }

    private <T> void write(final Collection<T> value)
    {
        nestBegin();
        if (null != value)
        {
            // Every element is written at index 0, so only their order identifies them; null
            // elements are skipped and don't appear in the decoded list.
            for (final T t: value)
            { write(0, t); }
        }
        nestEnd();
    }

    private <K, V> void write(final Map<K, V> value)
    {
        nestBegin();
        if (null != value)
        {
            // Entries are written in the map's iteration order; BinaryInStream rebuilds them into
            // a TreeMap by default.
            for (final Map.Entry<K, V> entry: value.entrySet())
            { write(0, entry); }
        }
        nestEnd();
    }

    private <K, V> void write(final Map.Entry<K, V> value)
    {
        nestBegin();
        if (null != value)
        {
            write(1, value.getKey());
            // A null key or value is left out of the pair; on decode a missing key drops the
            // entry, and a missing value comes back as the reader's default.
            write(2, value.getValue());
        }
        nestEnd();
    }

    /**
     * BinaryCodecInterface is checked first, so structured objects are encoded through their own
     * encode. Types not listed throw the unchecked UnsupportedOperationException, whereas the
     * reader raises CodecException.
     */
    private <T> void write(final T value)
    {
        if (null == value)
        {
            writeRaw(0);
        }
        else if (value instanceof BinaryCodecInterface)
        {
            write((BinaryCodecInterface)value);
        }
        else if (value instanceof Bytes)
        {
            write((Bytes)value);
        }
        else if (value instanceof byte[])
        {
            write((byte[])value);
        }
        else if (value instanceof String)
        {
            write((String)value);
        }
        else if (value instanceof Long)
        {
            write((Long)value);
        }
        else if (value instanceof Integer)
        {
            write((Integer)value);
        }
        else if (value instanceof Short)
        {
            write((Short)value);
        }
        else if (value instanceof Byte)
        {
            write((Byte)value);
        }
        else if (value instanceof Character)
        {
            write((Character)value);
        }
        else if (value instanceof Boolean)
        {
            write((Boolean)value);
        }
        else
        {
            throw new UnsupportedOperationException("encoding unsupported type = " + value.getClass().getName());
        }
    }

    /**
     * The nest markers are emitted through writeRaw, the same call used for field indexes.
     */
    private void nestBegin()
    { writeRaw(BinaryStream.NEST_BEGIN); }

    private void nestEnd()
    { writeRaw(BinaryStream.NEST_END); }

    private void writeRaw(final int index)
    { bs_.writeRaw(index); }

    private void writeRaw(final byte[] data)
    { bs_.writeRaw(data); }

    /**
     * Clears bs_ so the same stream can encode another message.
     */
    public void reset()
    {
        bs_.reset();
    }

    public Istr str()
    {
        return bs_.str();
    }

    /**
     * Holds all encoded output; every write ends in a call on it.
     */
    public BinaryStream bs_ = new BinaryStream();
}

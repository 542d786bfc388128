/*
 * Decodes a parsed tree of indexed values, in the layout BinaryOutStream writes, back into Java
 * values. The byte and Istr constructors parse the whole input once into value_. Each public
 * read(index, def, ...) wraps the child at that index in a fresh stream and decodes it with a
 * private typed read. An absent value yields the supplied default, so fields missing from the
 * input fall back without error. Structured objects implement BinaryCodecInterface and pull their
 * own fields through this stream in decode, while collections and maps are lists of nested
 * children.
 */
package com.huawei.hwm.logger.nbr;

import com.huawei.hwm.logger.base.Bytes;
import com.huawei.hwm.logger.base.Istr;
import com.huawei.hwm.logger.log.Logger;
import com.huawei.hwm.logger.util.Dumpable;
import com.huawei.hwm.logger.util.Dumper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 二进制输入流
 */
public class BinaryInStream implements Dumpable
{
    /**
     * Every indexed read follows this pattern: get(index) is null when this stream holds no value,
     * and the new stream then returns def.
     */
    public boolean read(final int index, final boolean def)
    { return new BinaryInStream(get(index)).read(def); }

    public char read(final int index, final char def)
    { return new BinaryInStream(get(index)).read(def); }

    public byte read(final int index, final byte def)
    { return new BinaryInStream(get(index)).read(def); }

    public short read(final int index, final short def)
    { return new BinaryInStream(get(index)).read(def); }

    public int read(final int index, final int def)
    { return new BinaryInStream(get(index)).read(def); }

    public long read(final int index, final long def)
    { return new BinaryInStream(get(index)).read(def); }

    public Boolean read(final int index, final Boolean def)
    { return new BinaryInStream(get(index)).read(def); }

    public Character read(final int index, final Character def)
    { return new BinaryInStream(get(index)).read(def); }

    public Byte read(final int index, final Byte def)
    { return new BinaryInStream(get(index)).read(def); }

    public Short read(final int index, final Short def)
    { return new BinaryInStream(get(index)).read(def); }

    public Integer read(final int index, final Integer def)
    { return new BinaryInStream(get(index)).read(def); }

    public Long read(final int index, final Long def)
    { return new BinaryInStream(get(index)).read(def); }

    public String read(final int index, final String def)
    throws CodecException
    { return new BinaryInStream(get(index)).read(def); }

    public Bytes read(final int index, final Bytes def)
    { return new BinaryInStream(get(index)).read(def); }

    public byte[] read(final int index, final byte[] def)
    { return new BinaryInStream(get(index)).read(def); }

    /**
     * Reads any supported type by class; with a null def, an instance of cls is created first, and
     * its runtime type picks the decoder.
     */
    public <T> T read(final int index, final T def, final Class<? extends T> cls)
    throws CodecException
    { return new BinaryInStream(get(index)).read(def, cls); }

    public <T> Collection<T> read(final int index, final Collection<T> def, final Class<? extends T> cls)
    throws CodecException
    { return new BinaryInStream(get(index)).read(def, cls); }

    public BinaryInStream(final byte[] data)
    throws CodecException
    { init(data); }

    public BinaryInStream(final Istr istr)
    throws CodecException
    { init(istr); }

    /**
     * A null value makes every read on this stream return its default.
     */
    public BinaryInStream(final ValueBase value)
    { value_ = value; }

    /**
     * 读出结构体BinaryCodecInterface型数据
     */
    public <T extends BinaryCodecInterface> T read(final T t)
    throws CodecException
    {
        if (null == t) {
            throw new CodecException("not allocated");
        }
        // The object fills itself by calling indexed reads on this stream, so its field indexes
        // must match the ones its encode writes.
        t.decode(this);
        return t;
    }

    private boolean read(final boolean def)
    {
        if (is_null())
        { return def; }
        // A boolean is true when the first byte of its value is non-zero.
        return !(0 == value_string().get(0));
    }

    private char read(final char def)
    {
        if (is_null())
        { return def; }
        // Integral values are decoded as a long by BinaryStream.readInt and then narrowed by the
        // cast, so out-of-range values wrap; e.g. 300 read as a byte gives 44.
        return (char)BinaryStream.readInt(value_string());
    }

    private byte read(final byte def)
    {
        if (is_null())
        { return def; }
        return (byte)BinaryStream.readInt(value_string());
    }

    private short read(final short def)
    {
        if (is_null())
        { return def; }
        return (short)BinaryStream.readInt(value_string());
    }

    private int read(final int def)
    {
        if (is_null())
        { return def; }
        return (int)BinaryStream.readInt(value_string());
    }

    private long read(final long def)
    {
        if (is_null())
        { return def; }
        return BinaryStream.readInt(value_string());
    }

    private Boolean read(final Boolean def)
    {
        if (is_null())
        { return def; }
        final Istr str = value_string();
        // Unlike the primitive reads, the boxed reads distinguish a missing value (returning def)
        // from a present but empty one (returning null).
        if (null == str || true == str.empty())
        { return null; }
        return (0 != str.get(0));
    }

    private Character read(final Character def)
    {
        if (is_null())
        { return def; }
        final Istr str = value_string();
        if (null == str || true == str.empty())
        { return null; }
        return (char)BinaryStream.readInt(str);
    }

    private Byte read(final Byte def)
    {
        if (is_null())
        { return def; }
        final Istr str = value_string();
        if (null == str || true == str.empty())
        { return null; }
        return (byte)BinaryStream.readInt(str);
    }

    private Short read(final Short def)
    {
        if (is_null())
        { return def; }
        final Istr str = value_string();
        if (null == str || true == str.empty())
        { return null; }
        return (short)BinaryStream.readInt(str);
    }

    private Integer read(final Integer def)
    {
        if (is_null())
        { return def; }
        final Istr str = value_string();
        if (null == str || true == str.empty())
        { return null; }
        return (int)BinaryStream.readInt(str);
    }

    private Long read(final Long def)
    {
        if (is_null())
        { return def; }
        final Istr str = value_string();
        if (null == str || true == str.empty())
        { return null; }
        return BinaryStream.readInt(str);
    }

    private String read(final String def)
    throws CodecException
    {
        if (is_null())
        { return def; }
        String result = null;
        final Istr str = value_string();
        // A present but empty value becomes an empty string rather than def.
        if (null == str || str.empty())
        { return new String(); }
        try
        { result = new String(str.buf(), str.pos(), str.len(), BinaryStream.DEFAULT_CHARSET); }
        catch (final UnsupportedEncodingException e)
        {
            Logger.beginError().p(e).end();
            throw new CodecException(e.toString());
        }
        return result;
    }

    /**
     * A non-null def is reused: the data is assigned into it, so the caller's object is changed in
     * place. A missing value returns def as given, possibly null.
     */
    private Bytes read(Bytes def)
    {
        final Istr str = value_string();
        if (!is_null() && null != str)
        {
            if (null == def)
            { def = new Bytes(str); }
            else
            { def.assign(str); }
        }
        return def;
    }

    private byte[] read(final byte[] def)
    {
        if (is_null())
        { return def; }
        final Istr str = value_string();
        if (null == str)
        { return null; }
        // A present value returns its bytes; def is returned only when the value is absent.
        return str.getBytes();
    }

    private <T> T read(T def, final Class<? extends T> cls)
    throws CodecException
    {
        // create returns def if one is given, otherwise a new cls instance; for boxed types that
        // is zero or false, so an absent value yields e.g. 0L instead of null.
        def = create(def, cls);

        if (null != def)
        {
            // The checks run on def's runtime type, not on cls, so a non-null def of another class
            // selects its own decoder, and cls.cast then throws if the two don't match.
            if (def instanceof BinaryCodecInterface)
            { def = cls.cast(read((BinaryCodecInterface)def)); }
            else if (def instanceof Bytes)
            { def = cls.cast(read((Bytes)def)); }
            else if (def instanceof byte[])
            { def = cls.cast(read((byte[])def)); }
            else if (def instanceof String)
            { def = cls.cast(read((String)def)); }
            else if (def instanceof Long)
            { def = cls.cast(read((Long)def)); }
            else if (def instanceof Integer)
            { def = cls.cast(read((Integer)def)); }
            else if (def instanceof Short)
            { def = cls.cast(read((Short)def)); }
            else if (def instanceof Byte)
            { def = cls.cast(read((Byte)def)); }
            else if (def instanceof Character)
            { def = cls.cast(read((Character)def)); }
            else if (def instanceof Boolean)
            { def = cls.cast(read((Boolean)def)); }
            else
            { throw new CodecException("decoding unsupported type = " + cls.getName()); }
        }
        return def;
    }

    private <T> Collection<T> read(Collection<T> def, final Class<? extends T> cls)
    throws CodecException
    {
        // Decoded items are appended to def, or to a new ArrayList if def is null; items that
        // decode to null, such as present but empty boxed values, are skipped.
        if (is_null())
        { return def; }
        final List<ValueItem> list = value_list();
        if (null == list)
        { return def; }
        if (null == def)
        { def = new ArrayList<T>(); }
        for (final ValueItem item: list)
        {
            final T t = new BinaryInStream(item.value()).read((T)null, cls);
            if (null != t)
            { def.add(t); }
        }
        return def;
    }

    /**
     * Each list item is a nested pair with the key at index 1 and the value at index 2. A new map
     * is a TreeMap, so keys must be mutually comparable, and pairs whose key decodes to null are
     * dropped. A value that is absent at index 2 comes back as create's default; e.g. with vlc
     * Long.class it reads as 0L, not null.
     */
    private <K, V> Map<K, V> read(Map<K, V> def, final Class<? extends K> kyc, final Class<? extends V> vlc)
    throws CodecException
    {
        if (is_null())
        { return def; }
        final List<ValueItem> list = value_list();
        if (null == list)
        { return def; }
        if (null == def)
        { def = new TreeMap<K, V>(); }
        for (final ValueItem item: list)
        {
            final BinaryInStream bis = new BinaryInStream(item.value());
            final K kt = bis.read(1, (K)null, kyc);
            final V vt = bis.read(2, (V)null, vlc);
            if (null != kt)
            { def.put(kt, vt); }
        }
        return def;
    }

    /**
     * 继承接口Dumpable中的方法
     */
    @Override
    public void dump(final Dumper dumper)
    {
        if (null == dumper)
        { return; }
        dumper.enter(BinaryInStream.class.getName());
        dumper.write("value", value_);
        dumper.leave();
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor. The boxed wrappers have none,
     * so InstantiationException routes them to the zero or false defaults below, while String
     * yields an empty string.
     */
    public static <T> T create(final T def, final Class<? extends T> cls)
    throws CodecException
    {
        if (null != def)
        { return def; }
        if (null == cls)
        { return null; }
        try
        { return cls.newInstance(); }
        catch (final InstantiationException e)
        {
            if      (cls == Long.class)
            { return cls.cast((long)0); }
            else if (cls == Integer.class)
            { return cls.cast((int)0); }
            else if (cls == Short.class)
            { return cls.cast(new Short((short)0)); }
            else if (cls == Byte.class)
            { return cls.cast((byte)0); }
            else if (cls == Character.class)
            { return cls.cast(new Character((char)0)); }
            else if (cls == Boolean.class)
            { return cls.cast(Boolean.FALSE); }
            else
            { throw new CodecException("creating unsupported type = " + cls.getName()); }
        }
        catch (final IllegalAccessException e)
        { throw new CodecException(e.toString()); }
    }

    private ValueBase get(final int index)
    { return null != value_ ? value_.get(index) : null; }

    private void init(final byte[] data)
    throws CodecException
    { init(new Istr(data)); }

    /**
     * The whole input is parsed once here; later reads only walk the resulting tree.
     */
    private void init(final Istr istr)
    throws CodecException
    { value_ = Parser.from(istr); }

    private boolean is_null()
    { return null == value_; }

    private List<ValueItem> value_list()
    { return is_null() ? null : value_.value_list(); }

    private Istr value_string()
    { return is_null() ? null : value_.value_string(); }

    /**
     * Root of the parsed tree; null means there is no value, which every read turns into its
     * default.
     */
    public ValueBase value_;
}

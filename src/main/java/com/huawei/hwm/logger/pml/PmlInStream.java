package com.huawei.hwm.logger.pml;

import com.huawei.hwm.logger.base.Bytes;
import com.huawei.hwm.logger.base.InStreamInterface;
import com.huawei.hwm.logger.pml.ntv.Unit;
import com.huawei.hwm.logger.pml.ntv.ValueBase;

import java.util.Collection;
import java.util.List;

/**
 * PmlInStream
 */
//PmlInStream using user stream and provide PML read APIs
public class PmlInStream {
    /**
     * Null only when the stream was built from a null Unit. The accessors below then return null,
     * Unit.NULL or true instead of throwing.
     */
    public      Unit    unit_;

    /**
     * Keeps the given unit as is. No parsing happens here, and null is accepted.
     */
    public PmlInStream(Unit rhs) {
        init(rhs);
    }

    /**
     * Parsing runs inside the constructor, so a syntax error surfaces here as CodecException.
     */
    public PmlInStream(String rhs) throws CodecException {
        init(rhs);
    }

    /**
     * Parsing runs inside the constructor and reads from the caller's stream. Errors surface here
     * as CodecException.
     */
    public PmlInStream(InStreamInterface rhs) throws CodecException {
        init(rhs);
    }

    /** get children
     * @return List - children list
     */
    public List<Unit> children() {
        // Returns null, not an empty list, when there is no unit.
        return (unit_ != null) ? unit_.children() : null;
    }

    /** encode unit
     * @param stringBuilder - encode string buffer
     * @param isEscapeAll - is escape all
     * @param eol - EOL
     */
    public void encode(StringBuilder stringBuilder, boolean isEscapeAll, String eol) {
        // Goes through unit(), so a missing unit is encoded as Unit.NULL rather than throwing.
        unit().encode(stringBuilder, isEscapeAll, eol);
    }

    /** get leaf unit with name
     * @param name - name
     * @return Unit - leaf unit
     */
    public Unit get(String name) {
        // Returns Unit.NULL when there is no unit, so the named reads below can be chained without
        // a null check.
        return (unit_ != null) ? unit_.get(name) : Unit.NULL;
    }

    /** check PmlInStream is empty or not
     * @return boolean - true if PmlInStream is empty
     */
    public boolean isEmpty() {
        // A missing unit counts as empty here, and as null in is_null.
        return (unit_ == null) || unit_.valueIsEmpty();
    }

    /** check PmlInStream is PML Null: NULL(null)
     * @return boolean - true if PmlInStream is NULL
     */
    public boolean is_null() {
        return (unit_ == null) || (unit_.is_null());
    }

    /** get unit name
     * @return String - unit name
     */
    public String name() {
        // Unlike unit(), the methods name(), type() and value() return null when there is no unit.
        return (unit_ == null) ? null : unit_.name();
    }

    /** read given name's unit as boolean
     * @param name - unit name
     * @param defaultValue - default return value
     * @return boolean - unit as boolean
     * @throws CodecException
     */
    public boolean read(String name, boolean defaultValue) throws CodecException {
        // Each named read looks up the child with get(name). Conversion to the requested type and
        // use of the default are left to Unit.read.
        return get(name).read(defaultValue);
    }

    /** read given name's unit as char
     * @param name - unit name
     * @param defaultValue - default return value
     * @return char - unit as char
     * @throws CodecException
     */
    public char read(String name, char defaultValue) throws CodecException {
        return get(name).read(defaultValue);
    }

    /** read given name's unit as byte
     * @param name - unit name
     * @param defaultValue - default return value
     * @return byte - unit as byte
     * @throws CodecException
     */
    public byte read(String name, byte defaultValue) throws CodecException {
        return get(name).read(defaultValue);
    }

    /** read given name's unit as short
     * @param name - unit name
     * @param defaultValue - default return value
     * @return short - unit as short
     * @throws CodecException
     */
    public short read(String name, short defaultValue) throws CodecException {
        return get(name).read(defaultValue);
    }

    /** read given name's unit as int
     * @param name - unit name
     * @param defaultValue - default return value
     * @return int - unit as int
     * @throws CodecException
     */
    public int read(String name, int defaultValue) throws CodecException {
        return get(name).read(defaultValue);
    }

    /** read given name's unit as long
     * @param name - unit name
     * @param defaultValue - default return value
     * @return long - unit as long
     * @throws CodecException
     */
    public long read(String name, long defaultValue) throws CodecException {
        return get(name).read(defaultValue);
    }

    /** read given name's unit as float
     * @param name - unit name
     * @param defaultValue - default return value
     * @return float - unit as float
     * @throws CodecException
     */
    public float read(String name, float defaultValue) throws CodecException {
        return get(name).read(defaultValue);
    }

    /** read given name's unit as double
     * @param name - unit name
     * @param defaultValue - default return value
     * @return double - unit as double
     * @throws CodecException
     */
    public double read(String name, double defaultValue) throws CodecException {
        return get(name).read(defaultValue);
    }

    /** read given name's unit as Boolean
     * @param name - unit name
     * @param defaultValue - default return value
     * @return Boolean - unit as boolean
     * @throws CodecException
     */
    public Boolean read(String name, Boolean defaultValue) throws CodecException {
        // The boxed overloads sit beside the primitive ones, and the static type of defaultValue
        // picks the overload. A bare null default matches several overloads and does not compile
        // unless it is cast.
        return get(name).read(defaultValue);
    }

    /** read given name's unit as Character
     * @param name - unit name
     * @param defaultValue - default return value
     * @return Character - unit as char
     * @throws CodecException
     */
    public Character read(String name, Character defaultValue) throws CodecException {
        return get(name).read(defaultValue);
    }

    /** read given name's unit as Byte
     * @param name - unit name
     * @param defaultValue - default return value
     * @return Byte - unit as Byte
     * @throws CodecException
     */
    public Byte read(String name, Byte defaultValue) throws CodecException {
        return get(name).read(defaultValue);
    }

    /** read given name's unit as Short
     * @param name - unit name
     * @param defaultValue - default return value
     * @return Short - unit as Short
     * @throws CodecException
     */
    public Short read(String name, Short defaultValue) throws CodecException {
        return get(name).read(defaultValue);
    }

    /** read given name's unit as Integer
     * @param name - unit name
     * @param defaultValue - default return value
     * @return Integer - unit as Integer
     * @throws CodecException
     */
    public Integer read(String name, Integer defaultValue) throws CodecException {
        return get(name).read(defaultValue);
    }

    /** read given name's unit as Long
     * @param name - unit name
     * @param defaultValue - default return value
     * @return Long - unit as Long
     * @throws CodecException
     */
    public Long read(String name, Long defaultValue) throws CodecException {
        return get(name).read(defaultValue);
    }

    /** read given name's unit as Float
     * @param name - unit name
     * @param defaultValue - default return value
     * @return Float - unit as Float
     * @throws CodecException
     */
    public Float read(String name, Float defaultValue) throws CodecException {
        return get(name).read(defaultValue);
    }

    /** read given name's unit as Double
     * @param name - unit name
     * @param defaultValue - default return value
     * @return Double - unit as Double
     * @throws CodecException
     */
    public Double read(String name, Double defaultValue) throws CodecException {
        return get(name).read(defaultValue);
    }

    /** read given name's unit as String
     * @param name - unit name
     * @param defaultValue - default return value
     * @return String - unit as String
     * @throws CodecException
     */
    public String read(String name, String defaultValue) throws CodecException {
        // Two String arguments always mean a name and a default. The one-argument read(String)
        // reads this unit itself, with the text as the default.
        return get(name).read(defaultValue);
    }

    /** read given name's unit as Bytes
     * @param name - unit name
     * @param defaultValue - default return value
     * @return Bytes - unit as Bytes
     * @throws CodecException
     */
    public Bytes read(String name, Bytes defaultValue) throws CodecException {
        return get(name).read(defaultValue);
    }

    /** read given name's unit as byte[]
     * @param name - unit name
     * @param defaultValue - default return value
     * @return byte[] - unit as byte[]
     * @throws CodecException
     */
    public byte[] read(String name, byte[] defaultValue) throws CodecException {
        return get(name).read(defaultValue);
    }

    /** read given name's unit as object with given class
     * @param name - unit name
     * @param defaultValue - default return value
     * @param type - object class type
     * @return T - unit as object
     * @throws CodecException
     */
    public <T> T read(String name, T defaultValue, Class<? extends T> type) throws CodecException {
        // The class argument is the type to build. It may be narrower than T, such as an
        // implementing class for a default declared as an interface.
        return get(name).read(defaultValue, type);
    }

    /** read given name's unit as collection with given class
     * @param name - unit name
     * @param defaultValue - default return value
     * @param type - object class type
     * @return Collection - unit as Collection
     * @throws CodecException
     */
    public <T> Collection<T> read(String name, Collection<T> defaultValue, Class<? extends T> type) throws CodecException {
        // Here type is the element class, not the collection class.
        return get(name).read(defaultValue, type);
    }

    /** read unit as boolean
     * @param defaultValue - default return value
     * @return boolean - unit as boolean
     * @throws CodecException
     */
    public boolean read(boolean defaultValue) throws CodecException {
        // Unnamed reads decode this stream's own unit through unit(), so a missing unit reads as
        // Unit.NULL.
        return unit().read(defaultValue);
    }

    /** read unit as char
     * @param defaultValue - default return value
     * @return char - unit as char
     * @throws CodecException
     */
    public char read(char defaultValue) throws CodecException {
        return unit().read(defaultValue);
    }

    /** read unit as byte
     * @param defaultValue - default return value
     * @return byte - unit as byte
     * @throws CodecException
     */
    public byte read(byte defaultValue) throws CodecException {
        return unit().read(defaultValue);
    }

    /** read unit as short
     * @param defaultValue - default return value
     * @return short - unit as short
     * @throws CodecException
     */
    public short read(short defaultValue) throws CodecException {
        return unit().read(defaultValue);
    }

    /** read unit as int
     * @param defaultValue - default return value
     * @return int - unit as int
     * @throws CodecException
     */
    public int read(int defaultValue) throws CodecException {
        return unit().read(defaultValue);
    }

    /** read unit as long
     * @param defaultValue - default return value
     * @return long - unit as long
     * @throws CodecException
     */
    public long read(long defaultValue) throws CodecException {
        return unit().read(defaultValue);
    }

    /** read unit as float
     * @param defaultValue - default return value
     * @return float - unit as float
     * @throws CodecException
     */
    public float read(float defaultValue) throws CodecException {
        return unit().read(defaultValue);
    }

    /** read unit as double
     * @param defaultValue - default return value
     * @return double - unit as double
     * @throws CodecException
     */
    public double read(double defaultValue) throws CodecException {
        return unit().read(defaultValue);
    }

    /** read unit as Boolean
     * @param defaultValue - default return value
     * @return Boolean - unit as boolean
     * @throws CodecException
     */
    public Boolean read(Boolean defaultValue) throws CodecException {
        return unit().read(defaultValue);
    }

    /** read unit as Character
     * @param defaultValue - default return value
     * @return Character - unit as char
     * @throws CodecException
     */
    public Character read(Character defaultValue) throws CodecException {
        return unit().read(defaultValue);
    }

    /** read unit as Byte
     * @param defaultValue - default return value
     * @return Byte - unit as Byte
     * @throws CodecException
     */
    public Byte read(Byte defaultValue) throws CodecException {
        return unit().read(defaultValue);
    }

    /** read unit as Short
     * @param defaultValue - default return value
     * @return Short - unit as Short
     * @throws CodecException
     */
    public Short read(Short defaultValue) throws CodecException {
        return unit().read(defaultValue);
    }

    /** read unit as Integer
     * @param defaultValue - default return value
     * @return Integer - unit as Integer
     * @throws CodecException
     */
    public Integer read(Integer defaultValue) throws CodecException {
        return unit().read(defaultValue);
    }

    /** read unit as Long
     * @param defaultValue - default return value
     * @return Long - unit as Long
     * @throws CodecException
     */
    public Long read(Long defaultValue) throws CodecException {
        return unit().read(defaultValue);
    }

    /** read unit unit as Float
     * @param defaultValue - default return value
     * @return Float - unit as Float
     * @throws CodecException
     */
    public Float read(Float defaultValue) throws CodecException {
        return unit().read(defaultValue);
    }

    /** read unit as Double
     * @param defaultValue - default return value
     * @return Double - unit as Double
     * @throws CodecException
     */
    public Double read(Double defaultValue) throws CodecException {
        return unit().read(defaultValue);
    }

    /** read unit as String
     * @param defaultValue - default return value
     * @return String - unit as String
     * @throws CodecException
     */
    public String read(String defaultValue) throws CodecException {
        return unit().read(defaultValue);
    }

    /** read unit as Bytes
     * @param defaultValue - default return value
     * @return Bytes - unit as Bytes
     * @throws CodecException
     */
    public Bytes read(Bytes defaultValue) throws CodecException {
        return unit().read(defaultValue);
    }

    /** read unit as byte[]
     * @param defaultValue - default return value
     * @return byte[] - unit as byte[]
     * @throws CodecException
     */
    public byte[] read(byte[] defaultValue) throws CodecException {
        return unit().read(defaultValue);
    }

    /** read unit as object with given class
     * @param defaultValue - default return value
     * @param type - object class type
     * @return T - unit as object
     * @throws CodecException
     */
    public <T> T read(T defaultValue, Class<? extends T> type) throws CodecException {
        return unit().read(defaultValue, type);
    }

    /** read unit as collection with given class
     * @param defaultValue - default return value
     * @param type - object class type
     * @return T - unit as collection
     * @throws CodecException
     */
    public <T> Collection<T> read(Collection<T> defaultValue, Class<? extends T> type) throws CodecException {
        return unit().read(defaultValue, type);
    }

    /** get pml format string
     * @return String - format string
     */
    public String toFormattedPml() {
        // toFormattedPml, toPml and toString all go through unit(), so none of them sees a null
        // unit.
        return unit().toFormattedPml();
    }

    /** get pml string
     * @return String - pml string
     */
    public String toPml() {
        return unit().toPml();
    }
    @Override
    public String toString() {
        return unit().toString();
    }

    /** get unit type name
     * @return String - type name
     */
    public String type() {
        return (unit_ == null) ? null : unit_.type();
    }

    /** get interal unit
     * @return Unit - interal unit
     */
    public Unit unit() {
        // Returns Unit.NULL in place of a missing unit.
        return (unit_ == null) ? Unit.NULL : unit_;
    }

    /** get interal value
     * @return ValueBase - interal value
     */
    public ValueBase value() {
        return (unit_ == null) ? null : unit_.value();
    }

    private void init(String str) throws CodecException {
        // Parses in name mode, not list mode, so the text must start with a unit name.
        unit_ = PmlParser.from(str);
    }

    private void init(Unit rhs) {
        unit_ = rhs;
    }

    private void init(InStreamInterface tpis) throws CodecException {
        // Same as init(String), but reads characters from the caller's stream.
        unit_ = PmlParser.from(tpis);
    }
} // class PmlInStream

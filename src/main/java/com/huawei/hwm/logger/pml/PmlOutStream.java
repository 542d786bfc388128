package com.huawei.hwm.logger.pml;

import com.huawei.hwm.logger.base.Bytes;
import com.huawei.hwm.logger.pml.ntv.Unit;

import java.util.Collection;
import java.util.Map;

/**
 * PmlOutStream
 */
//PmlOutStream using user stream and provide PML write APIs
public class PmlOutStream {
    /**
     * Null only when the stream was built with a null Unit. unit() then creates an empty one on
     * first use.
     */
    public Unit unit_;

    /** default constructor
     */
    public PmlOutStream() {
       // Builds a unit with null name and null value, rather than leaving unit_ null.
       this(null, null);
    }

    /** constructor, create a PmlOutStream with given string
     * @param name
     */
    public PmlOutStream(String name) {
        this(name, null);
    }

    /** constructor, create a PmlOutStream with given name and value
     * @param name
     * @param value
     */
    public PmlOutStream(String name, String value) {
        this(new Unit(name, value));
    }

    /** constructor, create a PmlOutStream with given unit
     * @param unit
     */
    public PmlOutStream(Unit unit) {
        unit_ = unit;
    }

    /** get leaf unit with name
     * @param name - name
     * @return Unit - leaf unit
     */
    public Unit at(String name) {
        // Goes through unit(), so a stream built from a null unit gets its root created first.
        return unit().at(name);
    }

    /** encode unit
     * @param stringBuilder - encode string buffer
     * @param isEscapeAll - is escape all
     * @param eol - EOL
     */
    public void encode(StringBuilder stringBuilder, boolean isEscapeAll, String eol) {
        unit().encode(stringBuilder, isEscapeAll, eol);
    }

    /** set unit name
     * @param name - unit name
     */
    public void name(String name) {
        unit().name(name);
    }

    /** get pml format string
     * @return String - format string
     */
    public String toFormattedPml() {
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

    /** set type name
     * @param type - type name
     */
    public void type(String type) {
        unit().type(type);
    }

    /** get interal unit
     * @return Unit - interal unit
     */
    public Unit unit() {
        // Lazy creation keeps every method working after PmlOutStream((Unit) null).
        if (unit_ == null){
            unit_= new Unit();
        }
        return unit_;
    }

    /** write given name's unit as Boolean
     * @param name - unit name
     * @param value - Boolean object
     */
    public void write(String name, Boolean value) {
        // Named writes drop null values. at(name) is not called, so no child with that name is
        // added.
        if (value != null) {
            at(name).write(value);
        }
    }

    /** write given name's unit as Character
     * @param name - unit name
     * @param value - Character object
     */
    public void write(String name, Character value) {
        if (value != null) {
            at(name).write(value);
        }
    }

    /** write given name's unit as Byte
     * @param name - unit name
     * @param value - Byte object
     */
    public void write(String name, Byte value) {
        if (value != null) {
            at(name).write(value);
        }
    }

    /** write given name's unit as Short
     * @param name - unit name
     * @param value - Short object
     */
    public void write(String name, Short value) {
        if (value != null) {
            at(name).write(value);
        }
    }

    /** write given name's unit as Integer
     * @param name - unit name
     * @param value - Integer object
     */
    public void write(String name, Integer value) {
        if (value != null) {
            at(name).write(value);
        }
    }

    /** write given name's unit as Long
     * @param name - unit name
     * @param value - Long object
     */
    public void write(String name, Long value) {
        if (value != null) {
            at(name).write(value);
        }
    }

    /** write given name's unit as Float
     * @param name - unit name
     * @param value - Float object
     */
    public void write(String name, Float value) {
        if (value != null) {
            at(name).write(value);
        }
    }

    /** write given name's unit as Double
     * @param name - unit name
     * @param value - Double object
     */
    public void write(String name, Double value) {
        if (value != null) {
            at(name).write(value);
        }
    }

    /** write given name's unit as String
     * @param name - unit name
     * @param value - String object
     */
    public void write(String name, String value) {
    if (value != null) {
            at(name).write(value);
        }
    }

    /** write given name's unit as Bytes
     * @param name - unit name
     * @param value - Bytes object
     */
    public void write(String name, Bytes value) {
        if (value != null) {
            at(name).write(value);
        }
    }

    /** write given name's unit as byte[]
     * @param name - unit name
     * @param value - byte[] object
     */
    public void write(String name, byte[] value) {
        if (value != null) {
            at(name).write(value);
        }
    }

    /** write given name's unit as object
     * @param name - unit name
     * @param value - object
     */
    public void write(String name, PmlCodecInterface value)  {
        if (value != null) {
            at(name).write(value);
        }
    }

    /** write given name's unit as collection
     * @param name - unit name
     * @param value - collection
     */
    public <T> void write(String name, Collection<T> value) {
        if (value != null) {
            at(name).write(value);
        }
    }

    /** write given name's unit as map
     * @param name - unit name
     * @param value - map
     */
    public <K, V> void write(String name, Map<K, V> value) {
        if (value != null) {
            at(name).write(value);
        }
    }

    /** write given name's unit as object
     * @param name - unit name
     * @param value - object
     */
    public <T> void write(String name, T value) {
        // Catch-all for types without their own overload. Overloads are chosen by static type, so
        // a value held as Object lands here even if it is an Integer or a List.
        if (value != null) {
            at(name).write(value);
        }
    }

    /** write unit as Boolean
     * @param value - Boolean object
     */
    public void write(Boolean value) {
        // Unnamed writes forward null too; unlike the named ones, there is no null check.
        unit().write(value);
    }

    /** write unit as Character
     * @param value - Character object
     */
    public void write(Character value) {
        unit().write(value);
    }

    /** write unit as Byte
     * @param value - Byte object
     */
    public void write(Byte value) {
        unit().write(value);
    }

    /** write unit as Short
     * @param value - Short object
     */
    public void write(Short value) {
        unit().write(value);
    }

    /** write unit as Integer
     * @param value - Integer object
     */
    public void write(Integer value) {
        unit().write(value);
    }

    /** write unit as Long
     * @param value - Long object
     */
    public void write(Long value) {
        unit().write(value);
    }

    /** write unit as Float
     * @param value - Float object
     */
    public void write(Float value) {
        unit().write(value);
    }

    /** write unit as Double
     * @param value - Double object
     */
    public void write(Double value) {
        unit().write(value);
    }

    /** write unit as String
     * @param value - String object
     */
    public void write(String value) {
        // The single argument is always the value. A one-argument call never names a child.
        unit().write(value);
    }

    /** write unit as Bytes
     * @param value - Bytes object
     */
    public void write(Bytes value) {
        unit().write(value);
    }

    /** write unit as byte[]
     * @param value - byte[] object
     */
    public void write(byte[] value) {
        unit().write(value);
    }


    /** write unit as object
     * @param value - object
     */
    public void write(PmlCodecInterface value)  {
        // Chosen over the generic write only when the static type implements PmlCodecInterface.
        unit().write(value);
    }

    /** write unit as collection
     * @param value - collection
     */
    public <T> void write(Collection<T> value) {
        unit().write(value);
    }

    /** write unit as map
     * @param value - map
     */
    public <K, V> void write(Map<K, V> value) {
        unit().write(value);
    }

    /** write unit as object
     * @param value - object
     */
    public <T> void write(T value) {
        unit().write(value);
    }
} // class PmlOutStream

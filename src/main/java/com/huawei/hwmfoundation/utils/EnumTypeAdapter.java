/*
 * Converts enum constants to and from JSON integers instead of names. ENUM_FACTORY builds one
 * adapter per enum class. The constructor fills two mirror maps, keyed by each constant's "value"
 * field when it holds an Integer and by its ordinal otherwise. read and write only look values up
 * in those maps.
 */
package com.huawei.hwmfoundation.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.huawei.hwmlogger.HCLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.TypeAdapterFactory;

import com.google.gson.reflect.TypeToken;

public class EnumTypeAdapter<T extends Enum<T>> extends TypeAdapter<T> {
    public static final String TAG = EnumTypeAdapter.class.getSimpleName();

    public static final TypeAdapterFactory ENUM_FACTORY = new TypeAdapterFactory() {
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<? super T> rawType = type.getRawType();
            // Non-enum types and the bare Enum class get null, so Gson falls through to its other
            // adapters.
            if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
                return null;
            }
            // A constant declared with a body is an anonymous subclass that is not itself an enum
            // class, so its superclass, the real enum, is used.
            if (!rawType.isEnum()) {
                rawType = rawType.getSuperclass();
            }
            Class<?> rawEnumType = rawType;

            return (TypeAdapter<T>) new EnumTypeAdapter(rawEnumType);
        }
    };

    /**
     * Both maps are filled only in the constructor. When classOfT is null they stay empty, so read
     * and write yield null for every value.
     */
    public final Map<Integer, T> nameToConstant = new HashMap<Integer, T>();
    public final Map<T, Integer> constantToName = new HashMap<T, Integer>();

    public EnumTypeAdapter(Class<T> classOfT) {
        // 枚举序列化和反序列化局部过程中 传入class为空 需要拦截
        if (null == classOfT) {
            HCLog.e(TAG, " EnumTypeAdapter classOfT is null ");
            return;
        }

        // 部分枚举定义采用管理class内部返回的结果传递特定值的形式 处理map存放该枚举内部定义的kye值对
        // 如果自定义枚举存在该形式 该枚举内部应该定义该private类型的值 用于转换成json
        Field field = null;
        try {
            // An enum with no "value" field ends up in the catch with field still null, and every
            // constant falls back to its ordinal.
            field = classOfT.getDeclaredField("value");
            field.setAccessible(true);
        } catch (NoSuchFieldException nsfe) {
            HCLog.e(TAG, " EnumTypeAdapter NoSuchFieldException " + nsfe.toString());
        }

        // 项目内一般自定义的枚举为没有属性直接跟随枚举类型的 这种情况也兼容 获取基于ordinal的索引
        if(null != classOfT.getEnumConstants() && classOfT.getEnumConstants().length != 0) {
            for (T constant : classOfT.getEnumConstants()) {
                // The ordinal is the default key: constants X and Y with no value field map to 0
                // and 1, while int values 5 and 7 map them to 5 and 7. A non-Integer value keeps
                // the ordinal.
                Integer name = constant.ordinal();
                // 枚举属性不空的时候把已经获取到的value作为枚举name
                if (null != field) {
                    try {
                        Object value = field.get(constant);
                        if (value instanceof Integer) {
                            name = (Integer) value;
                        }
                    } catch (IllegalAccessException iae) {
                        HCLog.e(TAG, " EnumTypeAdapter IllegalAccessException " + iae.toString());
                    }
                }
                // If two constants share a key, the later one replaces the earlier in
                // nameToConstant, while both stay in constantToName.
                nameToConstant.put(name, constant);
                constantToName.put(constant, name);
            }
        }
    }

    public T read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // An integer with no matching constant gives null rather than an exception.
        return nameToConstant.get(in.nextInt());
    }

    public void write(JsonWriter out, T value) throws IOException {
        if (null == out) {
            return;
        }
        // A null value, or a constant missing from the map, is written as JSON null.
        out.value(null == value ? null : constantToName.get(value));
    }

}

package com.huawei.hwmfoundation.utils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.hwmlogger.HCLog;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.GsonBuilder;

import com.google.gson.reflect.TypeToken;

/**
 * Gson Utils
 */
public class GsonUtil {
    public static final String TAG = GsonUtil.class.getSimpleName();

    /**
     * Built once and shared. Both instances register ENUM_FACTORY, so every enum is written as a
     * number, not by name.
     */
    public static final Gson GSON = createGson(true);

    public static final Gson GSON_NO_NULLS = createGson(false);

    /**
     * Gson omits null fields by default; serializeNulls makes them appear as JSON null.
     */
    public static Gson createGson(final boolean serializeNulls) {
        GsonBuilder gsonHelper = new GsonBuilder();
        // serializeNulls为true时序列化null值
        if (serializeNulls) {
            gsonHelper.serializeNulls();
        }
        // 注入通用枚举处理
        return gsonHelper.registerTypeAdapterFactory(EnumTypeAdapter.ENUM_FACTORY)
                .create();
    }

    public GsonUtil() {
        // The public constructor throws, so the class is used only through its static members.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 转换为json字符串
     *
     * @param object 待序列化对象
     * @return 序列化后的json字符串
     */
    public static String toJson(Object object) {
        // Includes null fields, unlike the no-arg getGson(), which returns the instance without
        // them.
        return toJson(object, true);
    }

    /**
     * 自定义是否携带null值
     *
     * @param object 待序列化对象
     * @param serializeNulls 是否携带null值
     * @return 序列化后的json字符串
     */
    public static String toJson(Object object, boolean serializeNulls) {
        Gson customGson = serializeNulls ? GSON : GSON_NO_NULLS;
        return customGson.toJson(object);
    }

    /**
     * 把json转换为对应的实例
     *
     * @param json     json字符串
     * @param classOfT 需要解析的类型
     * @return 返回的实例
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        // Only syntax errors are caught. Malformed input and a JSON null both return null, so
        // callers cannot tell them apart. Other runtime exceptions propagate.
        try {
            return GSON.fromJson(json, classOfT);
        } catch (JsonSyntaxException jse) {
            HCLog.e(TAG, " fromJson jsonSyntaxException: " + jse.toString());
        }
        return null;
    }

    /**
     * 把json转换为对应的实例
     *
     * @param json 必须携带泛型全路径
     * @param type 泛型样式
     * @return 解析后的数据
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException jse) {
            HCLog.e(TAG, " fromJson jsonSyntaxException: " + jse.toString());
        }
        return null;
    }

    /**
     * 转换为json字符串
     *
     * @param object 待序列化对象
     * @param type 对象类型
     * @return 序列化后的json字符串
     */
    public static String toJson(Object object, Type type) {
        return toJson(object, type, true);
    }

    /**
     * 自定义转出是否携带null值
     *
     * @param object 待序列化对象
     * @param type 对象类型
     * @param serializeNulls 是否携带null值
     * @return 序列化后的json字符串
     */
    public static String toJson(Object object, Type type, boolean serializeNulls) {
        Gson customGson = serializeNulls ? GSON : GSON_NO_NULLS;
        return customGson.toJson(object, type);
    }

    /**
     * Return A array type.
     *
     * @param type The type of array's elements.
     * @return A array <code>type</code>
     */
    public static Type getArrayType(final Type type) {
        // e.g. String.class gives String[].
        return TypeToken.getArray(type).getType();
    }

    /**
     * Return a list type.
     *
     * @param elementType The type of list's elements.
     * @return A list <code>type</code>
     */
    public static Type getListType(final Type elementType) {
        // e.g. getListType(String.class) gives List<String>, for use with fromJson(json, type).
        return TypeToken.getParameterized(List.class, elementType).getType();
    }

    /**
     * Return A map type.
     *
     * @param leftType  The type of key element.
     * @param rightType The type of value element.
     * @return A map <code>type</code>
     */
    public static Type getMapType(final Type leftType, final Type rightType) {
        return TypeToken.getParameterized(Map.class, leftType, rightType).getType();
    }

    /**
     * Return a set type.
     *
     * @param elementType The type of set's elements.
     * @return A set <code>type</code>
     */
    public static Type getSetType(final Type elementType) {
        return TypeToken.getParameterized(Set.class, elementType).getType();
    }

    /**
     * Return A type.
     *
     * @param rawType       The raw type.
     * @param typeArguments The type of argument.
     * @return A <code>type</code>
     */
    public static Type getType(final Type rawType, final Type... typeArguments) {
        // e.g. getType(Map.class, String.class, Integer.class) gives Map<String, Integer>.
        return TypeToken.getParameterized(rawType, typeArguments).getType();
    }

    /**
     * 从Reader中解析对象数据 并拦截解析异常
     *
     * @param reader   数据reader
     * @param classOfT class类型
     * @param <T>      类型
     * @return 对象
     */
    public static <T> T fromJson(final Reader reader, final Class<T> classOfT) {
        // A read failure (JsonIOException) also returns null, just as bad syntax does.
        try {
            return GSON.fromJson(reader, classOfT);
        } catch (JsonSyntaxException jse) {
            HCLog.e(TAG, " fromJson jsonSyntaxException: " + jse.toString());
        } catch (JsonIOException jie) {
            HCLog.e(TAG, " fromJson jsonIOException: " + jie.toString());
        }
        return null;
    }

    /**
     * 从Reader中解析对象数据 并拦截解析异常
     *
     * @param reader  数据reader
     * @param typeOfT 类型
     * @param <T>     类型
     * @return 对象
     */
    public static <T> T fromJson(Reader reader, Type typeOfT) {
        try {
            return GSON.fromJson(reader, typeOfT);
        } catch (JsonSyntaxException jse) {
            HCLog.e(TAG, " fromJson jsonSyntaxException: " + jse.toString());
        } catch (JsonIOException jie) {
            HCLog.e(TAG, " fromJson jsonIOException: " + jie.toString());
        }
        return null;
    }

    // 对外暴露是否携带null的差异化参数 为true时返回不携带null值的Gson
    public static Gson getGson(boolean withoutNulls) {
        // The flag is the reverse of toJson's serializeNulls: true here means without nulls.
        return withoutNulls ? GSON_NO_NULLS : GSON;
    }

    // 默认返回不携带null值的Gson
    public static Gson getGson() {
        // Returns GSON_NO_NULLS, while toJson(Object) uses GSON with nulls.
        return getGson(true);
    }
}

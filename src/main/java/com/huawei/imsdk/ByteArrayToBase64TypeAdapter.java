package com.huawei.imsdk;

import android.util.Base64;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * byte[] 与 Base64 字符串互相转换的适配器
 */
public class ByteArrayToBase64TypeAdapter implements JsonSerializer<byte[]>, JsonDeserializer<byte[]>
{
    /**
     * 将 Base64 字符串解码为 byte[]
     * @param json json
     * @param typeOfT typeOfT
     * @param context context
     * @return byte[]
     * @throws JsonParseException JsonParseException
     */
    @Override
    public byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
        throws JsonParseException {
        // A JSON null or non-string element fails in getAsString. Bad Base64 makes decode throw
        // IllegalArgumentException, which is not a JsonParseException.
        return Base64.decode(json.getAsString(), Base64.NO_WRAP);
    }

    /**
     * 将 byte[] 编码为 Base64 字符串
     * @param src src
     * @param typeOfSrc typeOfSrc
     * @param context context
     * @return JsonElement
     */
    @Override
    public JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context)
    {
        // NO_WRAP keeps the output on one line with no line breaks, matching the flag used in
        // deserialize.
        return new JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP));
    }
}

/*
 * Gson deserializer and serializer for Long that maps blank or placeholder values to zero.
 * Deserializing reads the element as a string first: "" or "null" gives 0L. Anything else is read
 * with getAsLong, so "12" gives 12L. A parse failure is rethrown as JsonSyntaxException.
 * Serializing wraps the Long in a JsonPrimitive.
 */
package com.fenrolin.tosharing.sharingmodule.converter.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * 对Long 类型进行处理，变为0 的格式
 */
public class LongTypeAdapter implements JsonDeserializer,
        JsonSerializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) throws JsonParseException {
        return parseLong( json, typeOfT, context );
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        return serializeLong( (Long) src, typeOfSrc, context );
    }

    public Long parseLong(JsonElement json, Type typeOfT,
                          JsonDeserializationContext context) throws JsonParseException {
        try {
            // Elements without a string form, such as a JSON object, throw here. The exception is
            // ignored and parsing falls through to getAsLong.
            if ("".equals( json.getAsString() ) || "null".equals( json.getAsString() )) {
                return 0L;
            }
        } catch (Exception ignore) {
        }
        try {
            return json.getAsLong();
        } catch (NumberFormatException e) {
            // For example, the string "abc" ends up here as a JsonSyntaxException.
            throw new JsonSyntaxException( e );
        }
    }


    public JsonElement serializeLong(Long src, Type typeOfSrc,
                                     JsonSerializationContext context) {
        return new JsonPrimitive( src );
    }
}

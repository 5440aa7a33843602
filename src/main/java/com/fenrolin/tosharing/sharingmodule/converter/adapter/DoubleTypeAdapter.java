/*
 * Gson deserializer and serializer for Double that turns blank or placeholder values into zero.
 * Deserializing first reads the element as a string: "" or "null" gives 0.0. Anything else is read
 * as a double, and a value that cannot be parsed is rethrown as JsonSyntaxException. Serializing
 * wraps the Double unchanged in a JsonPrimitive.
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
 *
 * 对double类型进行处理，变为"0" 的格式
 */
public class DoubleTypeAdapter implements JsonDeserializer,
        JsonSerializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) throws JsonParseException {
        return parseDouble(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        return serializeDouble((Double) src, typeOfSrc, context);
    }

    public Double parseDouble(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) throws JsonParseException {
        try {
            // An element with no string form, such as a JSON object, throws here. That exception
            // is swallowed and the element goes on to getAsDouble below.
            if ("".equals( json.getAsString() ) || "null".equals( json.getAsString() )) {
                return 0.0;
            }
        } catch (Exception ignore) {
        }
        try {
            return json.getAsDouble();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException( e );
        }
    }


    public JsonElement serializeDouble(Double src, Type typeOfSrc,
                                       JsonSerializationContext context) {
        return new JsonPrimitive( src );
    }
}

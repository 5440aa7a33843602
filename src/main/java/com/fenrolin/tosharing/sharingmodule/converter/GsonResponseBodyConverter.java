/*
 * Parses a response body into T using the adapter the factory chose. The whole body is first read
 * into a String. It is then encoded to bytes in the charset from the Content-Type header and read
 * back through a Gson JsonReader. So the complete payload is in memory before parsing begins.
 */
package com.fenrolin.tosharing.sharingmodule.converter;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import java.nio.charset.StandardCharsets;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    private static final String TAG = "Sharing_MyGsonResponseBodyConverter";

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @SuppressLint("LongLogTag")
    @Override
    public T convert(ResponseBody value) throws IOException {

        final String body = value.string();
        MediaType contentType = value.contentType();
        // A header of application/json; charset=ISO-8859-1 gives ISO-8859-1. A missing header, or
        // a header without a charset parameter, falls back to UTF-8.
        Charset charset = contentType != null ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        InputStream inputStream = new ByteArrayInputStream(body.getBytes(charset));
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);

        try {
            return adapter.read(jsonReader);
        } finally {
            // Runs whether adapter.read returns or throws, so the body is closed even when the
            // JSON does not match T.
            value.close();
        }
    }

    private String wrapInJson(String json) {
        StringBuilder sb = new StringBuilder();
        sb.append("{").append("\n");
        sb.append("\t").append("\"").append("code").append("\"").append(": 1,").append("\n");
        sb.append("\t").append("\"").append("msg").append("\"").append(": \"success\",").append("\n");
        sb.append("\t").append("\"").append("data").append("\"").append(":").append(json)
                .append("}");
        return sb.toString();
    }
}

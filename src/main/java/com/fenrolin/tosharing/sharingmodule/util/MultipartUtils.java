/*
 * Builds OkHttp pieces for multipart uploads: text values become text/plain bodies, and file paths
 * become File objects that turn into form-data parts.
 */
package com.fenrolin.tosharing.sharingmodule.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultipartUtils {

    public static RequestBody createTextBody(String text) {
        return RequestBody.create(okhttp3.MediaType.parse("text/plain"),text);
    }

    public static List<MultipartBody.Part> createImageParts(List<File> files, String fileParamName) {
        // Every part shares the same form field name, so the server receives a repeated field
        // under fileParamName, one per file in list order.
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            parts.add(createImagePart(file, fileParamName));
        }
        return parts;
    }

    public static MultipartBody.Part createImagePart(File file, String fileParamName) {
        // The media type is always image/png whatever the file holds, and the part's filename is
        // the file's last path segment.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        return MultipartBody.Part.createFormData(fileParamName,file.getName(),fileBody);
    }

    public static List<File> toFiles (List<String> paths) {
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            files.add(new File(path));
        }
        return files;
    }
}

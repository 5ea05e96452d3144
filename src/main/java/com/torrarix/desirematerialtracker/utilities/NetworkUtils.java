package com.torrarix.desirematerialtracker.utilities;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NetworkUtils {

    /**
     * A plain text value for a multipart request.
     */
    public static RequestBody createPartFromString(String value) {
        // A null value is sent as an empty text part instead of failing.
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }
}

/*
 * Checked IOException subtype that carries the server's status code next to the message passed to
 * super.
 */
package com.fenrolin.tosharing.sharingmodule;

import java.io.IOException;

/**
 * A reply with a status other than success, carrying the server's status and message.
 */
public class MyApiException extends IOException {

    /**
     * Read back through getStatus; the message comes from getMessage.
     */
    private final int status;

    public MyApiException(int status, String message) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}

package com.dalneno.okhttp3_4_1;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** Response body returned by HttpUtil.get: holds the bytes read; d() gives its stream. */
public class aa {

    private final byte[] body;

    public aa(byte[] body) {
        this.body = body;
    }

    public InputStream d() {
        return new ByteArrayInputStream(body);
    }
}

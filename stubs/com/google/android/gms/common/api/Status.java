// Stand-in for Google Play services' status (com.google.android.gms.common.api.Status).
package com.google.android.gms.common.api;

public class Status {

    private final int code;

    public Status(int code) {
        this.code = code;
    }

    /** The status code. */
    public int H0() {
        return code;
    }
}

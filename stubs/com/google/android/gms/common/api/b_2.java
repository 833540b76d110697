// Stand-in for Google Play services' API exception (com.google.android.gms.common.api.b_2), with
// its status code.
package com.google.android.gms.common.api;

public class b_2 extends Exception {

    private final int code;

    public b_2(int code) {
        super(String.valueOf(code));
        this.code = code;
    }

    /** The status code. */
    public int a() {
        return code;
    }
}

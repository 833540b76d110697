// Stand-in for Facebook Audience Network's load error (com.facebook.ads.AdError).
package com.facebook.ads;

public class AdError {

    public static final AdError NETWORK_ERROR = new AdError("Network Error");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

// Stand-in for a Facebook Audience Network load error.
package com.facebook.ads;

/**
 * Carries only a code; the real AdError also carries an error message.
 */
public class AdError {
    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

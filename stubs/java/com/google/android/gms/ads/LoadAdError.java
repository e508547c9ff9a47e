// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves:
// the error of a failed load. The stand-in has no ad server, so every load ends with noFill().
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** Response details; none exist without an ad server. */
    public Object getResponseInfo() { return null; }

    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }
}

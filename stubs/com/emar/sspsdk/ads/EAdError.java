// Stand-in for the com.emar ad SDK's EAdError: why no ad came (a code and a message).
package com.emar.sspsdk.ads;

public class EAdError {
    private final int code;
    private final String message;

    public EAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}

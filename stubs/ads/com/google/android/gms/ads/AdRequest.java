/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): an ad request that
 * carries nothing over any network.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

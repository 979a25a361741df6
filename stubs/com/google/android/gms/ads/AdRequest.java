package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad request. An ad service is not rebuilt here: a request carries
 * nothing and no ad is ever served for it.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

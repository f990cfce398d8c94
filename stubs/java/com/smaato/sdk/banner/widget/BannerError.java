// Stand-in for the Smaato SDK's BannerError: why a banner did not load (no registry serves Smaato).
package com.smaato.sdk.banner.widget;

public enum BannerError {
    NO_AD_AVAILABLE
}

// Stand-in for the Smaato SDK's AutoReloadInterval: how often a banner reloads (no registry serves Smaato).
package com.smaato.sdk.banner.ad;

public enum AutoReloadInterval {
    SHORT
}

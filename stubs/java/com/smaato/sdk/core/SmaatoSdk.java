// Stand-in for the Smaato SDK's SmaatoSdk: accepts the set-up calls and serves no ads (no registry serves Smaato).
package com.smaato.sdk.core;

import android.app.Application;

public final class SmaatoSdk {
    private SmaatoSdk() {
    }

    public static void init(Application application, Config config, String publisherId) {
    }

    public static void setSearchQuery(String searchQuery) {
    }
}

// Stand-in for the Smaato SDK's BannerView: an empty banner slot for layouts; every load reports "no ad" (no registry serves Smaato).
package com.smaato.sdk.banner.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;

public class BannerView extends FrameLayout {
    public interface EventListener {
        void onAdLoaded(BannerView bannerView);

        void onAdFailedToLoad(BannerView bannerView, BannerError bannerError);

        void onAdImpression(BannerView bannerView);

        void onAdClicked(BannerView bannerView);

        void onAdTTLExpired(BannerView bannerView);
    }

    private EventListener eventListener;
    private boolean destroyed;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setAutoReloadInterval(AutoReloadInterval interval) {
    }

    public void loadAd(String adSpaceId, BannerAdSize bannerAdSize) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (eventListener != null && !destroyed) {
                eventListener.onAdFailedToLoad(this, BannerError.NO_AD_AVAILABLE);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}

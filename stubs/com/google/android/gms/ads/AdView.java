// Stand-in for the ad SDK's AdView (no ad SDK or ad service is reached here): an empty view group
// that keeps its size, unit id and the request it was asked to load, and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    /**
     * This stub accepts any number of calls; the SDK's AdView throws IllegalStateException when
     * the size is set a second time.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** Keeps the request; with no ad service it stays pending. */
    public void loadAd(AdRequest request) {
        // The SDK's AdView throws IllegalStateException if the size or unit id is unset at this
        // point; the stub checks neither.
        this.request = request;
    }

    /**
     * This stays true forever after loadAd, whereas the SDK reports loading only until the request
     * finishes or fails.
     */
    public boolean isLoading() {
        return request != null;
    }
}

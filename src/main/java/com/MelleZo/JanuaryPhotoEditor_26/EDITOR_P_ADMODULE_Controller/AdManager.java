/*
 * Ad entry points the screens call. Each method that takes a callback calls onAdClosed before it
 * returns, so code a screen puts in the callback runs at once, on the calling thread.
 */
package com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_ADMODULE_Controller;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad network, which is not part of this build: no ad is shown. Each call that
 * takes a callback calls it back at once, so the screen goes on as if the ad had closed, and a
 * native ad leaves its slot as laid out.
 */
public class AdManager {

    public interface AdCallback {
        void onAdClosed();
    }

    public static void showInterstitialAd(Activity activity, AdCallback callback) {
        callback.onAdClosed();
    }

    public static void showBackAd(Activity activity, AdCallback callback) {
        callback.onAdClosed();
    }

    public static void showRewardedAd(Activity activity, AdCallback callback) {
        callback.onAdClosed();
    }

    /**
     * Both native-ad overloads return without touching the slot or the activity.
     */
    public static void showNativeAd(Activity activity, int slotId, int size) {
    }

    public static void showNativeAd(Activity activity, RelativeLayout slot, int size) {
    }
}

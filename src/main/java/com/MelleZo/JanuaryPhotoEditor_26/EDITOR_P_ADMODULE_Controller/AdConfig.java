/*
 * Returns the shared AppConfig.showAds flag, so every screen that asks whether ads are enabled
 * gets the same answer.
 */
package com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_ADMODULE_Controller;

import android.content.Context;

import app.config.AppConfig;

/**
 * Stand-in for the ad network's settings: the ad network is not part of this build, so this only
 * answers whether ads are switched on in AppConfig.
 */
public class AdConfig {

    public static boolean isAdEnabled(Context context) {
        return AppConfig.showAds;
    }
}

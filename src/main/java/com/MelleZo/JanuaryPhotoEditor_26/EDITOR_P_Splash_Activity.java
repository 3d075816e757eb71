/*
 * Launcher that starts the home screen at once and then finishes itself, so Back from the home
 * screen does not return here.
 */
package com.MelleZo.JanuaryPhotoEditor_26;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: opens the home screen and closes.
 */
public class EDITOR_P_Splash_Activity extends AppCompatActivity {
    /**
     * My Creations puts an ad slot before every adInterval-th picture.
     */
    public static int adInterval = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, EDITOR_P_Start_Activity.class));
        finish();
    }
}

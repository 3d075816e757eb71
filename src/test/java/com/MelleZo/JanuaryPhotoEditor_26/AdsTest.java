/*
 * Robolectric test: with ads disabled, pressing back on the creations screen starts the start
 * screen and finishes the creations screen.
 */
package com.MelleZo.JanuaryPhotoEditor_26;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_ADMODULE_Controller.AdConfig;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity.EDITOR_P_CreationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void backAdWithAdsOffGoesOnToWhereItsCallbackLeads() {
        EDITOR_P_CreationActivity creations = Ui.open(EDITOR_P_CreationActivity.class, null);
        // This precondition is checked first, so the result below is the path taken with ads off.
        assertFalse(AdConfig.isAdEnabled(creations));

        creations.onBackPressed();
        Ui.assertNames(EDITOR_P_Start_Activity.class, shadowOf(creations).getNextStartedActivity());
        assertTrue(creations.isFinishing());
    }
}

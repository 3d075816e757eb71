/*
 * Lets the user crop the picture held in EditorSession.selectedBitmap, with a free or fixed aspect
 * ratio, and rotate it in quarter turns. onCreate loads the layout and, if ads are enabled, a
 * native ad. initViews then makes this activity the single click listener for eight ratio rows and
 * three buttons, and onClick passes every click to handleClick. Each ratio row recolours the
 * labels, swaps the icons and sets the CropImageView mode. Done waits for an interstitial ad to
 * close, stores the cropped bitmap and its size in ActionFlags statics, and then either returns
 * RESULT_OK or opens the edit screen, depending on EditorSession.requestCode.
 */
package com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_DSLR.EDITOR_P_Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_ADMODULE_Controller.AdConfig;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_ADMODULE_Controller.AdManager;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity.EDITOR_P_Edit_Activity;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_Start_Activity;
import com.MelleZo.JanuaryPhotoEditor_26.R;
import com.isseiaoki.simplecropview.CropImageView;

import t1.ActionFlags;
import w1.EditorSession;

public class EDITOR_P_Activity_CropImage extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by all instances and outlives this activity; onCreate sets it to
     * EditorSession.selectedBitmap before giving it to the crop view.
     */
    public static Bitmap sourceBitmap;
    /**
     * The cropper itself; it holds the crop mode, the rotation applied so far and the picture the
     * cropped bitmap is taken from.
     */
    CropImageView cropImageView;
    /**
     * Clickable rows, one per ratio; their ids pick the branch in handleClick.
     */
    private LinearLayout ratio1x1Layout, ratio3x4Layout, ratio4x3Layout,
            ratio16x9Layout, freeLayout, ratio6x4Layout, ratio9x16Layout, ratio4x6Layout;

    /**
     * Icons that each ratio branch sets to either a plain drawable or its _select drawable.
     */
    private ImageView  freeIcon, icon1x1, icon3x4, icon4x3,
            icon16x9,  icon6x4, icon9x16, icon4x6;

    /**
     * Labels that resetRatioHighlights sets to text_color; the chosen row's label is then set to
     * text_color1.
     */
    private TextView freeText, text1x1,
            text3x4, text4x3, text16x9, text6x4, text9x16, text4x6;


    /**
     * Read from the launching intent and passed on unchanged to EDITOR_P_Edit_Activity.
     */
    private String type;
    private int position;
    /**
     * Used inside the anonymous AdCallback classes, where this would refer to the callback instead
     * of the activity.
     */
    Activity activity = this;

    private ImageView doneButton, cancelButton, rotateLeftButton;

    // Cycles 1 -> 2 -> 3 -> 1 on each rotate click
    private int rotationStep = 1;

    private void initViews() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // Defaults to 1 when the extra is absent, while type is left null in that case.
        position = getIntent().getIntExtra("position", 1);

        cropImageView = findViewById(R.id.cropImageView);

        freeLayout = findViewById(R.id.lll_free);
        freeLayout.setOnClickListener(this);

        ratio1x1Layout = findViewById(R.id.lll_1_1);
        ratio1x1Layout.setOnClickListener(this);

        ratio3x4Layout = findViewById(R.id.lll_3_4);
        ratio3x4Layout.setOnClickListener(this);

        ratio4x3Layout = findViewById(R.id.lll_4_3);
        ratio4x3Layout.setOnClickListener(this);


        ratio4x6Layout = findViewById(R.id.lll_4_6);
        ratio4x6Layout.setOnClickListener(this);

        ratio6x4Layout = findViewById(R.id.lll_6_4);
        ratio6x4Layout.setOnClickListener(this);

        ratio9x16Layout = findViewById(R.id.lll_9_16);
        ratio9x16Layout.setOnClickListener(this);

        ratio16x9Layout = findViewById(R.id.lll_16_9);
        ratio16x9Layout.setOnClickListener(this);



        freeIcon = findViewById(R.id.ll_free);
        icon1x1 = findViewById(R.id.ll_1_1);
        icon3x4 = findViewById(R.id.ll_3_4);
        icon4x3 = findViewById(R.id.ll_4_3);
        icon4x6 = findViewById(R.id.ll_4_6);
        icon6x4 = findViewById(R.id.ll_6_4);
        icon9x16 = findViewById(R.id.ll_9_16);
        icon16x9 = findViewById(R.id.ll_16_9);


        freeText = findViewById(R.id.tv_free);
        text1x1 = findViewById(R.id.tv_1_1);
        text3x4 = findViewById(R.id.tv_3_4);
        text4x3 = findViewById(R.id.tv_4_3);
        text4x6 = findViewById(R.id.tv_4_6);
        text6x4 = findViewById(R.id.tv_6_4);
        text9x16 = findViewById(R.id.tv_9_16);
        text16x9 = findViewById(R.id.tv_16_9);

        // Has to run after all sixteen icons and labels are found, because it touches every one of
        // them; called any earlier, it would hit a null field.
        resetRatioHighlights();

        // The crop starts in FREE mode, with every label in the default colour and no row
        // highlighted.
        cropImageView.setCropMode(CropImageView.CropMode.FREE);
        doneButton = findViewById(R.id.buttonDone);
        doneButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.buttonCancel);
        cancelButton.setOnClickListener(this);

        rotateLeftButton = findViewById(R.id.buttonRotateLeft);
        rotateLeftButton.setOnClickListener(this);
    }

    private void handleClick(View view) {
        int id = view.getId();

        // rotateImage turns the picture as it is now, so each click turns it one more quarter and
        // then advances the step.
        if (id == R.id.buttonRotateLeft) {
            // All three branches make the same ROTATE_90D call, so the step only picks the log
            // tag. Four clicks bring the picture back to where it started, but the step then reads
            // 2 (1→2→3→1→2).
            if (rotationStep == 1) {
                Log.e("#rotate1", String.valueOf(rotationStep));
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                rotationStep = 2;
            }
            else if (rotationStep == 2) {
                Log.e("#rotate2", String.valueOf(rotationStep));
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                rotationStep = 3;
            }
            else if (rotationStep == 3) {
                Log.e("#rotate3", String.valueOf(rotationStep));
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                rotationStep = 1;
            }
        }
        else if (id == R.id.lll_free) {

            // Every ratio branch follows the same order: reset all labels, colour its own label,
            // set the crop mode, then rewrite all eight icons so only its own shows the _select
            // drawable. The reset comes first so it does not overwrite the new highlight.
            resetRatioHighlights();
            freeText.setTextColor(getResources().getColor(R.color.text_color1));
            cropImageView.setCropMode(CropImageView.CropMode.FREE);
            freeIcon.setImageResource(R.drawable.editor_p_free_select);
            icon1x1.setImageResource(R.drawable.editor_p_crop_1_2);
            icon3x4.setImageResource(R.drawable.editor_p_crop_3_4);
            icon4x3.setImageResource(R.drawable.editor_p_crop_4_3);
            icon4x6.setImageResource(R.drawable.editor_p_crop_a4);
            icon6x4.setImageResource(R.drawable.editor_p_crop_5_4);
            icon9x16.setImageResource(R.drawable.editor_p_crop9_16);
            icon16x9.setImageResource(R.drawable.editor_p_croop_16_9);





        } else if (id == R.id.lll_1_1) {
            resetRatioHighlights();
            text1x1.setTextColor(getResources().getColor(R.color.text_color1));
            // SQUARE is the built-in 1:1 mode.
            cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
            freeIcon.setImageResource(R.drawable.editor_p_free);
            icon1x1.setImageResource(R.drawable.editor_p_crop_1_2_select);
            icon3x4.setImageResource(R.drawable.editor_p_crop_3_4);
            icon4x3.setImageResource(R.drawable.editor_p_crop_4_3);
            icon4x6.setImageResource(R.drawable.editor_p_crop_a4);
            icon6x4.setImageResource(R.drawable.editor_p_crop_5_4);
            icon9x16.setImageResource(R.drawable.editor_p_crop9_16);
            icon16x9.setImageResource(R.drawable.editor_p_croop_16_9);




        }
        else if (id == R.id.lll_3_4) {
            resetRatioHighlights();
            text3x4.setTextColor(getResources().getColor(R.color.text_color1));
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
            freeIcon.setImageResource(R.drawable.editor_p_free);
            icon1x1.setImageResource(R.drawable.editor_p_crop_1_2);
            icon3x4.setImageResource(R.drawable.editor_p_crop_3_4_select);
            icon4x3.setImageResource(R.drawable.editor_p_crop_4_3);
            icon4x6.setImageResource(R.drawable.editor_p_crop_a4);
            icon6x4.setImageResource(R.drawable.editor_p_crop_5_4);
            icon9x16.setImageResource(R.drawable.editor_p_crop9_16);
            icon16x9.setImageResource(R.drawable.editor_p_croop_16_9);



        }
        else if (id == R.id.lll_4_3) {
            resetRatioHighlights();
            text4x3.setTextColor(getResources().getColor(R.color.text_color1));
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
            freeIcon.setImageResource(R.drawable.editor_p_free);
            icon1x1.setImageResource(R.drawable.editor_p_crop_1_2);
            icon3x4.setImageResource(R.drawable.editor_p_crop_3_4);
            icon4x3.setImageResource(R.drawable.editor_p_crop_4_3_select);
            icon4x6.setImageResource(R.drawable.editor_p_crop_a4);
            icon6x4.setImageResource(R.drawable.editor_p_crop_5_4);
            icon9x16.setImageResource(R.drawable.editor_p_crop9_16);
            icon16x9.setImageResource(R.drawable.editor_p_croop_16_9);



        }
        else if (id == R.id.lll_16_9) {
            resetRatioHighlights();
            text16x9.setTextColor(getResources().getColor(R.color.text_color1));
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
            freeIcon.setImageResource(R.drawable.editor_p_free);
            icon1x1.setImageResource(R.drawable.editor_p_crop_1_2);
            icon3x4.setImageResource(R.drawable.editor_p_crop_3_4);
            icon4x3.setImageResource(R.drawable.editor_p_crop_4_3);
            icon4x6.setImageResource(R.drawable.editor_p_crop_a4);
            icon6x4.setImageResource(R.drawable.editor_p_crop_5_4);
            icon9x16.setImageResource(R.drawable.editor_p_crop9_16);
            icon16x9.setImageResource(R.drawable.editor_p_croop_16_9_select);




        }


        else if (id == R.id.lll_4_6) {
            resetRatioHighlights();
            text4x6.setTextColor(getResources().getColor(R.color.text_color1));
            // 4:6 and 6:4 are not among the built-in CropMode values used here, so setCustomRatio
            // takes width then height. With 4:6 a frame 400 wide is 600 tall; 6:4 gives the
            // landscape form.
            cropImageView.setCustomRatio(4,6);
            freeIcon.setImageResource(R.drawable.editor_p_free);
            icon1x1.setImageResource(R.drawable.editor_p_crop_1_2);
            icon3x4.setImageResource(R.drawable.editor_p_crop_3_4);
            icon4x3.setImageResource(R.drawable.editor_p_crop_4_3);
            icon4x6.setImageResource(R.drawable.editor_p_crop_a4_select);
            icon6x4.setImageResource(R.drawable.editor_p_crop_5_4);
            icon9x16.setImageResource(R.drawable.editor_p_crop9_16);
            icon16x9.setImageResource(R.drawable.editor_p_croop_16_9);



        }

        else if (id == R.id.lll_6_4) {
            resetRatioHighlights();
            text6x4.setTextColor(getResources().getColor(R.color.text_color1));
            cropImageView.setCustomRatio(6,4);
            freeIcon.setImageResource(R.drawable.editor_p_free);
            icon1x1.setImageResource(R.drawable.editor_p_crop_1_2);
            icon3x4.setImageResource(R.drawable.editor_p_crop_3_4);
            icon4x3.setImageResource(R.drawable.editor_p_crop_4_3);
            icon4x6.setImageResource(R.drawable.editor_p_crop_a4);
            icon6x4.setImageResource(R.drawable.editor_p_crop_5_4_select);
            icon9x16.setImageResource(R.drawable.editor_p_crop9_16);
            icon16x9.setImageResource(R.drawable.editor_p_croop_16_9);


        }
        else if (id == R.id.lll_9_16) {
            resetRatioHighlights();
            text9x16.setTextColor(getResources().getColor(R.color.text_color1));
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
            freeIcon.setImageResource(R.drawable.editor_p_free);
            icon1x1.setImageResource(R.drawable.editor_p_crop_1_2);
            icon3x4.setImageResource(R.drawable.editor_p_crop_3_4);
            icon4x3.setImageResource(R.drawable.editor_p_crop_4_3);
            icon4x6.setImageResource(R.drawable.editor_p_crop_a4);
            icon6x4.setImageResource(R.drawable.editor_p_crop_5_4);
            icon9x16.setImageResource(R.drawable.editor_p_crop9_16_select);
            icon16x9.setImageResource(R.drawable.editor_p_croop_16_9);


        }
        else if (id == R.id.buttonDone) {


            // The crop is taken only inside onAdClosed, so nothing is stored and no screen changes
            // until that callback runs.
            AdManager.showInterstitialAd(activity, new AdManager.AdCallback() {
                @Override
                public void onAdClosed() {
                    // With requestCode 101 the crop is returned as RESULT_OK and this screen
                    // closes. Any other value opens EDITOR_P_Edit_Activity and leaves this
                    // activity on the back stack. Both paths write the same three ActionFlags
                    // fields first.
                    if (EditorSession.requestCode == 101) {
                        ActionFlags.bitmap = cropImageView.getCroppedBitmap();
                        // Height and width come from the cropped bitmap itself, so a 1200×800 crop
                        // sets height 800 and width 1200.
                        ActionFlags.height = ActionFlags.bitmap.getHeight();
                        ActionFlags.width = ActionFlags.bitmap.getWidth();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ActionFlags.bitmap = cropImageView.getCroppedBitmap();
                        ActionFlags.height = ActionFlags.bitmap.getHeight();
                        ActionFlags.width = ActionFlags.bitmap.getWidth();


                        Intent intent = new Intent(activity, EDITOR_P_Edit_Activity.class);

                        // Forwards the extras read in initViews, so the edit screen gets the same
                        // position and type this screen was started with.
                        intent.putExtra("position", position);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }
                }
            });



        }

        else if (id == R.id.buttonCancel) {
            // No setResult is called, so a caller waiting for a result gets RESULT_CANCELED, and
            // ActionFlags keep whatever values they held before.
            finish();
        }
    }

    /**
     * Clears any colour filter on the eight icons and sets all eight labels to text_color; which
     * drawable each icon shows is left to the click branches.
     */
    private void resetRatioHighlights() {
        freeIcon.setColorFilter(null);
        icon1x1.setColorFilter(null);
        icon3x4.setColorFilter(null);
        icon4x3.setColorFilter(null);
        icon4x6.setColorFilter(null);
        icon6x4.setColorFilter(null);
        icon9x16.setColorFilter(null);
        icon16x9.setColorFilter(null);

        freeText.setTextColor(getResources().getColor(R.color.text_color));
        text1x1.setTextColor(getResources().getColor(R.color.text_color));
        text3x4.setTextColor(getResources().getColor(R.color.text_color));
        text4x3.setTextColor(getResources().getColor(R.color.text_color));
        text4x6.setTextColor(getResources().getColor(R.color.text_color));
        text6x4.setTextColor(getResources().getColor(R.color.text_color));
        text9x16.setTextColor(getResources().getColor(R.color.text_color));
        text16x9.setTextColor(getResources().getColor(R.color.text_color));



    }


    /**
     * Back leads to EDITOR_P_Start_Activity once the back ad closes, not to the previous screen.
     * The catch swallows both Exception and OutOfMemoryError, so if showBackAd throws, the press
     * does nothing.
     */
    @Override
    public void onBackPressed() {
        try {
            AdManager.showBackAd(this, new AdManager.AdCallback() {
                @Override
                public void onAdClosed() {

                    // The start screen is launched before finish, so this crop screen leaves the
                    // stack once it opens.
                    startActivity(new Intent(activity, EDITOR_P_Start_Activity.class));
                    finish();

                }
            });
        } catch (Exception | OutOfMemoryError ignored) {
        }

    }

    @Override
    public void onClick(View v) {
        // Every view registered in initViews, both the ratio rows and the three buttons, ends up
        // here.
        handleClick(v);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById searches this content
        // view.
        setContentView(R.layout.editor_p_hd__activity_crop);
        // The small native ad is requested only when AdConfig reports ads as enabled.
        if (AdConfig.isAdEnabled(this)){
            AdManager.showNativeAd(this, R.id.relAd_smallnativetemp, 1);
        }

        // Any exception from binding views or loading the picture is ignored, so the screen can
        // still appear with only some views wired or no picture shown.
        try {
            initViews();

            sourceBitmap = EditorSession.selectedBitmap;
            // The picture is set only while the view has none, so an image the crop view already
            // holds is not replaced.
            if (cropImageView.getImageBitmap() == null) {
                cropImageView.setImageBitmap(sourceBitmap);
            }



        } catch (Exception ignored) {
        }
    }

}

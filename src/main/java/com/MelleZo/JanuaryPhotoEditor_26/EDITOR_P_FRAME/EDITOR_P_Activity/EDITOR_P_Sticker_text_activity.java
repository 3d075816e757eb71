/*
 * Overlays stickers and a text result on the image the edit screen left in its static editBitmap,
 * then captures the composition as a bitmap. The sticker tab opens the sticker picker with request
 * 200. The text tab sets ActionFlags.saveFlag to 101 and opens the text editor with request 8.
 * onActivityResult handles both results. Done locks the sticker view, snapshots saveFrame into the
 * static compositeBitmap, and after the ad opens the filter screen with the received position.
 * Bitmaps and the sticker URL pass between screens through static fields instead of intent extras.
 */
package com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_ADMODULE_Controller.AdConfig;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_ADMODULE_Controller.AdManager;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_DSLR.EDITOR_P_Activity.EDITOR_P_Text_activity;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_CreateSticker.EDITOR_P_Custom_StickerView;
import com.MelleZo.JanuaryPhotoEditor_26.R;
import t1.ActionFlags;
import sticker.DrawableSticker;
import sticker.StickerItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class EDITOR_P_Sticker_text_activity extends AppCompatActivity {
    /**
     * Filled when Done is tapped with saveFrame's drawing-cache bitmap, which belongs to the view
     * rather than being a separate copy. Other screens read it statically.
     */
    public static Bitmap compositeBitmap;
    RelativeLayout rootLayout;
    ImageView doneButton;
    ImageView mainImage;
    EDITOR_P_Custom_StickerView stickerView;
    RelativeLayout stickerTab, textTab, saveFrame;
    private ImageView discardButton;
    ImageView stickerIcon,textIcon;
    TextView textLabel,stickerLabel;

    /**
     * Read from the "positionsave" extra, defaulting to 0 when absent. It is forwarded unchanged
     * to the filter screen under the same key.
     */
    private int position;

    /**
     * Blocks until the download completes, so it must not run on the main thread. Returns null on
     * IOException or when the stream does not decode to a bitmap.
     */
    public static Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            // try-with-resources closes the stream before the finally block disconnects, so the
            // connection is released even when decoding throws.
            try (InputStream inputStream = httpURLConnection.getInputStream()) {
                return BitmapFactory.decodeStream(inputStream);
            } finally {
                httpURLConnection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs the request code and the result intent, which may be null, before the result code
        // is checked.
        Log.e("#data", String.valueOf(requestCode));
        Log.e("#data1", String.valueOf(data));
        // 8: result of the text editor, 200: a sticker was picked
        if (resultCode == RESULT_OK) {
            // Reached only on RESULT_OK. The text result replaces the main image instead of
            // being added as a sticker.
            if (requestCode == 8) {
                Log.e("#basmp", "(DSLR_Text_activity.bmp");
                // The text editor publishes its output through its static stickerBitmap rather
                // than through the result intent, so data is not read here.
                mainImage.setImageBitmap(EDITOR_P_Text_activity.stickerBitmap);
                Log.e("#bmp", String.valueOf(EDITOR_P_Text_activity.stickerBitmap));
            } else if (requestCode == 200) {
                // The URL comes from a static field set by the sticker picker. The download runs
                // off the main thread and the sticker is added back on it; a failed download adds
                // none.
                final String url = EDITOR_P_CatStickerActivity.stickerUrl;
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = downloadBitmap(url);
                        // The sticker view may only be changed on the main thread, so the result
                        // of the background download is handed back with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap == null) {
                                    Toast.makeText(EDITOR_P_Sticker_text_activity.this, "Could not load the sticker", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Wraps the bitmap in a drawable so the sticker view can hold it
                                // as a DrawableSticker.
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                                stickerView.addSticker(new DrawableSticker(bitmapDrawable));
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // As with the preview screen, the activity closes only from the back ad's close
            // callback.
            AdManager.showBackAd(this, new AdManager.AdCallback() {
                @Override
                public void onAdClosed() {
                    EDITOR_P_Sticker_text_activity.this.finish();
                }
            });
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.editor_p_activity_sticker_text);

        if (AdConfig.isAdEnabled(this)){
            AdManager.showNativeAd(this, R.id.relAd_smallnativetemp,1);
        }

        // All view setup sits in one try whose catch is empty. An exception at any step silently
        // stops the rest, leaving the later views unbound and their listeners unset.
        try {
            // When no extra is present the default 0 is used.
            position = getIntent().getIntExtra("positionsave", 0);
            rootLayout = findViewById(R.id.rel_main);
            doneButton = findViewById(R.id.done_icon);
            mainImage = findViewById(R.id.main_img);
            stickerTab = findViewById(R.id.rlsticker);
            textTab = findViewById(R.id.rltext);
            saveFrame = findViewById(R.id.save_frsame);
            this.discardButton = findViewById(R.id.discard);
            // Discard finishes with no ad and without building compositeBitmap.
            this.discardButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    EDITOR_P_Sticker_text_activity.this.finish();
                }
            });

            stickerIcon = findViewById(R.id.i1);
            textIcon = findViewById(R.id.i2);

            stickerLabel = findViewById(R.id.t1);
            textLabel = findViewById(R.id.t2);

            // When the edit screen left no bitmap, main_img keeps whatever image the layout gives
            // it, and that image sizes saveFrame below.
            if (EDITOR_P_Edit_Activity.editBitmap != null) {
                mainImage.setImageBitmap(EDITOR_P_Edit_Activity.editBitmap);
            }

            stickerView = findViewById(R.id.stickerview2);
            stickerView.setLocked(false);
            stickerView.setConstrained(true);
            // Every callback is empty, so sticker events cause no extra work on this screen.
            stickerView.setStickerViewListener(new EDITOR_P_Custom_StickerView.StickerViewListener() {
                @Override
                public void onStickerAdded(StickerItem stickerItem) {

                }

                @Override
                public void onStickerClicked(StickerItem option) {

                }

                @Override
                public void onStickerDeleted(StickerItem s) {

                }

                @Override
                public void onStickerDragged(StickerItem option) {

                }

                @Override
                public void onStickerFlipped(StickerItem option) {

                }

                @Override
                public void onStickerTouchedDown(StickerItem option) {

                }

                @Override
                public void onStickerZoomed(StickerItem option) {

                }

                @Override
                public void onStickerRotated(StickerItem option) {

                }

            });

            // This runs after editBitmap is applied, so saveFrame takes that bitmap's intrinsic
            // size. If main_img has no drawable, saveFrame keeps its layout size.
            Drawable mainDrawable = mainImage.getDrawable();
            if (mainDrawable != null) {
                int w = mainDrawable.getIntrinsicWidth();
                int h = mainDrawable.getIntrinsicHeight();
                saveFrame.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
            }

            // The icon and label swap runs at once. The picker opens only after the ad closes,
            // with request code 200 to match onActivityResult.
            stickerTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    stickerIcon.setImageResource(R.drawable.editor_v_sticker_select);
                   stickerLabel.setTextColor(getResources().getColor(R.color.text_color1));
                    textIcon.setImageResource(R.drawable.editor_v_text_unselect);
                    textLabel.setTextColor(getResources().getColor(R.color.grey));

                    AdManager.showInterstitialAd(EDITOR_P_Sticker_text_activity.this, new AdManager.AdCallback() {
                        @Override
                        public void onAdClosed() {
                            try {
                                Intent intent = new Intent(EDITOR_P_Sticker_text_activity.this, EDITOR_P_CatStickerActivity.class);
                                startActivityForResult(intent, 200);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            });

            textTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    stickerIcon.setImageResource(R.drawable.editor_v_sticker_unselect);
                    stickerLabel.setTextColor(getResources().getColor(R.color.grey));
                    textIcon.setImageResource(R.drawable.editor_v_text_selct);
                    textLabel.setTextColor(getResources().getColor(R.color.text_color1));

                    // The stickers are locked before the text editor opens, and onResume unlocks
                    // them when this screen becomes visible again.
                    stickerView.setLocked(true);

                    AdManager.showInterstitialAd(EDITOR_P_Sticker_text_activity.this, new AdManager.AdCallback() {
                        @Override
                        public void onAdClosed() {
                            try {
                                // The flag value 101 is stored in the shared static before the
                                // text editor starts, with request code 8 to match
                                // onActivityResult.
                                ActionFlags.saveFlag = 101;
                                Intent intent = new Intent(EDITOR_P_Sticker_text_activity.this, EDITOR_P_Text_activity.class);
                                startActivityForResult(intent, 8);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });

                }
            });

            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Locking and capturing happen right on the tap, before the ad, so
                    // compositeBitmap matches the screen at that moment.
                    stickerView.setLocked(true);

                    // The drawing cache must be enabled and built before getDrawingCache returns
                    // saveFrame's pixels. It can return null for a view of zero size or one too
                    // large to cache.
                    saveFrame.setDrawingCacheEnabled(true);
                    saveFrame.buildDrawingCache();
                    compositeBitmap = saveFrame.getDrawingCache();

                    AdManager.showInterstitialAd(EDITOR_P_Sticker_text_activity.this, new AdManager.AdCallback() {
                        @Override
                        public void onAdClosed() {
                            // This activity is not finished, so returning from the filter screen
                            // comes back here, and onResume unlocks the stickers again.
                            Intent intent = new Intent(getApplicationContext(), EDITOR_P_Filter_activity.class);
                            intent.putExtra("positionsave", position);
                            startActivity(intent);
                        }
                    });

                }
            });
        } catch (Exception unused) {
        }
    }

    /**
     * Undoes the locks set by the text tab and by Done each time the screen returns to the
     * foreground. It relies on onCreate having bound stickerView.
     */
    @Override
    protected void onResume() {
        super.onResume();
        stickerView.setLocked(false);
    }
}

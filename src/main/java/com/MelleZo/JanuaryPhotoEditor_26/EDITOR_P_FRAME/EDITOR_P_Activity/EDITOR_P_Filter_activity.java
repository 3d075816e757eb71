/*
 * Shows the composite bitmap from the sticker and text screen, lets the user apply one of 23
 * effects to it, and saves the result as a PNG. The Done button opens a watermark dialog. Choosing
 * to keep or remove the watermark sets EditorSession.watermarkOption, shows or hides the watermark
 * layout, and after a rewarded or interstitial ad closes, runs SaveImageTask. That task first
 * sends a download request for AppConfig.title on the UI thread. It then renders saveFrame to a
 * file under Pictures/app name, has the media scanner index it, and records the path in
 * SharedPaths.filePath. Finally it sets ActionFlags.state to 102 and opens the save preview
 * screen.
 */
package com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity;

import a2.DownloadTask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_ADMODULE_Controller.AdConfig;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_ADMODULE_Controller.AdManager;
import com.MelleZo.JanuaryPhotoEditor_26.R;

import c2.DownloadCallback;

import model.Item;

import app.config.AppConfig;
import app.config.QuoteApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

import t1.ActionFlags;
import w1.EditorSession;
import common.SharedPaths;
import z1.EffectAdapter;
import z1.EffectFilters;

public class EDITOR_P_Filter_activity extends AppCompatActivity implements EffectAdapter.EffectSelectionListener {
    ImageView doneButton;
    /**
     * Static, so the last chosen index is kept across instances of this screen; it is written
     * after every selection, before the adapter is refreshed.
     */
    public static int filterIndex = 0;
    FrameLayout saveFrame;
    /**
     * Read from the "positionsave" extra, defaulting to 0; it is used only to index
     * EDITOR_P_Edit_Activity.itemList in the mode 103 result log.
     */
    int position;
    LinearLayout watermarkLayout;
    /**
     * saveLayoutAsPng keeps the bitmap from the previous save here, so it can recycle that bitmap
     * once a new one replaces it.
     */
    private Bitmap previousBitmap;
    private Bitmap currentBitmap;
    private QuoteApi quoteApi;
    private RecyclerView effectList;
    public ImageView imageView;

    /**
     * The position in this array is the index passed to onEffectSelected, so entries 0 to 22 must
     * stay in the same order as its branches.
     */
    String[] effectNames = new String[]{"None", "Flea", "HueFilter1", "SaturationFilter2",
            "ShadingFilter", "Snow", "Contrast1", "SepiaToningEffect1", "SepiaToningEffect2", "SepiaToningEffect3"
            , "SepiaToningEffect4",
            "ColorDepth1", "ColorDepth3", "ColorFilter5", "Gama2", "Grey", "Invert", "emboss", "engrave", "MeanRemoval",
            "effect1", "effect2", "effect3"};


    private void sendDownloadRequest(String id) {
        Log.e("#iddd", id);

        // The mode picks the request method: 101 sends "get_quotes_download2", while 102 and 103
        // both send "get_quotes_download3". Any other mode, or no network, sends nothing.
        if (EditorSession.mode == 101) {
            if (quoteApi.isOnline()) {
                DownloadTask task = new DownloadTask(new DownloadCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(String code, String message, String method, ArrayList<Item> list, int resultCount) {
                        Log.e("#1iddd_sttts", code + "-" + method);
                    }
                }, quoteApi.buildRequest("get_quotes_download2", 0,
                        id, "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));


                task.execute();

            }
        } else if (EditorSession.mode == 102) {
            if (quoteApi.isOnline()) {
                DownloadTask task = new DownloadTask(new DownloadCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(String code, String message, String method, ArrayList<Item> list, int resultCount) {

                    }
                }, quoteApi.buildRequest("get_quotes_download3", 0,
                        id, "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));

                task.execute();

            }
        } else if (EditorSession.mode == 103) {
            if (quoteApi.isOnline()) {
                DownloadTask task = new DownloadTask(new DownloadCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(String code, String message, String method, ArrayList<Item> list, int resultCount) {
                        Log.e("#3iddd_sttts", code + "-" + method);

                        // Throws if position is past the end of itemList; that exception happens
                        // inside the callback, not in the try of onPreExecute.
                        Log.e("#3iddd_sttts111", EDITOR_P_Edit_Activity.itemList.get(position).getId() + "-");

                    }
                }, quoteApi.buildRequest("get_quotes_download3", 0,
                        id, "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
                task.execute();

            }
        }


    }

    private class SaveImageTask extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;
        File savedFile;

        @Override
        public String doInBackground(String... params) {
            // A random UUID name means each save writes a new file and never overwrites an earlier
            // one.
            String fileName = UUID.randomUUID().toString() + ".png";
            // A failed save records no path, scans nothing and opens no preview.
            if (saveLayoutAsPng(saveFrame,
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getString(R.string.app_name) + "/" + fileName) == null) {
                return null;
            }
            savedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getString(R.string.app_name) + "/" + fileName);


            // Indexing the new file lets gallery apps see it; the completion callback does
            // nothing.
            MediaScannerConnection.scanFile(EDITOR_P_Filter_activity.this, new String[]{savedFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });

            // The same path that was just written is published for the preview screen to read.
            SharedPaths.filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getString(R.string.app_name) + "/" + fileName;

            return SharedPaths.filePath;
        }


        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String result) {
            // The dialog is dismissed on both outcomes, because onPreExecute made it
            // non-cancelable.
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(EDITOR_P_Filter_activity.this, "Could not save the picture", Toast.LENGTH_SHORT).show();
                return;
            }

            // Set before the preview starts, so that screen can read which flow opened it.
            ActionFlags.state = 102;

            Intent intent = new Intent(EDITOR_P_Filter_activity.this, EDITOR_P_Save_PreViewActivity.class);
            // CLEAR_TOP reuses an existing preview instance in the task and finishes the screens
            // above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        @Override
        public void onPreExecute() {
            try {
                Log.e("#id_fil", AppConfig.title + "-" + position);
                // Runs on the UI thread before the background save, so the download request goes
                // out even if the save later fails.
                sendDownloadRequest(AppConfig.title);
            } catch (Exception e) {
                Log.e("#nullid", String.valueOf(e));
            }
            progressDialog = new ProgressDialog(EDITOR_P_Filter_activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
    }


    public void showWatermarkDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCancelable(true);
        dialog.setContentView(R.layout.editor_p_a_watermark);

        // Show native ad if enabled
        if (AdConfig.isAdEnabled(activity)) {
            AdManager.showNativeAd(
                    activity,
                    dialog.findViewById(R.id.relAd_smallnativetemp),
                    2
            );
        }
        ImageView removeButton = dialog.findViewById(R.id.remove_btn);
        ImageView withButton = dialog.findViewById(R.id.with_btn);

        withButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Option 101 makes the watermark layout visible before the save, so the watermark
                // is drawn into the saved PNG; option 102 hides it so it is left out.
                EditorSession.watermarkOption = 101;
                removeButton.setImageResource(R.drawable.editor_p_remove_unsel);
                withButton.setImageResource(R.drawable.editor_p_fill_with_watermark_sel);
                watermarkLayout.setVisibility(View.VISIBLE);
                AdManager.showRewardedAd(EDITOR_P_Filter_activity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        // The save starts only after the ad's close callback fires.
                        new SaveImageTask().execute("/sdcard/abc.jpg");
                    }
                });

            }
        });
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditorSession.watermarkOption = 102;
                removeButton.setImageResource(R.drawable.editor_p_fill_remove_watermark_sel);
                withButton.setImageResource(R.drawable.editor_p_fill_with_watermark_unsel);
                watermarkLayout.setVisibility(View.GONE);


                AdManager.showInterstitialAd(EDITOR_P_Filter_activity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        new SaveImageTask().execute("/sdcard/abc.jpg");
                    }
                });

            }
        });


        dialog.show();

    }


    /**
     * Writes the layout's drawing as a PNG at filePath; null when it could not be written.
     */
    public Bitmap saveLayoutAsPng(FrameLayout layout, String filePath) {
        // Drawing the frame through its drawing cache captures the image with any overlays such as
        // the watermark layout.
        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();
        previousBitmap = currentBitmap;
        currentBitmap = layout.getDrawingCache();
        OutputStream outputStream = null;
        try {
            // Creates the app folder first, so FileOutputStream does not fail on a missing
            // directory.
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + getString(R.string.app_name) + File.separator).mkdirs();
            outputStream = new FileOutputStream(filePath);
            // PNG is lossless, so the quality value of 100 does not change the output.
            currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            // On any failure the stream is closed if it was opened, and null is returned so
            // SaveImageTask shows the error toast.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        } finally {
            // The cache is destroyed on both the success and the failure path.
            layout.destroyDrawingCache();
        }
        // Recycles the bitmap from the earlier save only when it is a distinct, live object, so
        // the bitmap about to be returned is never recycled.
        if (previousBitmap != null && previousBitmap != currentBitmap && !previousBitmap.isRecycled()) {
            previousBitmap.recycle();
            previousBitmap = null;
        }
        System.gc();


        return currentBitmap;
    }

    @Override
    public void onBackPressed() {
        try {
            // After the back ad closes, this goes to the sticker and text screen and finishes; an
            // error while showing the ad is ignored and the user stays here.
            AdManager.showBackAd(EDITOR_P_Filter_activity.this, new AdManager.AdCallback() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(EDITOR_P_Filter_activity.this, EDITOR_P_Sticker_text_activity.class));
                    finish();
                }
            });
        } catch (Exception e) {

        } catch (OutOfMemoryError e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_p_activity_filter);

        if (AdConfig.isAdEnabled(this)) {
            // Native ad type 1 goes into the small template slot of this layout.
            AdManager.showNativeAd(this, R.id.relAd_smallnativetemp, 1);
        }

        try {
            quoteApi = new QuoteApi(this);
            imageView = findViewById(R.id.idIVOriginalImage);
            doneButton = findViewById(R.id.filter_done_btn);
            saveFrame = findViewById(R.id.frame_save);
            position = getIntent().getIntExtra("positionsave", 0);
            watermarkLayout = findViewById(R.id.addwatermark);

            // The composite bitmap is shared by the sticker and text screen through a static
            // field; if it is null, the image view keeps its layout default.
            Bitmap bitmap = EDITOR_P_Sticker_text_activity.compositeBitmap;
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }

            findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            Drawable drawable = imageView.getDrawable();
            int contentWidth = drawable.getIntrinsicWidth();
            int contentHeight = drawable.getIntrinsicHeight();
            // Sizes the save frame to the drawable's intrinsic size, so the saved PNG matches the
            // shown image rather than the screen.
            saveFrame.setLayoutParams(new FrameLayout.LayoutParams(contentWidth, contentHeight));

            effectList = findViewById(R.id.rvEffectList);
            effectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // This activity is both the adapter's context and its selection listener, so taps come
            // back to onEffectSelected.
            effectAdapter = new EffectAdapter(this, effectNames, this);
            effectList.setAdapter(effectAdapter);

            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showWatermarkDialog(EDITOR_P_Filter_activity.this);

                }
            });

        } catch (Exception e) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();


        // Shows the latest composite again when the user comes back from another screen.
        Bitmap bitmap = EDITOR_P_Sticker_text_activity.compositeBitmap;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    private EffectAdapter effectAdapter;


    @Override
    public void onEffectSelected(int index, boolean isNative) {
        // Each index calls one EffectFilters method on the image view. An index outside 0 to 22
        // applies nothing but is still stored in filterIndex.
        if (index == 0) {
            EffectFilters.none(imageView);

        } else if (index == 1) {
            EffectFilters.flea(imageView);
        } else if (index == 2) {
            EffectFilters.applyHueFilter(imageView);

        } else if (index == 3) {
            EffectFilters.saturationFilter2(imageView);

        } else if (index == 4) {
            EffectFilters.shadingFilter(imageView);
        } else if (index == 5) {
            EffectFilters.snow(imageView);
        } else if (index == 6) {
            EffectFilters.contrast1(imageView);
        } else if (index == 7) {
            EffectFilters.sepiaToning1(imageView);
        } else if (index == 8) {
            EffectFilters.sepiaToning2(imageView);
        } else if (index == 9) {
            EffectFilters.sepiaToning3(imageView);
        } else if (index == 10) {
            EffectFilters.sepiaToning4(imageView);
        } else if (index == 11) {
            EffectFilters.colorDepth1(imageView);
        } else if (index == 12) {
            EffectFilters.colorDepth3(imageView);


        } else if (index == 13) {
            EffectFilters.colorFilter5(imageView);
        } else if (index == 14) {
            EffectFilters.gama2(imageView);
        } else if (index == 15) {
            EffectFilters.grey(imageView);
        } else if (index == 16) {
            EffectFilters.invert(imageView);

        } else if (index == 17) {
            EffectFilters.emboss(imageView);
        } else if (index == 18) {
            EffectFilters.engrave(imageView);
        } else if (index == 19) {
            EffectFilters.meanRemoval(imageView);
        } else if (index == 20) {
            EffectFilters.effect1(imageView);
        } else if (index == 21) {
            EffectFilters.effect2(imageView);
        } else if (index == 22) {
            EffectFilters.effect3(imageView);
        }

        filterIndex = index;
        effectAdapter.refresh();
    }
}

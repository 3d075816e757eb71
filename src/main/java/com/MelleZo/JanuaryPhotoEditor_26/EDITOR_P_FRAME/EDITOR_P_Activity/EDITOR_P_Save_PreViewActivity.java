package com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_ADMODULE_Controller.AdConfig;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_ADMODULE_Controller.AdManager;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_Start_Activity;
import com.MelleZo.JanuaryPhotoEditor_26.R;
import common.SharedPaths;

import java.io.File;

public class EDITOR_P_Save_PreViewActivity extends AppCompatActivity {
    ImageView twitterButton;
    ImageView snapButton;
    ImageView previewImage;
    ImageView instagramButton;
    ImageView whatsappButton;
    ImageView moreShareButton;
    /**
     * Only the fourth share handler (iv_twitter) assigns this. It keeps the URI from the last tap
     * on that button and nothing else reads it.
     */
    Uri shareUri;

    /**
     * Puts every share button back to its unselected drawable. Each share click calls this before
     * it sets its own selected drawable.
     */
    public void resetShareIcons() {
        whatsappButton.setImageResource(R.drawable.editor_v_wp_black_icon);
        instagramButton.setImageResource(R.drawable.editor_p_insta_btn);
        moreShareButton.setImageResource(R.drawable.editor_v_share_black_icon);
        twitterButton.setImageResource(R.drawable.editor_v_twitter);
        snapButton.setImageResource(R.drawable.editor_v_snapchat);
    }

    /**
     * Returns true when the package manager has info for packageName. The NameNotFoundException it
     * throws for an unknown or hidden package becomes false. GET_ACTIVITIES only widens the info
     * that is returned and does not change the answer.
     */
    public boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Closing waits for the back-press ad callback. If showBackAd throws, the error is
     * swallowed and the activity stays open.
     */
    @Override
    public void onBackPressed() {
        try {
            AdManager.showBackAd(this, new AdManager.AdCallback() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.editor_p_save_image_preview);

        // The small native ad loads only when the ad config allows it. Otherwise its container is
        // left as the layout defines it.
        if (AdConfig.isAdEnabled(this)){
            AdManager.showNativeAd(this, R.id.relAd_smallnativetemp,1);
        }

        // The on-screen back button finishes at once with no ad, unlike the system back handled in
        // onBackPressed.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Home waits for the interstitial to close, then starts the start screen and finishes this
        // one, so this preview leaves the back stack.
        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.showInterstitialAd(EDITOR_P_Save_PreViewActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(getApplicationContext(), EDITOR_P_Start_Activity.class));
                        finish();
                    }
                });

            }
        });
        // Opens the creations list in the same ad-then-finish order as the home button.
        findViewById(R.id.rel_1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.showInterstitialAd(EDITOR_P_Save_PreViewActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(getApplicationContext(), EDITOR_P_CreationActivity.class));
                        finish();
                    }
                });

            }
        });
        previewImage = findViewById(R.id.PreviewImagView);
        // decodeFile returns null when the file is missing or cannot be decoded. In that case the
        // preview is just blank and nothing crashes.
        previewImage.setImageBitmap(BitmapFactory.decodeFile(SharedPaths.filePath));
        whatsappButton = findViewById(R.id.iv_whatsapp);
        instagramButton = findViewById(R.id.iv_instagram);
        moreShareButton = findViewById(R.id.iv_Share_More);
        twitterButton = findViewById(R.id.iv_twitter);
        snapButton = findViewById(R.id.iv_snap);
        // The buttons are bound before any listener is set, because every handler touches all five
        // of them through resetShareIcons.
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                resetShareIcons();
                whatsappButton.setImageResource(R.drawable.editor_v_wp_select);
                // One catch covers every failure in this block: getUriForFile rejecting a path
                // outside the provider's configured roots, or startActivity finding no activity in
                // the named package. Each case shows the same toast.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Create By : " + getPackageName());

                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(EDITOR_P_Save_PreViewActivity.this, "com.MelleZo.JanuaryPhotoEditor_26.provider", new File(SharedPaths.filePath)));
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(EDITOR_P_Save_PreViewActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                resetShareIcons();
                instagramButton.setImageResource(R.drawable.editor_p_insta_select);
                // This handler checks for the target package before it builds the intent, rather
                // than catching a failure. The toast appears only when that lookup reports the
                // package missing.
                if (isPackageInstalled("com.instagram.android", EDITOR_P_Save_PreViewActivity.this)) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Create By : " + getPackageName());

                    intent.setPackage("com.instagram.android");
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(EDITOR_P_Save_PreViewActivity.this, "com.MelleZo.JanuaryPhotoEditor_26.provider", new File(SharedPaths.filePath)));
                    startActivity(intent);
                    // Returning here skips the not-installed toast below.
                    return;
                }
                Toast.makeText(getApplicationContext(), "Please Install Instagram", Toast.LENGTH_LONG).show();
            }
        });
        moreShareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                resetShareIcons();
                moreShareButton.setImageResource(R.drawable.editor_p_more_select);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // The shared text ends with a store listing address built from getPackageName(),
                // unlike the other handlers, which append the bare package name.
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Created By : http://play.google.com/store/apps/details?id=" + getPackageName());

                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(EDITOR_P_Save_PreViewActivity.this, "com.MelleZo.JanuaryPhotoEditor_26.provider", new File(SharedPaths.filePath)));
                // Wrapping the intent in a chooser lets the user pick any app that accepts
                // ACTION_SEND for images.
                startActivity(Intent.createChooser(intent, "Share Image using"));
            }
        });
        // No package is set on this intent, so the system resolves it among every app that handles
        // ACTION_SEND with an image type.
        twitterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                resetShareIcons();
                twitterButton.setImageResource(R.drawable.editor_v_twiter_select);

                File file = new File(SharedPaths.filePath);
                shareUri = FileProvider.getUriForFile(EDITOR_P_Save_PreViewActivity.this, "com.MelleZo.JanuaryPhotoEditor_26.provider", file);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Create By : " + getPackageName());

                intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                startActivity(intent);
            }
        });
        // As with the previous handler, no package is set, so the target is picked by normal
        // intent resolution rather than by a fixed app.
        snapButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                resetShareIcons();
                snapButton.setImageResource(R.drawable.editor_v_snap_select);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Create By : " + getPackageName());

                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(EDITOR_P_Save_PreViewActivity.this, "com.MelleZo.JanuaryPhotoEditor_26.provider", new File(SharedPaths.filePath)));
                startActivity(intent);
            }
        });
    }
}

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

/**
 * Shows the image saved at SharedPaths.filePath and offers share targets. Every share button first
 * resets all five icons, then highlights its own, so at most one looks selected.
 */
public class EDITOR_P_Save_PreViewActivity extends AppCompatActivity {
    ImageView twitterButton;
    ImageView snapButton;
    ImageView previewImage;
    ImageView instagramButton;
    ImageView whatsappButton;
    ImageView moreShareButton;
    Uri shareUri;

    /**
     * Restores the unselected drawable on all five share buttons. It needs every button field
     * bound first.
     */
    public void resetShareIcons() {
        this.whatsappButton.setImageResource(R.drawable.editor_v_wp_black_icon);
        this.instagramButton.setImageResource(R.drawable.editor_p_insta_btn);
        this.moreShareButton.setImageResource(R.drawable.editor_v_share_black_icon);
        this.twitterButton.setImageResource(R.drawable.editor_v_twitter);
        this.snapButton.setImageResource(R.drawable.editor_v_snapchat);
    }

    /**
     * Only whether getPackageInfo throws matters. NameNotFoundException means the package is
     * absent, and the returned info is ignored.
     */
    public boolean isPackageInstalled(String str, Context context) {
        try {
            context.getPackageManager().getPackageInfo(str, 1);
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
                    EDITOR_P_Save_PreViewActivity.this.finish();
                }
            });
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.editor_p_save_image_preview);

        // The native ad slot is filled only when ads are enabled.
        if (AdConfig.isAdEnabled(this)){
            AdManager.showNativeAd(this, R.id.relAd_smallnativetemp,1);
        }

        // Back closes at once, with no ad.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EDITOR_P_Save_PreViewActivity.this.finish();
            }
        });
        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Home and creation navigation wait for the interstitial to finish, then replace
                // this screen.
                AdManager.showInterstitialAd(EDITOR_P_Save_PreViewActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(EDITOR_P_Save_PreViewActivity.this.getApplicationContext(), EDITOR_P_Start_Activity.class));
                        EDITOR_P_Save_PreViewActivity.this.finish();
                    }
                });

            }
        });
        findViewById(R.id.rel_1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AdManager.showInterstitialAd(EDITOR_P_Save_PreViewActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        EDITOR_P_Save_PreViewActivity.this.startActivity(new Intent(EDITOR_P_Save_PreViewActivity.this.getApplicationContext(), EDITOR_P_CreationActivity.class));
                        EDITOR_P_Save_PreViewActivity.this.finish();
                    }
                });

            }
        });
        ImageView imageView = (ImageView) findViewById(R.id.PreviewImagView);
        this.previewImage = imageView;
        // decodeFile returns null when the file is missing or cannot be decoded, which leaves the
        // preview empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(SharedPaths.filePath));
        // All five buttons must be looked up before any click, since resetShareIcons touches each
        // of them.
        this.whatsappButton = (ImageView) findViewById(R.id.iv_whatsapp);
        this.instagramButton = (ImageView) findViewById(R.id.iv_instagram);
        this.moreShareButton = (ImageView) findViewById(R.id.iv_Share_More);
        this.twitterButton = (ImageView) findViewById(R.id.iv_twitter);
        this.snapButton = (ImageView) findViewById(R.id.iv_snap);
        this.whatsappButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EDITOR_P_Save_PreViewActivity.this.resetShareIcons();
                EDITOR_P_Save_PreViewActivity.this.whatsappButton.setImageResource(R.drawable.editor_v_wp_select);
                // With setPackage set, startActivity throws when WhatsApp cannot handle the
                // intent. Any exception in this block shows the same toast.
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.TEXT", EDITOR_P_Save_PreViewActivity.this.getString(R.string.app_name) + " Create By : " + EDITOR_P_Save_PreViewActivity.this.getPackageName());

                    // The authority must match the FileProvider declared for this app, and the
                    // file must lie under one of its paths, or getUriForFile throws.
                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(EDITOR_P_Save_PreViewActivity.this, "com.MelleZo.JanuaryPhotoEditor_26.provider", new File(SharedPaths.filePath)));
                    intent.setPackage("com.whatsapp");
                    EDITOR_P_Save_PreViewActivity.this.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(EDITOR_P_Save_PreViewActivity.this, "WhatsApp doesn't installed", 1).show();
                }
            }
        });
        this.instagramButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EDITOR_P_Save_PreViewActivity.this.resetShareIcons();
                EDITOR_P_Save_PreViewActivity.this.instagramButton.setImageResource(R.drawable.editor_p_insta_select);
                // Instagram is checked up front rather than by catching the launch failure.
                if (EDITOR_P_Save_PreViewActivity.this.isPackageInstalled("com.instagram.android", EDITOR_P_Save_PreViewActivity.this)) {
                    File file = new File(SharedPaths.filePath);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.TEXT", EDITOR_P_Save_PreViewActivity.this.getString(R.string.app_name) + " Create By : " + EDITOR_P_Save_PreViewActivity.this.getPackageName());

                    intent.setPackage("com.instagram.android");
                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(EDITOR_P_Save_PreViewActivity.this, "com.MelleZo.JanuaryPhotoEditor_26.provider", new File(SharedPaths.filePath)));
                    EDITOR_P_Save_PreViewActivity.this.startActivity(intent);
                    // The return skips the install prompt below.
                    return;
                }
                Toast.makeText(EDITOR_P_Save_PreViewActivity.this.getApplicationContext(), "Please Install Instagram", 1).show();
            }
        });
        this.moreShareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EDITOR_P_Save_PreViewActivity.this.resetShareIcons();
                EDITOR_P_Save_PreViewActivity.this.moreShareButton.setImageResource(R.drawable.editor_p_more_select);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                // This text carries a store link built from the package name. The other targets
                // send only the package name.
                intent.putExtra("android.intent.extra.TEXT", EDITOR_P_Save_PreViewActivity.this.getString(R.string.app_name) + " Created By : http://play.google.com/store/apps/details?id=" + EDITOR_P_Save_PreViewActivity.this.getPackageName());

                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(EDITOR_P_Save_PreViewActivity.this, "com.MelleZo.JanuaryPhotoEditor_26.provider", new File(SharedPaths.filePath)));
                // A chooser lets the user pick any app that accepts an image SEND.
                EDITOR_P_Save_PreViewActivity.this.startActivity(Intent.createChooser(intent, "Share Image using"));
            }
        });
        this.twitterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EDITOR_P_Save_PreViewActivity.this.resetShareIcons();
                EDITOR_P_Save_PreViewActivity.this.twitterButton.setImageResource(R.drawable.editor_v_twiter_select);

                File file = new File(SharedPaths.filePath);
                // Only this button keeps the content Uri in the shareUri field.
                EDITOR_P_Save_PreViewActivity.this.shareUri = FileProvider.getUriForFile(EDITOR_P_Save_PreViewActivity.this, "com.MelleZo.JanuaryPhotoEditor_26.provider", file);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.TEXT", EDITOR_P_Save_PreViewActivity.this.getString(R.string.app_name) + " Create By : " + EDITOR_P_Save_PreViewActivity.this.getPackageName());

                intent.putExtra("android.intent.extra.STREAM", EDITOR_P_Save_PreViewActivity.this.shareUri);
                // No package is set here, so the system resolves any app that handles an image
                // SEND.
                EDITOR_P_Save_PreViewActivity.this.startActivity(intent);
            }
        });
        this.snapButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EDITOR_P_Save_PreViewActivity.this.resetShareIcons();
                EDITOR_P_Save_PreViewActivity.this.snapButton.setImageResource(R.drawable.editor_v_snap_select);
                File file = new File(SharedPaths.filePath);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.TEXT", EDITOR_P_Save_PreViewActivity.this.getString(R.string.app_name) + " Create By : " + EDITOR_P_Save_PreViewActivity.this.getPackageName());

                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(EDITOR_P_Save_PreViewActivity.this, "com.MelleZo.JanuaryPhotoEditor_26.provider", new File(SharedPaths.filePath)));
                // No package is set, so this resolves like the Twitter button.
                EDITOR_P_Save_PreViewActivity.this.startActivity(intent);
            }
        });
    }
}

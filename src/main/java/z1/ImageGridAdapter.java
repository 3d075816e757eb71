/*
 * Feeds a RecyclerView from one list of strings, in which null marks an ad slot and any other
 * entry is a picture path. Both kinds of row view are built in code, not inflated. Binding an ad
 * row fills the slot with a native ad when ads are enabled; binding a picture row decodes a
 * downsampled thumbnail of the file. A tap on a thumbnail stores its path in SharedPaths.filePath
 * and starts the preview screen.
 */
package z1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_ADMODULE_Controller.AdConfig;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_ADMODULE_Controller.AdManager;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity.EDITOR_P_Save_PreViewActivity;

import java.util.ArrayList;

import common.SharedPaths;

/**
 * Grid of saved pictures. A null entry in the list is an ad slot; any other entry is a picture file
 * path, shown as a square thumbnail that opens the preview screen when tapped.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_AD = 0;
    private static final int TYPE_PICTURE = 1;
    private static final int THUMBNAIL_SIZE = 360;

    private final Activity activity;
    private final ArrayList<String> items;

    public ImageGridAdapter(Activity activity, ArrayList<String> items, ArrayList<String> pictures) {
        this.activity = activity;
        // The caller's list itself is kept, so changes the caller makes to it show after a notify.
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? TYPE_AD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            RelativeLayout slot = new RelativeLayout(activity);
            // Full width, and as tall as the ad placed in it.
            slot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new AdHolder(slot);
        }
        ImageView imageView = new SquareImageView(activity);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 4 dp on every side; dp converts it to pixels for this screen.
        int margin = dp(4);
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        // Centre crop fills the square, cutting off the longer side of the picture.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final PictureHolder holder = new PictureHolder(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, since the holder may have been rebound to
                // another row.
                int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The preview gets the path through the static field; the intent carries no
                // extras.
                SharedPaths.filePath = items.get(position);
                activity.startActivity(new Intent(activity, EDITOR_P_Save_PreViewActivity.class));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdHolder) {
            RelativeLayout slot = ((AdHolder) holder).slot;
            // A recycled slot may still hold an earlier ad; with ads off, the slot is left empty.
            slot.removeAllViews();
            if (AdConfig.isAdEnabled(activity)) {
                AdManager.showNativeAd(activity, slot, 2);
            }
        } else {
            ((PictureHolder) holder).imageView.setImageBitmap(decodeThumbnail(items.get(position)));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Decodes the file scaled down by a power of two until its larger side is near THUMBNAIL_SIZE.
     */
    private static Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the size into outWidth and outHeight; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int largest = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // The sample size doubles while the next halving still keeps the larger side at 360 or
        // more. For 4000 by 3000 it goes 2, 4, 8 and stops at 8, since 4000/16 is 250, giving
        // about 500 by 375. An unreadable file leaves sizes that skip the loop, and the second
        // decode returns null, which clears the view.
        while (largest / (sampleSize * 2) >= THUMBNAIL_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    private int dp(int value) {
        // Rounded to whole pixels: 4 dp at density 2.75 is 11.
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * ImageView as tall as it is wide.
     */
    private static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is passed for both, so the height comes out equal to the width.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private static class PictureHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        PictureHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    private static class AdHolder extends RecyclerView.ViewHolder {
        final RelativeLayout slot;

        AdHolder(RelativeLayout slot) {
            super(slot);
            this.slot = slot;
        }
    }
}

/*
 * Picker screen that shows a four-column grid of sticker images named by a string resource array,
 * each loaded from AppConfig.imagesUrl on AsyncTask's shared pool. RecyclerItemClickListener turns
 * a tap on a cell into onItemClick, which stores the chosen address in the static stickerUrl, sets
 * RESULT_OK and finishes. The file-name array is read in onCreate before the adapter is attached,
 * because the adapter and the click handler both index into it by position.
 */
package com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.MelleZo.JanuaryPhotoEditor_26.R;

import app.config.AppConfig;

/**
 * The sticker picker: shows the backend's stickers; tapping one sets stickerUrl to its address and
 * returns RESULT_OK.
 */
public class EDITOR_P_CatStickerActivity extends AppCompatActivity {
    /**
     * Static, so the choice outlives this activity and the caller reads it after RESULT_OK. It
     * keeps the last choice until the next tap.
     */
    public static String stickerUrl;

    private String[] stickerFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_p_activity_cat_sticker);
        stickerFiles = getResources().getStringArray(R.array.sticker_files);

        RecyclerView stickerList = findViewById(R.id.sticker_list);
        stickerList.setLayoutManager(new GridLayoutManager(this, 4));
        stickerList.setAdapter(new StickerAdapter());
        stickerList.addOnItemTouchListener(new RecyclerItemClickListener(this, stickerList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The same address the cell was loaded from.
                stickerUrl = AppConfig.imagesUrl + stickerFiles[position];
                setResult(RESULT_OK);
                finish();
            }

            // Long presses are ignored on this screen.
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * A cell per sticker, its image downloaded off the main thread.
     */
    private class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 80 dp cast down: at density 1.33 the cell is 106 px square, truncated and not
            // rounded.
            int size = (int) (80 * getResources().getDisplayMetrics().density);
            ImageView image = new ImageView(EDITOR_P_CatStickerActivity.this);
            image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ImageView image = (ImageView) holder.itemView;
            final String url = AppConfig.imagesUrl + stickerFiles[position];
            // Cleared first so that a recycled cell does not show its old sticker while the new
            // one loads.
            image.setImageBitmap(null);
            // The tag records which address this cell currently wants; the posted check compares
            // against it.
            image.setTag(url);
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = EDITOR_P_Sticker_text_activity.downloadBitmap(url);
                    // post runs the update on the main thread, where views may be touched.
                    image.post(new Runnable() {
                        @Override
                        public void run() {
                            // A recycled cell may show another sticker by now.
                            if (url.equals(image.getTag())) {
                                image.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the resource array, which stays fixed for the activity's life.
            return stickerFiles.length;
        }
    }

    /**
     * Reports a tap or a long press on a list item, with the item's view and position.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

        public interface OnItemClickListener {
            void onItemClick(View view, int position);

            void onItemLongClick(View view, int position);
        }

        private final OnItemClickListener listener;
        private final GestureDetector gestureDetector;

        public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
            this.listener = listener;
            // Because onSingleTapUp returns true, the detector's onTouchEvent reports true on the
            // up event of a tap, and that is what triggers onItemClick below.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The position is looked up under the finger at the moment the press becomes
                    // long.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            View child = view.findChildViewUnder(e.getX(), e.getY());
            // The detector sees only events over a cell. When it reports a tap's up event, the
            // click is sent and returning true claims the gesture.
            if (child != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child, view.getChildAdapterPosition(child));
                return true;
            }
            return false;
        }

        /**
         * Empty: the click is reported during interception, so events claimed afterwards need no
         * handling.
         */
        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}

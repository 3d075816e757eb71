/*
 * Supplies square image cells for a RecyclerView and binds each cell to the drawable ID at its
 * position. The cell count is the array length, so a change in the array's size must be notified
 * to the adapter.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list of text background previews, one per drawable resource, in the order of the
 * array.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.PreviewHolder> {

    private final int[] drawableIds;
    private final Context context;

    public BackgroundAdapter(int[] drawableIds, Context context) {
        this.drawableIds = drawableIds;
        this.context = context;
    }

    @NonNull
    @Override
    public PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Sizes are dp scaled by density. At density 2 a cell is 96 px square with 8 px margins,
        // so each takes 112 px of the list.
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.round(48 * density);
        int margin = Math.round(4 * density);
        ImageView preview = new ImageView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        preview.setLayoutParams(params);
        // Keeps the drawable's aspect ratio inside the square.
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new PreviewHolder(preview);
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewHolder holder, int position) {
        holder.preview.setImageResource(drawableIds[position]);
    }

    @Override
    public int getItemCount() {
        return drawableIds.length;
    }

    static class PreviewHolder extends RecyclerView.ViewHolder {
        final ImageView preview;

        PreviewHolder(ImageView preview) {
            super(preview);
            this.preview = preview;
        }
    }
}

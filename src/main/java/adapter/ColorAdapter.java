/*
 * Supplies square colour cells for a RecyclerView. Each cell is a plain View whose background is
 * set to the colour at its position, so there is one view type and no image.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list of colour swatches, one per colour resource, in the order of the array.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.SwatchHolder> {

    private final int[] colourIds;
    private final Context context;

    public ColorAdapter(int[] colourIds, Context context) {
        this.colourIds = colourIds;
        this.context = context;
    }

    @NonNull
    @Override
    public SwatchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        // 36 dp scaled by density: at density 3 a swatch is 108 px square with 12 px margins.
        int size = Math.round(36 * density);
        int margin = Math.round(4 * density);
        View swatch = new View(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        swatch.setLayoutParams(params);
        return new SwatchHolder(swatch);
    }

    @Override
    public void onBindViewHolder(@NonNull SwatchHolder holder, int position) {
        // The array holds colour resource IDs, which ContextCompat resolves to colour values for
        // the current theme.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, colourIds[position]));
    }

    @Override
    public int getItemCount() {
        return colourIds.length;
    }

    /**
     * No fields: binding reaches the swatch through itemView.
     */
    static class SwatchHolder extends RecyclerView.ViewHolder {
        SwatchHolder(View itemView) {
            super(itemView);
        }
    }
}

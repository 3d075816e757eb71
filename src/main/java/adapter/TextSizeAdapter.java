/*
 * Supplies number cells for a RecyclerView, where each cell is a TextView showing the Integer at
 * its position in the list. The list is held by reference, so changes to it need a notify call on
 * the adapter before the RecyclerView shows them.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Horizontal list of text sizes, one number per entry, in the order of the list. Each number is
 * white on a dark rounded square, so it reads on any list background.
 */
public class TextSizeAdapter extends RecyclerView.Adapter<TextSizeAdapter.SizeHolder> {

    private final ArrayList<Integer> sizes;
    private final Context context;

    public TextSizeAdapter(ArrayList<Integer> sizes, Context context) {
        this.sizes = sizes;
        this.context = context;
    }

    @NonNull
    @Override
    public SizeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        // 40 dp scaled by density: at density 2 a cell is 80 px square with 8 px margins.
        int size = Math.round(40 * density);
        int margin = Math.round(4 * density);
        TextView text = new TextView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        text.setLayoutParams(params);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        // The label is always 16 sp; the number shown is not applied to the cell's own text size.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Each cell gets a fresh drawable, so cells share no drawable state.
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(6 * density);
        text.setBackground(background);
        return new SizeHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull SizeHolder holder, int position) {
        // String.valueOf takes the Integer as an Object here, so a null entry shows as the word
        // null instead of throwing.
        holder.text.setText(String.valueOf(sizes.get(position)));
    }

    @Override
    public int getItemCount() {
        return sizes.size();
    }

    static class SizeHolder extends RecyclerView.ViewHolder {
        final TextView text;

        SizeHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}

/*
 * Shows effect names as selectable rows in a RecyclerView. The adapter does not keep the selected
 * row itself; it reads the static EDITOR_P_Filter_activity.filterIndex at bind time. So after that
 * index changes, the owner calls refresh to repaint the highlight. A tap goes back to the listener
 * with the row's position, and the listener decides what to apply.
 */
package z1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity.EDITOR_P_Filter_activity;
import com.MelleZo.JanuaryPhotoEditor_26.R;

/**
 * List of effect names on the filter screen. The row at EDITOR_P_Filter_activity.filterIndex is
 * shown selected; a tap reports the row's position to the listener.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectHolder> {

    public interface EffectSelectionListener {
        /**
         * This adapter always passes false for isNative.
         */
        void onEffectSelected(int index, boolean isNative);
    }

    private final Context context;
    private final String[] names;
    private final EffectSelectionListener listener;

    public EffectAdapter(Context context, String[] names, EffectSelectionListener listener) {
        this.context = context;
        this.names = names;
        this.listener = listener;
    }

    /**
     * Binds every row again, e.g. after the selected effect changed.
     */
    public void refresh() {
        // Rebinds every row, so the old highlight is cleared and the new one is drawn.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EffectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.editor_p_recycle_layout_text, parent, false);
        final EffectHolder holder = new EffectHolder(view);
        // The listener is set once per holder. The position is read at click time, because a
        // recycled holder later shows other rows.
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getBindingAdapterPosition();
                // The position is NO_POSITION while the row is being removed or the data is
                // waiting for layout; such taps are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    listener.onEffectSelected(position, false);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull EffectHolder holder, int position) {
        holder.name.setText(names[position]);
        // Both branches set a background, so a recycled row never keeps the previous row's
        // highlight.
        holder.row.setBackgroundResource(position == EDITOR_P_Filter_activity.filterIndex
                ? R.drawable.editor_v_styler_select_bg : R.drawable.editor_v_styel_unselct_bg);
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class EffectHolder extends RecyclerView.ViewHolder {
        final RelativeLayout row;
        final TextView name;

        EffectHolder(View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.relas);
            name = itemView.findViewById(R.id.effect_text);
        }
    }
}

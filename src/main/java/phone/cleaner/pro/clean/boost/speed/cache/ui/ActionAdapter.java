/*
 * Shows a list of text actions in a RecyclerView and reveals them one at a time. The adapter keeps
 * a single counter of how far the reveal has gone. Each advance call raises it by one and rebinds
 * every row. A row is drawn fully opaque when its position is at or below the counter, and dimmed
 * otherwise.
 */
package phone.cleaner.pro.clean.boost.speed.cache.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.resources.ids.ViewIds;
import phone.cleaner.pro.clean.boost.speed.cache.R;

public final class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ActionHolder>
{
    // Highest position shown at full opacity; -1 while nothing is revealed.
    private int revealed;

    private final List<String> items;

    public ActionAdapter(List<String> items)
    {
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
        this.revealed = -1;
    }

    @Override
    public int getItemCount()
    {
        return this.items.size();
    }

    // Reveals the next item and redraws the list.
    public final void advance()
    {
        // Starting from -1, the first call reveals position 0. After two calls revealed is 1, so
        // positions 0 and 1 are opaque and 2 onward stay dimmed. Calls past the last position
        // leave all rows revealed.
        this.revealed++;
        // Any row may change opacity, so the whole list is rebound rather than a single item.
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ActionHolder holder, int position)
    {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(this.items.get(position), this.revealed >= position);
    }

    @Override
    public ActionHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_battery, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare…m_battery, parent, false)");
        return new ActionHolder(view);
    }

    public static final class ActionHolder extends RecyclerView.ViewHolder
    {
        public final void bind(String text, boolean isRevealed)
        {
            Intrinsics.checkNotNullParameter(text, "text");
            // Both branches set alpha explicitly because holders are recycled; a row reused from a
            // revealed position would otherwise stay opaque.
            if (isRevealed) {
                View itemView = this.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
                itemView.setAlpha(1.0F);
            } else {
                this.itemView.setAlpha(0.3F);
            }

            View itemView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            TextView view = itemView.findViewById(ViewIds.tv_action);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.tv_action");
            view.setText(text);
        }

        public ActionHolder(View itemView)
        {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }
}

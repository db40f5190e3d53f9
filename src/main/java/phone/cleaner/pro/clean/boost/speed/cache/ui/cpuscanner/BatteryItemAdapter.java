/*
 * A recycler adapter that shows a list of text rows which are uncovered one at a time. The
 * `revealed` counter starts below position 0, so every row is hidden at first. Each call to
 * `advance` moves the counter one row further and rebinds all rows. The holder then sets each
 * row's alpha from whether its position is at or below the counter.
 */
package phone.cleaner.pro.clean.boost.speed.cache.ui.cpuscanner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.resources.ids.ViewIds;

import phone.cleaner.pro.clean.boost.speed.cache.R;

public final class BatteryItemAdapter extends RecyclerView.Adapter<BatteryItemAdapter.BatteryViewHolder> {
   private final List<String> items;
   // Items at positions up to this index are drawn fully opaque, the rest hidden
   private int revealed;

   public BatteryItemAdapter(List<String> items) {
      super();
      this.items = items;
      // -1 hides every row, position 0 included, until the first advance.
      this.revealed = -1;
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   /**
    * Rebinds every row, not just the newly revealed one. Example: after three calls `revealed` is
    * 2, so positions 0 to 2 are opaque and the rest stay transparent.
    */
   public final void advance() {
      ++this.revealed;
      this.notifyDataSetChanged();
   }

   @Override
   public void onBindViewHolder(BatteryItemAdapter.BatteryViewHolder holder, int position) {
      // A position is revealed when it is less than or equal to the counter, so the index held in
      // `revealed` is itself shown.
      holder.bind(this.items.get(position), this.revealed >= position);
   }

   @Override
   public BatteryItemAdapter.BatteryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_battery, parent, false);
      return new BatteryItemAdapter.BatteryViewHolder(view);
   }

   public static final class BatteryViewHolder extends RecyclerView.ViewHolder {
      public BatteryViewHolder(View itemView) {
         super(itemView);
      }

      public final void bind(String text, boolean revealed) {
         float alpha;
         if(revealed) {
            alpha = 1.0F;
         } else {
            alpha = 0.0F;
         }

         // Alpha 0 makes a hidden row invisible while it keeps its place and height, so the list
         // does not shift as rows appear.
         this.itemView.setAlpha(alpha);
         TextView actionText = this.itemView.findViewById(ViewIds.tv_action);
         actionText.setText(text);
      }
   }
}

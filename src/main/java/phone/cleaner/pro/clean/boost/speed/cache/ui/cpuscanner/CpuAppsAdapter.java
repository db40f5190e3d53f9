/*
 * A recycler adapter that shows app icons from a list of `AppCacheInfo`. Each row takes the icon
 * from `getImage` and leaves the text label empty. `shuffleApps` reorders the same list in place,
 * then asks the recycler to rebind every row so the icons appear in the new order.
 */
package phone.cleaner.pro.clean.boost.speed.cache.ui.cpuscanner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.resources.ids.ViewIds;

import phone.cleaner.pro.clean.boost.speed.cache.R;
import phone.cleaner.pro.clean.boost.speed.cache.models.AppCacheInfo;

public final class CpuAppsAdapter extends RecyclerView.Adapter<CpuAppsAdapter.AppViewHolder> {
   /**
    * Holds the caller's list object itself, so a shuffle here reorders that list for the caller
    * too.
    */
   private List<AppCacheInfo> apps;

   public CpuAppsAdapter(List<AppCacheInfo> apps) {
      super();
      this.apps = apps;
   }

   @Override
   public int getItemCount() {
      return this.apps.size();
   }

   @Override
   public void onBindViewHolder(CpuAppsAdapter.AppViewHolder holder, int position) {
      holder.bind(this.apps.get(position));
   }

   @Override
   public CpuAppsAdapter.AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cpu_apps, parent, false);
      return new CpuAppsAdapter.AppViewHolder(view);
   }

   /**
    * `Collections.shuffle` changes the list in place, so the list given to the constructor must
    * allow element changes or the shuffle throws.
    */
   public final void shuffleApps() {
      if(this.apps.size() > 0) {
         java.util.Collections.shuffle(this.apps);
         // Positions stay the same and only their contents change, so a range change over the
         // whole list rebinds every row in place.
         this.notifyItemRangeChanged(0, this.apps.size());
      }

   }

   public final class AppViewHolder extends RecyclerView.ViewHolder {
      public AppViewHolder(View view) {
         super(view);
      }

      public final void bind(AppCacheInfo appInfo) {
         View view = this.itemView;
         TextView appText = view.findViewById(ViewIds.apptext);
         // The label is cleared on every bind, so a recycled row never keeps text left from
         // earlier use.
         appText.setText("");
         ((ImageView)view.findViewById(ViewIds.appimage)).setImageDrawable(appInfo.getImage());
      }
   }
}

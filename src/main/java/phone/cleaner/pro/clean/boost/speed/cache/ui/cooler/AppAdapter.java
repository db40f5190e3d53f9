/*
 * Shows the icons of a list of apps in a RecyclerView, one row per app. The adapter works on its
 * own mutable copy of the list. When that copy is empty it still reports one row, which is bound
 * with no app and so shows no icon.
 */
package phone.cleaner.pro.clean.boost.speed.cache.ui.cooler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.resources.ids.ViewIds;
import phone.cleaner.pro.clean.boost.speed.cache.R;
import phone.cleaner.pro.clean.boost.speed.cache.models.AppCacheInfo;

public final class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppHolder> {
    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // With an empty list the single placeholder row is position 0, which get would reject, so
        // null is bound instead.
        holder.bind(apps.isEmpty() ? null : apps.get(position));
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_app, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare….item_app, parent, false)");
        return new AppHolder(view);
    }

    // An empty list still shows one placeholder item.
    @Override
    public int getItemCount() {
        return apps.isEmpty() ? 1 : apps.size();
    }

    public static final class AppHolder extends RecyclerView.ViewHolder {
        public AppHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        public final void bind(AppCacheInfo appInfo) {
            // A null app clears the image, so a recycled row does not keep the icon of the app it
            // showed before.
            View itemView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            ((ImageView) itemView.findViewById(ViewIds.iv_app)).setImageDrawable(appInfo != null ? appInfo.getImage() : null);
        }
    }

    private List<AppCacheInfo> apps;

    public AppAdapter(List<AppCacheInfo> apps) {
        Intrinsics.checkNotNullParameter(apps, "apps");
        // toMutableList builds a new list, so later changes to the caller's list do not reach this
        // adapter.
        this.apps = CollectionsKt.toMutableList(apps);
    }
}

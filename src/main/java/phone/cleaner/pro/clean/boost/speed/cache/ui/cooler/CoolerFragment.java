/*
 * Drives the CPU cooler screen, which shows a battery-based temperature, a button and a horizontal
 * row of app icons. onActivityCreated registers a TemperatureReceiver on the host activity for
 * battery-change broadcasts, loads scanner settings and builds the app list; onDestroy unregisters
 * that receiver. Each onResume calls updateView, which reads the cooled flag from PrefsManager and
 * switches the temperature text, button action, list visibility and label between a cooled state
 * and a cool-down state. All view lookups go through findCachedView, whose cache is emptied in
 * onDestroyView so a recreated layout never gets views from the old one.
 */
package phone.cleaner.pro.clean.boost.speed.cache.ui.cooler;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.resources.ids.ViewIds;
import phone.cleaner.pro.clean.boost.speed.cache.R;
import phone.cleaner.pro.clean.boost.speed.cache.models.AppCacheInfo;
import phone.cleaner.pro.clean.boost.speed.cache.settings.AppScanner;
import phone.cleaner.pro.clean.boost.speed.cache.settings.PrefsManager;
import phone.cleaner.pro.clean.boost.speed.cache.settings.TemperatureConfig;
import phone.cleaner.pro.clean.boost.speed.cache.settings.ToastHelper;
import phone.cleaner.pro.clean.boost.speed.cache.ui.cpuscanner.CpuScannerActivity;
import phone.cleaner.pro.clean.boost.speed.cache.util.TitleFragment;

public final class CoolerFragment extends Fragment implements TitleFragment
{
    /**
     * Views by id, filled lazily by findCachedView and emptied when the fragment's view is
     * destroyed.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Built once by setupAppList and reused across resumes, so the app scan runs only while this
     * is null.
     */
    private AppAdapter adapter;
    private final MutableLiveData<Integer> temperatureLiveData;
    /**
     * A single instance is created with the fragment so the same object can be registered and
     * later unregistered.
     */
    private BroadcastReceiver temperatureReceiver;

    public CoolerFragment()
    {
        super(R.layout.fragment_cpu_cooler);
        this.temperatureLiveData = new MutableLiveData<>();
        this.temperatureReceiver = new TemperatureReceiver();
    }

    private final void updateView() {
        TextView textView;
        int id;
        // onActivityCreated has already run setupAppList before the first onResume, so the adapter
        // is built by the time the cooled branch attaches it.
        if (PrefsManager.INSTANCE.isCooled()) {
            this.showCooledState();
            RecyclerView recyclerView = (RecyclerView)this.findCachedView(ViewIds.rv_apps);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_apps");
            recyclerView.setAdapter(this.adapter);
            recyclerView = (RecyclerView)this.findCachedView(ViewIds.rv_apps);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_apps");
            // INVISIBLE rather than GONE keeps the list's space in the layout while the no-apps
            // text is shown.
            recyclerView.setVisibility(View.INVISIBLE);
            textView = (TextView)this.findCachedView(ViewIds.txt_no_apps);
            Intrinsics.checkNotNullExpressionValue(textView, "txt_no_apps");
            textView.setVisibility(View.VISIBLE);
            textView = (TextView)this.findCachedView(ViewIds.tv_need);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_need");
            textView.setVisibility(View.INVISIBLE);
            textView = (TextView)this.findCachedView(ViewIds.txt_label_fix);
            Intrinsics.checkNotNullExpressionValue(textView, "txt_label_fix");
            id = R.string.cpu_temperature_is_good;
        } else {
            this.showCoolDownState();
            this.setupAppList();
            RecyclerView recyclerView = (RecyclerView)this.findCachedView(ViewIds.rv_apps);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_apps");
            recyclerView.setVisibility(View.VISIBLE);
            textView = (TextView)this.findCachedView(ViewIds.txt_no_apps);
            Intrinsics.checkNotNullExpressionValue(textView, "txt_no_apps");
            textView.setVisibility(View.INVISIBLE);
            textView = (TextView)this.findCachedView(ViewIds.tv_need);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_need");
            textView.setVisibility(View.VISIBLE);
            textView = (TextView)this.findCachedView(ViewIds.txt_label_fix);
            Intrinsics.checkNotNullExpressionValue(textView, "txt_label_fix");
            id = R.string.app_causing_cooling_problems;
        }

        // Both branches leave textView on txt_label_fix and id on the matching message, so this
        // one call sets the label for either state.
        textView.setText(this.getString(id));
    }

    private final void showCooledState() {
        TextView temperatureView = (TextView)this.findCachedView(ViewIds.tv_tamp);
        Intrinsics.checkNotNullExpressionValue(temperatureView, "tv_tamp");
        // Shows the value stored by TemperatureReceiver as is, with no offset.
        String temperatureText = TemperatureConfig.INSTANCE.getTemperature() + "°C";
        temperatureView.setText(temperatureText);
        ((Button)this.findCachedView(ViewIds.coolbutton)).setText(R.string.cooled);
        ((Button)this.findCachedView(ViewIds.coolbutton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                String msg = CoolerFragment.this.getString(R.string.cpu_temperature_is_already_normal);
                Intrinsics.checkNotNullExpressionValue(msg, "getString(R.string.cpu_t…rature_is_already_normal)");
                ToastHelper.show(msg);
            }
        });
    }

    private final void showCoolDownState() {
        TextView temperatureView = (TextView)this.findCachedView(ViewIds.tv_tamp);
        Intrinsics.checkNotNullExpressionValue(temperatureView, "tv_tamp");
        // Java evaluates left to right, so a numeric temperature gets 8 added before °C is
        // appended: 31.5 is shown as 39.5°C.
        String temperatureText = TemperatureConfig.INSTANCE.getTemperature() + 8 + "°C";
        temperatureView.setText(temperatureText);
        ((Button)this.findCachedView(ViewIds.coolbutton)).setText(R.string.cool_down);
        ((Button)this.findCachedView(ViewIds.coolbutton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(CoolerFragment.this.getActivity(), CpuScannerActivity.class);
                CoolerFragment.this.startActivity(intent);
            }
        });
    }

    private final void setupAppList() {
        // The installed-app scan and the per-app lookups run only on the first call; later calls
        // reuse the adapter.
        if (this.adapter == null) {
            AppScanner scanner = AppScanner.INSTANCE;
            Context context = this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            Iterable<ApplicationInfo> installedApps = scanner.scanApps(context, 60);
            // collectionSizeOrDefault presizes the list with the scan's size when the result is a
            // Collection, and with 10 otherwise.
            ArrayList<AppCacheInfo> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(installedApps, 10));
            for (ApplicationInfo info : installedApps) {
                Context appContext = this.requireContext();
                Intrinsics.checkNotNullExpressionValue(appContext, "requireContext()");
                PackageManager packageManager = appContext.getPackageManager();
                Intrinsics.checkNotNullExpressionValue(packageManager, "requireContext().packageManager");
                String packageName = info.packageName;
                Intrinsics.checkNotNullExpressionValue(packageName, "it.packageName");
                list.add(scanner.buildAppInfo(packageManager, packageName));
            }

            this.adapter = new AppAdapter(list);
        }
        RecyclerView recyclerView = (RecyclerView)this.findCachedView(ViewIds.rv_apps);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_apps");
        // Each new list view is set up once; later resumes keep its rows and scroll position
        if (recyclerView.getLayoutManager() == null) {
            LinearLayoutManager manager = new LinearLayoutManager(this.requireContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setAdapter(this.adapter);
            recyclerView.setLayoutManager(manager);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up any change to the cooled flag made while the
        // fragment was paused.
        this.updateView();
    }

    /**
     * Drops every cached view; called from onDestroyView so later lookups search the new layout.
     */
    public void clearViewCache() {
        HashMap<Integer, View> cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        // A missing entry and an entry cached as null both fall through to a fresh lookup, so ids
        // absent from the layout are searched again each time.
        View view = this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                // Before the view is created or after it is destroyed there is nothing to search,
                // so null is returned and nothing is cached.
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
    /**
     * Supplies the TitleFragment icon and title resources for this screen.
     */
    @Override
    public int getIconRes() {
        return R.drawable.menu_temperature_selector;
    }

    @Override
    public int getTitle() {
        return R.string.cpu_cooler_title;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = this.getActivity();
        Intrinsics.checkNotNull(activity);
        // Battery-change broadcasts are sticky, so the receiver gets the current battery state
        // right after registering, not only on the next change.
        activity.registerReceiver(this.temperatureReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        AppScanner scanner = AppScanner.INSTANCE;
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // Settings are loaded before setupAppList runs the first app scan.
        scanner.loadSettings(context);
        this.setupAppList();
        // Observing with the view lifecycle owner stops updates once the view is destroyed, so the
        // callback never touches a cached view from a dead layout.
        this.temperatureLiveData.observe(this.getViewLifecycleOwner(), new Observer<Integer>() {

            @Override
            public final void onChanged(Integer iconRes) {
                ImageView iconView = (ImageView)CoolerFragment.this.findCachedView(ViewIds.iv_octo);
                Intrinsics.checkNotNullExpressionValue(iconRes, "it");
                // Each posted value is a drawable resource id shown on iv_octo.
                iconView.setImageResource(iconRes);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            Activity activity = this.getActivity();
            Intrinsics.checkNotNull(activity);
            // Pairs with the registration in onActivityCreated; if getActivity is null the check
            // throws, and the catch below absorbs that as well as an unregistered receiver.
            activity.unregisterReceiver(this.temperatureReceiver);
        } catch (Exception e) {
            // Ignored: the receiver may not be registered.
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed layout and must not be returned for the next one.
        this.clearViewCache();
    }

}

/*
 * A subscription screen that offers a monthly and a yearly plan, with one plan highlighted. A
 * static flag records the chosen plan and is shared by all instances. `onViewCreated` shows the
 * yearly plan when the flag is set and wires the two plan buttons, which update the flag and the
 * display. It also wires the start button, which launches a billing subscription flow for a
 * product id chosen from the flag. Prices arrive through a listener registered with
 * `BillingManager`. View lookups go through a per-instance map that is filled lazily and emptied
 * when the view is destroyed.
 */
package phone.cleaner.pro.clean.boost.speed.cache.ui.noads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;
import java.util.List;

import app.resources.ids.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import phone.cleaner.pro.clean.boost.speed.cache.R;
import phone.cleaner.pro.clean.boost.speed.cache.util.TitleFragment;
import phone.cleaner.pro.clean.boost.speed.cache.ads.BillingManager;

public final class NoAdsFragment extends Fragment implements TitleFragment {
   /**
    * Static accessor object, so any code can read or change the plan choice without holding a
    * fragment.
    */
   public static final NoAdsFragment.NoAdsCompanion Companion = new NoAdsFragment.NoAdsCompanion(null);
   /**
    * Static, so the choice outlives any one fragment and carries into later instances. It starts
    * as yearly.
    */
   private static boolean defaultYearSelected = true;
   /**
    * Created on first lookup and not before, so it is null until `findCachedViewById` runs.
    */
   private HashMap<Integer, View> viewCache;

   public NoAdsFragment() {
      super(R.layout.fragment_buy_consume);
   }

   /**
    * Marks the month button active and shows its label, then marks the year button inactive.
    * `INVISIBLE` keeps the year label's space so the layout does not move. Finally it fills the
    * policy text with the monthly price.
    */
   private final void showMonthlyPlan() {
      ((ConstraintLayout)this.findCachedViewById(ViewIds.button_month)).setBackgroundResource(R.drawable.paywall_subscription_button_active);
      TextView monthLabel = (TextView)this.findCachedViewById(ViewIds.month_label);
      monthLabel.setVisibility(View.VISIBLE);
      ((ConstraintLayout)this.findCachedViewById(ViewIds.button_year)).setBackgroundResource(R.drawable.paywall_subscription_button_not_active);
      TextView yearLabel = (TextView)this.findCachedViewById(ViewIds.year_label);
      yearLabel.setVisibility(View.INVISIBLE);
      SkuDetails sku = BillingManager.INSTANCE.getMonthlySku();
      String period = this.getString(R.string.month);
      this.updatePolicyText(sku, period);
   }

   /**
    * Mirror of the monthly method with the roles swapped, using the yearly SKU and period word.
    */
   private final void showYearlyPlan() {
      ((ConstraintLayout)this.findCachedViewById(ViewIds.button_year)).setBackgroundResource(R.drawable.paywall_subscription_button_active);
      TextView yearLabel = (TextView)this.findCachedViewById(ViewIds.year_label);
      yearLabel.setVisibility(View.VISIBLE);
      ((ConstraintLayout)this.findCachedViewById(ViewIds.button_month)).setBackgroundResource(R.drawable.paywall_subscription_button_not_active);
      TextView monthLabel = (TextView)this.findCachedViewById(ViewIds.month_label);
      monthLabel.setVisibility(View.INVISIBLE);
      SkuDetails sku = BillingManager.INSTANCE.getYearlySku();
      String period = this.getString(R.string.year);
      this.updatePolicyText(sku, period);
   }

   /**
    * A null SKU or a null price both fall back to the loading string. For example, before billing
    * has loaded the yearly SKU, the text reads with "loading" in place of the price.
    */
   private final void updatePolicyText(SkuDetails sku, String period) {
      String price;
      if(sku != null) {
         price = sku.getPrice();
      } else {
         price = null;
      }

      if(price == null) {
         price = this.getString(R.string.loading);
      }

      TextView policyText = (TextView)this.findCachedViewById(ViewIds.tv_policy);
      // The format string takes the price first and the period second.
      policyText.setText(this.getString(R.string.you_can_manage_your_subscription_in_your_google_play_account, price, period));
   }

   @Override
   public void onResume() {
      super.onResume();
      // The ad container belongs to the host activity, not this layout. It is hidden on every
      // resume, so it stays hidden after returning to this screen. `requireActivity` throws if the
      // fragment is not attached.
      Activity activity = this.requireActivity();
      FrameLayout adContainer = activity.findViewById(ViewIds.ad_container);
      adContainer.setVisibility(View.GONE);
   }

   public void clearViewCache() {
      HashMap<Integer, View> cache = this.viewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   /**
    * Returns null without caching when the fragment has no view yet. On a miss it searches the
    * root view and stores the result. If `findViewById` returns null, that null is stored, and the
    * next call looks it up again.
    */
   public View findCachedViewById(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }

      View cached = this.viewCache.get(id);
      View result = cached;
      if(cached == null) {
         View root = this.getView();
         if(root == null) {
            return null;
         }

         result = root.findViewById(id);
         this.viewCache.put(id, result);
      }

      return result;
   }

   @Override
   public int getIconRes() {
      return R.drawable.menu_ads_selector;
   }

   @Override
   public int getTitle() {
      return R.string.remove_ads;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Empties the cache so it holds no views from the destroyed hierarchy. The next view then
      // fills the cache with fresh lookups.
      this.clearViewCache();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Only the yearly plan is drawn at start. When the flag is false, neither plan method runs
      // here, so the buttons keep their layout appearance.
      if(defaultYearSelected) {
         this.showYearlyPlan();
      }

      ((ConstraintLayout)this.findCachedViewById(ViewIds.button_year)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View clicked) {
            NoAdsFragment.this.showYearlyPlan();
            // Storing the flag also decides which product id the start button launches.
            NoAdsFragment.Companion.setDefaultYearly(true);
         }
      });
      ((ConstraintLayout)this.findCachedViewById(ViewIds.button_month)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View clicked) {
            NoAdsFragment.this.showMonthlyPlan();
            NoAdsFragment.Companion.setDefaultYearly(false);
         }
      });
      ((Button)this.findCachedViewById(ViewIds.button_start_sub)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View clicked) {
            // The product id comes from the static flag, which the plan buttons set.
            if(NoAdsFragment.Companion.isDefaultYearly()) {
               BillingManager.INSTANCE.launchSubscriptionFlow(NoAdsFragment.this.requireActivity(), "no_ads_year_7days_free");
            } else {
               BillingManager.INSTANCE.launchSubscriptionFlow(NoAdsFragment.this.requireActivity(), "no_ads_month_7days_free");
            }

         }
      });

      // Wraps the price callback as a one-argument Kotlin function so `BillingManager` can call it
      // with the SKU list.
      final class PriceListener extends Lambda implements Function1 {
         PriceListener() {
            super(1);
         }

         public final void showPrices(List<? extends SkuDetails> list) {
            try {
               // Expects the monthly SKU at index 0 and the yearly at index 1. If the list is
               // shorter, the monthly price already written stays and the rest is skipped.
               SkuDetails monthSku = list.get(0);
               if(monthSku != null) {
                  TextView monthPrice = (TextView)NoAdsFragment.this.findCachedViewById(ViewIds.month_price);
                  monthPrice.setText(monthSku.getPrice());
               }

               SkuDetails yearSku = list.get(1);
               if(yearSku != null) {
                  TextView yearPrice = (TextView)NoAdsFragment.this.findCachedViewById(ViewIds.year_price);
                  yearPrice.setText(yearSku.getPrice());
               }
            } catch (Exception ignored) {
               // the list may hold fewer than two entries
            }

         }

         @Override
         public Object invoke(Object list) {
            // The untyped argument is cast to a list. A non-list argument throws here, outside the
            // `try`.
            this.showPrices((List)list);
            return Unit.INSTANCE;
         }
      }

      // A new listener is registered each time the view is created.
      BillingManager.INSTANCE.addSubscriptionsListener(new PriceListener());
   }

   public static final class NoAdsCompanion {
      private NoAdsCompanion() {
      }

      /**
       * Delegates to the private constructor so the static `Companion` field can build the single
       * instance.
       */
      public NoAdsCompanion(DefaultConstructorMarker marker) {
         this();
      }

      public final boolean isDefaultYearly() {
         return NoAdsFragment.defaultYearSelected;
      }

      public final void setDefaultYearly(boolean yearly) {
         NoAdsFragment.defaultYearSelected = yearly;
      }
   }
}

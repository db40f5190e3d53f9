/*
 * Shows the splash screen, starts the ad manager and then leaves for the main screen when an
 * interstitial closes or a timeout passes. Both paths post true to one LiveData, whose observer
 * opens MainActivity. A two-second thread asks for the ad on the UI thread. An eight-second thread
 * posts the fallback unless `onAdOpened` has already set the flag. A button opens the privacy
 * policy screen.
 */
package phone.cleaner.pro.clean.boost.speed.cache.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.resources.ids.ViewIds;
import phone.cleaner.pro.clean.boost.speed.cache.R;
import phone.cleaner.pro.clean.boost.speed.cache.ads.AdsDelegate;
import phone.cleaner.pro.clean.boost.speed.cache.ads.AdsManager;
import phone.cleaner.pro.clean.boost.speed.cache.ui.MainActivity;
import phone.cleaner.pro.clean.boost.speed.cache.ui.policy.PrivacyPoliceActivity;

public final class SplashActivity extends AppCompatActivity implements AdsDelegate {
    /**
     * This is volatile because the timeout thread reads it while the ad callback writes it.
     */
    private volatile boolean adLoaded;
    private HashMap<Integer, View> findViewCache;
    private final MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();
    private boolean privacyClicked;

    public SplashActivity() {
        super(R.layout.activity_splash);
    }

    /**
     * Clears pending ad state before leaving. `finish()` keeps the back button from returning to
     * the splash screen.
     */
    private final void openMainActivity() {
        AdsManager.INSTANCE.clearPending();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    public View findCachedViewById(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap<>();
        }
        View view = this.findViewCache.get(id);
        if (view != null) {
            return view;
        }
        view = findViewById(id);
        this.findViewCache.put(id, view);
        return view;
    }

    @Override
    public void onAdOpened() {
        AdsDelegate.DefaultImpls.onAdOpened(this);
        // Marks that an ad was shown, so the eight-second fallback posts nothing and the flow
        // waits for dismissal.
        this.adLoaded = true;
    }

    @Override
    public void onAdLoaded() {
        AdsDelegate.DefaultImpls.onAdLoaded(this);
    }

    @Override
    public void onAdDismissed() {
        // `postValue` hands the value to the main thread, whatever thread calls this method.
        this.resultLiveData.postValue(true);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Spanned fromHtml = Html.fromHtml("<u>" + getString(R.string.privacy_police) + "</u>");
        // Runs before either delayed thread starts, so the manager is set up before
        // `showInterstitial` is called.
        AdsManager.INSTANCE.init(this);
        AdsManager.INSTANCE.setup(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        Button button = (Button) findCachedViewById(ViewIds.privacyPoliceBtn);
        button.setText(fromHtml);
        button.setOnClickListener(view -> {
            SplashActivity.this.privacyClicked = true;
            SplashActivity.this.startActivity(new Intent(SplashActivity.this, PrivacyPoliceActivity.class));
        });
        // The observer is called only while this activity is at least started. A value posted
        // while the privacy screen covers it waits until the user comes back. False values are
        // ignored.
        this.resultLiveData.observe(this, it -> {
            if (it) {
                SplashActivity.this.openMainActivity();
            }
        });
        // Falls back to the main screen if no ad has been shown within eight seconds.
        new Thread(() -> {
            try {
                TimeUnit.SECONDS.sleep(8L);
                if (!SplashActivity.this.adLoaded) {
                    SplashActivity.this.resultLiveData.postValue(Boolean.TRUE);
                }
            } catch (InterruptedException e) {
                throw SplashActivity.<RuntimeException>sneakyThrow(e);
            }
        }).start();
        // Shows the ad after a short delay.
        new Thread(() -> {
            try {
                TimeUnit.SECONDS.sleep(2L);
                SplashActivity.this.runOnUiThread(() -> {
                    // The user may have left during the delay, so no ad is shown over a destroyed
                    // screen.
                    if (!SplashActivity.this.isDestroyed()) {
                        AdsManager.INSTANCE.showInterstitial(SplashActivity.this);
                    }
                });
            } catch (InterruptedException e) {
                throw SplashActivity.<RuntimeException>sneakyThrow(e);
            }
        }).start();
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the throwable leaves unchanged. The return type
        // only lets callers write `throw`.
        throw (T) thrown;
    }
}

/*
 * Shows the privacy policy screen and goes back to the previous screen when its OK button is
 * tapped.
 */
package phone.cleaner.pro.clean.boost.speed.cache.ui.policy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import app.resources.ids.ViewIds;
import phone.cleaner.pro.clean.boost.speed.cache.R;

public final class PrivacyPoliceActivity extends AppCompatActivity {
    private HashMap<Integer, View> findViewCache;

    /**
     * Finds views through a map that is built on first use. A null result is stored too, but `get`
     * then returns null, so that id is looked up again on the next call.
     */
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
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before the lookup below, or no button would be found.
        setContentView(R.layout.activity_privacy_police);
        ((Button) findCachedViewById(ViewIds.okBtn)).setOnClickListener(view -> onBackPressed());
    }
}

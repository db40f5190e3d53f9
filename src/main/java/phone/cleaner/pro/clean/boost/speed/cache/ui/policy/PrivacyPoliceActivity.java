package phone.cleaner.pro.clean.boost.speed.cache.ui.policy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import app.resources.ids.ViewIds;
import phone.cleaner.pro.clean.boost.speed.cache.R;

public final class PrivacyPoliceActivity extends AppCompatActivity {
    private HashMap _$_findViewCache;

    public View _$_findCachedViewById(int i2) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i2));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i2);
        this._$_findViewCache.put(Integer.valueOf(i2), findViewById);
        return findViewById;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_privacy_police);
        ((Button) _$_findCachedViewById(ViewIds.okBtn)).setOnClickListener(view -> onBackPressed());
    }
}

/*
 * Shows the paywall screen: passing the layout to the AppCompatActivity constructor makes the base
 * class inflate it during onCreate, so no setContentView call is needed.
 */
package phone.cleaner.pro.clean.boost.speed.cache.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import phone.cleaner.pro.clean.boost.speed.cache.R;

public final class PaywallActivity extends AppCompatActivity
{
    public PaywallActivity()
    {
        super(R.layout.activity_paywall);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}

/*
 * Opens the main screen each time this receiver gets a broadcast, after checking that the context
 * and intent are non-null.
 */
package phone.cleaner.pro.clean.boost.speed.cache.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import phone.cleaner.pro.clean.boost.speed.cache.ui.MainActivity;

/**
 * The type Power Connected broadcast receiver.
 */
public final class PowerConnectedReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        Intent mainIntent = new Intent(context, MainActivity.class);
        // A receiver's context is not an activity, so starting an activity from it needs a new
        // task; without this flag startActivity throws.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(mainIntent);
    }
}

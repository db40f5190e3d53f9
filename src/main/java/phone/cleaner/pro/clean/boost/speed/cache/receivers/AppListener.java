/*
 * Handles a broadcast whose intent must carry a data URI, and reads that URI's encoded
 * scheme-specific part.
 */
package phone.cleaner.pro.clean.boost.speed.cache.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

/**
 * The type App listener broadcast receiver.
 */
public final class AppListener extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        Uri data = intent.getData();
        // A broadcast without data fails this check and throws, so this receiver depends on every
        // delivered intent carrying a URI.
        Intrinsics.checkNotNull(data);
        data.getEncodedSchemeSpecificPart();
    }
}

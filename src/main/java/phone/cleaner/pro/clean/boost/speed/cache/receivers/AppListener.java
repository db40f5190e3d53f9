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
    public void onReceive(Context context, Intent arg1)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(arg1, "arg1");
        Uri data = arg1.getData();
        Intrinsics.checkNotNull(data);
        data.getEncodedSchemeSpecificPart();
    }
}

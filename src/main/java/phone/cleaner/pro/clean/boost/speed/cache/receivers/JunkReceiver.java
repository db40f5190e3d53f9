/*
 * Accepts a broadcast, checks that both context and intent are non-null, and then returns without
 * reading the intent or touching any state.
 */
package phone.cleaner.pro.clean.boost.speed.cache.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

/**
 * The type Junk broadcast receiver.
 */
public final class JunkReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
    }
}

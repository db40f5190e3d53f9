/*
 * Turns the app's package name into a form without dots, reached through the single static
 * Companion instance, so the output depends only on the given context's package name.
 */
package com.google.android.gms.session;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PackageNameSanitizer {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        // Returns the package name with every "." replaced by "_".
        public final String getSanitizedPackageName(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String packageName = context.getPackageName();
            Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
            // The false argument makes the match case-sensitive, which matters little for a dot;
            // for example com.example.app becomes com_example_app.
            return StringsKt.replace(packageName, ".", "_", false);
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}

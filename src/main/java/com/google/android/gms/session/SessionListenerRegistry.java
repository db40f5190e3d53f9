/*
 * Keeps one static, process-wide list of listeners waiting for a session to end. The list is
 * exposed directly through getListeners, so entries are added there. notifyAndClearListeners then
 * calls onSessionEnded on each listener in list order and empties the list, so each registration
 * fires at most once.
 */
package com.google.android.gms.session;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SessionListenerRegistry {
    public static final Companion Companion = new Companion(null);
    private static final ArrayList<SessionListener> listeners = new ArrayList<>();

    public static final ArrayList<SessionListener> getListeners() {
        return listeners;
    }

    public static final class Companion {
        public final ArrayList<SessionListener> getListeners() {
            return SessionListenerRegistry.getListeners();
        }

        // Notifies every registered listener once, then forgets them all.
        public final void notifyAndClearListeners() {
            Iterator<SessionListener> iterator = getListeners().iterator();
            while (iterator.hasNext()) {
                // A listener that adds to or removes from this list during the loop makes the
                // ArrayList iterator throw ConcurrentModificationException.
                iterator.next().onSessionEnded();
            }
            // Clearing happens only after the loop, so a listener that throws stops the loop and
            // leaves every listener still registered.
            getListeners().clear();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public interface SessionListener {
        void onSessionEnded();
    }
}

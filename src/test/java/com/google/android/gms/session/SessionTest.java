package com.google.android.gms.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void packageNameIsSanitized() {
        // Dots in the package name become underscores.
        assertEquals("phone_cleaner_pro_clean_boost_speed_cache",
                PackageNameSanitizer.Companion.getSanitizedPackageName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void sessionIdIsStable() {
        // 36 characters, and the same value on every call within the process.
        assertEquals(36, SessionIdHolder.INSTANCE.getSessionId().length());
        assertEquals(SessionIdHolder.INSTANCE.getSessionId(), SessionIdHolder.INSTANCE.getSessionId());
    }

    @Test
    public void notifyAndClearCallsEachListenerOnce() {
        AtomicInteger calls = new AtomicInteger();
        // The same method reference added twice counts as two listeners.
        SessionListenerRegistry.Companion.getListeners().add(calls::incrementAndGet);
        SessionListenerRegistry.Companion.getListeners().add(calls::incrementAndGet);
        SessionListenerRegistry.Companion.notifyAndClearListeners();
        // The list was emptied by the first call, so this one calls nobody and the count stays 2.
        SessionListenerRegistry.Companion.notifyAndClearListeners();
        assertEquals(2, calls.get());
        assertTrue(SessionListenerRegistry.Companion.getListeners().isEmpty());
    }
}

package com.selrerex.app.bangni.driver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

/** Starts the backend stand-in on a free loopback port and points the app's setting at it. */
public abstract class Backed {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(0, "stubs/backend/data.json");
        System.setProperty("bangni.service", backend.address());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("bangni.service");
    }

    /** Runs the main looper until the condition holds (replies arrive on the senders' threads). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}

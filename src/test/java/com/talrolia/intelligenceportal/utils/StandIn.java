package com.talrolia.intelligenceportal.utils;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.PortalServer;

/**
 * For tests: the back end's stand-in (stubs/portal-data*.json) answers the screens' requests;
 * await() lets the main looper run until the answer is on screen. start() belongs in a @Before
 * (or the test itself): @BeforeClass runs outside Robolectric's sandbox, where the server's TLS
 * does not meet the app's.
 */
public class StandIn {

    public static void start() {
        try {
            PortalServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                // not there yet
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}

/*
 * Holds one StubServer per JVM in a static field that every test shares. server() must run before
 * the app reads the EndpointSettings or InAppReviewLauncher property, or those settings are not
 * picked up. signIn and waitUntil advance the main looper in steps and leave real time for the
 * app's other threads.
 */
package com.meltarix.portal.android.onlinestorage;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.meltarix.portal.android.onlinestorage.application.authentication.AuthActivity;
import com.meltarix.portal.android.onlinestorage.application.ratingdialog.InAppReviewLauncher;
import com.meltarix.portal.android.onlinestorage.config.EndpointSettings;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServer;

/**
 * Starts the stand-in server of stubs/ once and points the app's endpoints at it, and its in-app reviews at Play
 * review's fake manager, through their settings; signs a stand-in user in through the login form, and waits for the
 * app's background work.
 */
public final class StandIn {

    /**
     * Null until the first server() call, and never replaced after that.
     */
    private static StubServer server;

    private StandIn() {
    }

    /**
     * Synchronized, so concurrent first calls start only one server.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0, Paths.get("stubs/server/data"), Paths.get("target/stub-server.log"));
            } catch (Exception e) {
                // Any start failure becomes an unchecked exception, and the properties are left
                // unset.
                throw new IllegalStateException(e);
            }
            // Set only after the server is up, so the real base URL is used.
            System.setProperty(EndpointSettings.SERVER_PROPERTY, server.baseUrl());
            System.setProperty(InAppReviewLauncher.FAKE_STORE_PROPERTY, "true");
        }
        return server;
    }

    /** Types the user's login and password into the login form, presses its button and returns the next screen's intent. */
    public static Intent signIn(String login) {
        server();
        ActivityController<AuthActivity> screen = Robolectric.buildActivity(AuthActivity.class, new Intent()).setup();
        AuthActivity activity = screen.get();
        // Runs pending main-looper tasks before the form is filled.
        idle(Duration.ZERO);
        ((EditText) activity.findViewById(R.id.settings_login_username)).setText(login);
        ((EditText) activity.findViewById(R.id.settings_login_password)).setText("Sommer-2024");
        activity.findViewById(R.id.button_next).performClick();
        // Sign-in counts as done once the form starts another activity; peeking leaves that intent
        // queued for the return below.
        waitUntil("signed in " + login, () -> shadowOf(activity).peekNextStartedActivity() != null);
        screen.pause().stop().destroy();
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper until the condition holds; the app's background threads need real time too. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Gives up after 600 rounds, which is at least 600 × 25 ms = 15 s of real sleep, with 50
        // ms of looper time per round.
        for (int i = 0; i < 600; i++) {
            idle(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            LockSupport.parkNanos(25_000_000);
        }
        fail("Timed out waiting for " + what);
    }
}

/*
 * Drives the crash path end to end: crash() lets the library's init provider install its
 * uncaught-exception handler, launches MainActivity, sends an IllegalStateException through that
 * handler, and builds the error screen from the intent the handler started. The handler, and the
 * error screen's button, end in System.exit, so untilExit briefly installs a security manager that
 * turns the exit into a SecurityException and keeps the test JVM alive. The default handler
 * captured when the test instance is built is put back after each test.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import cat.ereza.customactivityoncrash.config.CaocConfig;
import cat.ereza.customactivityoncrash.provider.CaocInitProvider;

import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/** An uncaught exception opens CustomErrorActivity (CustomActivityOnCrash, installed by its init provider). */
@RunWith(RobolectricTestRunner.class)
public class CustomErrorActivityTest {

  /**
   * Captured when JUnit constructs the test instance, before setUp or crash() replace the
   * process-wide handler, so tearDown restores whatever was there earlier.
   */
  private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

  @Before
  public void setUp() {
    TestHost.reset();
  }

  /** The library's handler must not outlive the test: it ends the process. */
  @After
  public void tearDown() {
    Thread.setDefaultUncaughtExceptionHandler(before);
  }

  /** Runs what ends in the library's System.exit, stopping just there. */
  @SuppressWarnings("removal")
  private static void untilExit(Runnable action) {
    // The security manager is JVM-wide, so every System.exit is vetoed until the finally block
    // removes it; checkPermission is overridden to permit everything else, so only exits are
    // blocked.
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkExit(int status) {
        throw new SecurityException("exit " + status);
      }

      @Override
      public void checkPermission(Permission perm) {
      }
    });
    try {
      action.run();
    } catch (SecurityException exit) {
      // If the action returns without exiting, nothing is asserted here and callers check the
      // outcome themselves; a SecurityException whose message does not start with exit fails the
      // test.
      assertTrue(exit.getMessage().startsWith("exit"));
    } finally {
      // Removed in finally so a failing action or assertion still leaves the JVM able to exit
      // normally.
      System.setSecurityManager(null);
    }
  }

  /** Crashes the app on the main thread and returns the screen the crash handler opened. */
  private static CustomErrorActivity crash() {
    Application app = RuntimeEnvironment.getApplication();
    // A fresh process: the library's init provider installs its handler before the first screen.
    Thread.setDefaultUncaughtExceptionHandler(null);
    Robolectric.setupContentProvider(CaocInitProvider.class);
    MainActivity main = TestHost.launchMain(null);
    // The exception is handed to the handler directly on the test thread instead of being thrown,
    // so the test controls exactly when the crash happens.
    untilExit(() -> Thread.getDefaultUncaughtExceptionHandler()
        .uncaughtException(Thread.currentThread(), new IllegalStateException("boom")));
    assertTrue(main.isFinishing());
    // The intent the handler started carries the crash data that the error screen is then built
    // from.
    Intent error = shadowOf(app).getNextStartedActivity();
    assertEquals(CustomErrorActivity.class.getName(), error.getComponent().getClassName());
    return Robolectric.buildActivity(CustomErrorActivity.class, error).setup().get();
  }

  @Test
  public void crashShowsErrorAndRestartOpensTheApp() {
    CustomErrorActivity screen = crash();
    String details = ((TextView) screen.findViewById(R.id.error_details)).getText().toString();
    // The details view must name the exception class and message thrown in crash().
    assertTrue(details.contains("IllegalStateException: boom"));
    Button restart = screen.findViewById(R.id.restart_button);
    assertEquals(screen.getString(R.string.restart_app), restart.getText().toString());
    // Restart also ends in System.exit, so the click is wrapped; the relaunched screen must be
    // PermissionActivity.
    untilExit(restart::performClick);
    assertTrue(screen.isFinishing());
    Intent restarted = shadowOf(screen).getNextStartedActivity();
    assertEquals(PermissionActivity.class.getName(), restarted.getComponent().getClassName());
  }

  @Test
  public void withoutRestartTheButtonClosesTheApp() {
    // Applies a global library config with the restart button hidden before crashing; the same
    // button then closes the app and no new screen is started.
    CaocConfig.Builder.create().errorActivity(CustomErrorActivity.class).showRestartButton(false).apply();
    CustomErrorActivity screen = crash();
    untilExit(screen.findViewById(R.id.restart_button)::performClick);
    assertTrue(screen.isFinishing());
    assertEquals(null, shadowOf(screen).getNextStartedActivity());
  }
}

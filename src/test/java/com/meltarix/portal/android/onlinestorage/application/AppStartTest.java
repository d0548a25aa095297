/*
 * Checks that the application's start-up work has run before any screen opens, and that the
 * launcher's entry screen shows the login form. The test first asserts on the application object,
 * the host component, the host API type, a repeating alarm and two unique background jobs. It then
 * builds the auth activity with the package's launch intent and checks that each login control is
 * present and shown.
 */
package com.meltarix.portal.android.onlinestorage.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.application.authentication.AuthActivity;
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider;
import com.meltarix.portal.android.onlinestorage.application.modules.FileHostApi;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startRunsEveryStepAndTheLauncherShowsTheLoginForm() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Robolectric creates the manifest's application before the test, so its start-up code has
        // already run by this line.
        assertTrue(context instanceof SmartDriveApplication);
        assertTrue(HostComponentProvider.isComponentReady());
        assertTrue(ComponentProvider.getApplicationComponent().getHostApi() instanceof FileHostApi);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm must repeat every 3 × 60 × 60 × 1000 = 10,800,000 ms, so
        // start-up set a three-hour interval.
        assertEquals(3 * 60 * 60 * 1000L, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
        // get() blocks on the future WorkManager returns; one entry per name means each unique job
        // was enqueued once at start, not twice.
        List<WorkInfo> traco = WorkManager.getInstance(context).getWorkInfosForUniqueWork("TracoUpdateWorker").get();
        List<WorkInfo> mobsi = WorkManager.getInstance(context).getWorkInfosForUniqueWork("MobsiDataDownloaderWorker").get();
        assertEquals(1, traco.size());
        assertEquals(1, mobsi.size());

        // The intent the package manager would hand the launcher is passed in, so the activity
        // starts as it would from the home screen; setup() runs it through create, start and
        // resume.
        ActivityController<AuthActivity> launcher = Robolectric.buildActivity(AuthActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        AuthActivity activity = launcher.get();
        // isShown() also requires every ancestor to be visible, so a field inside a hidden
        // container fails here.
        for (int id : new int[]{R.id.settings_login_username, R.id.settings_login_password, R.id.button_next,
                R.id.sign_up, R.id.txt_password_forgotten}) {
            View view = activity.findViewById(id);
            assertNotNull(view);
            assertTrue(view.isShown());
        }
        // Runs the rest of the lifecycle so the activity is destroyed before the test ends.
        launcher.pause().stop().destroy();
    }
}

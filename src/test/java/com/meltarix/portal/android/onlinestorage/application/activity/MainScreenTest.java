/*
 * Opens the main screen after a login made through StandIn and checks its state: which fragments
 * are shown, the toolbar title, the start counter, the cleared notifications, the enqueued config
 * job, and how the drawer, the navigation button and back behave. A second test counts
 * In-App-Review runs through a Timber tree that records every logged message. The tree is planted
 * before each test and uprooted after, so each test sees only its own messages. Robolectric draws
 * no frames, so the drawer's slide is pushed along by hand and the looper is idled after each
 * step.
 */
package com.meltarix.portal.android.onlinestorage.application.activity;

import static com.meltarix.portal.android.onlinestorage.StandIn.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkManager;

import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.StandIn;
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationDrawerFragment;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManagerProxy;
import com.meltarix.portal.android.onlinestorage.preferences.PinlockStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import timber.log.Timber;

/** The main screen after a login — toolbar, drawer, module fragments, back, and the in-app review decision. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Only the message text is kept; priority, tag and throwable are dropped.
     */
    private final List<String> logged = new ArrayList<>();
    private final Timber.Tree tree = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            logged.add(message);
        }
    };

    @Before
    public void setUp() {
        // Removes any stored pin lock, so each test starts without one.
        new PinlockStore(ApplicationProvider.getApplicationContext()).clear();
        Timber.plant(tree);
    }

    @After
    public void tearDown() {
        // Without uprooting, the tree would keep collecting messages after this test ends.
        Timber.uproot(tree);
    }

    @Test
    public void mainScreenShowsModuleAndDrawerAndHandlesBack() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = StandIn.signIn("anna.schmidt@example.com");
        // The intent that sign-in returns must target the main screen; it is used as that screen's
        // start intent.
        assertEquals(NewSmartDriveActivity.class.getName(), intent.getComponent().getClassName());
        String uuid = HostComponentProvider.getHostComponent().getHostAccountManager().getListOfAccounts().iterator().next().getUuid();
        // A notification posted before the screen opens; once the screen is up the count must drop
        // to zero.
        new NotificationManagerProxy(context).showCloudNotification(uuid, "Upload", "done");
        assertEquals(1, shadowOf(context.getSystemService(NotificationManager.class)).size());
        ActivityController<NewSmartDriveActivity> controller = Robolectric.buildActivity(NewSmartDriveActivity.class, intent).setup();
        NewSmartDriveActivity activity = controller.get();
        // Lets the delayed work queued during setup run before the fragments are checked.
        idle(Duration.ofSeconds(1));

        Fragment main = activity.getSupportFragmentManager().findFragmentByTag("SmartDriveFragment");
        Fragment drawer = activity.getSupportFragmentManager().findFragmentByTag(NavigationDrawerFragment.TAG);
        assertTrue(main instanceof SmartDriveFragment && main.isResumed());
        assertEquals(R.id.main_activity_fragment_container, main.getId());
        assertTrue(drawer instanceof NavigationDrawerFragment && drawer.isResumed());
        assertEquals(R.id.navigationdrawer_fragment, drawer.getId());
        // The main fragment is found by the tag "SmartDriveFragment" and must be the one the
        // activity reports as current.
        assertEquals(main, activity.getCurrentMainFragment());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(context.getString(R.string.navigation_section_files), String.valueOf(toolbar.getTitle()));
        activity.updateToolbarTitle("Title");
        assertEquals("Title", String.valueOf(toolbar.getTitle()));
        // With nothing set, one start of the screen brings the counter in "application-stats" to
        // 1.
        assertEquals(1, context.getSharedPreferences("application-stats", 0).getInt("app_starts", 0));
        assertEquals(0, shadowOf(context.getSystemService(NotificationManager.class)).size());
        // Opening the screen enqueues this unique job exactly once.
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("DownloadIAPConfigWorker").get().size());

        // The burger opens the drawer; back closes it first and keeps the screen.
        assertTrue(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
        DrawerLayout drawerLayout = activity.findViewById(R.id.navigationdrawer);
        // The first ImageButton child of the toolbar is its navigation button.
        navigationButton(toolbar).performClick();
        slide(drawerLayout);
        assertTrue(activity.isDrawerOpened());
        activity.onBackPressed();
        slide(drawerLayout);
        assertFalse(activity.isDrawerOpened());
        // The first back only closes the drawer; the activity must keep running.
        assertFalse(activity.isFinishing());

        // A share request: the module shows the arrow and locks the drawer; the arrow is back, which the module takes.
        controller.newIntent(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_SUBJECT, "doc.pdf"));
        idle(Duration.ofSeconds(1));
        assertFalse(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
        // While a module handles the share request, the drawer is locked closed and the navigation
        // icon is no longer the drawer arrow.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLayout.getDrawerLockMode(drawerLayout.findViewById(R.id.navigationdrawer_fragment)));
        // This click acts as back and goes to the module; the activity stays open and the drawer
        // is unlocked again.
        navigationButton(toolbar).performClick();
        idle(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        assertTrue(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLayout.getDrawerLockMode(drawerLayout.findViewById(R.id.navigationdrawer_fragment)));
        activity.openDrawer();
        slide(drawerLayout);
        assertTrue(activity.isDrawerOpened());
        activity.closeDrawer();
        slide(drawerLayout);
        assertFalse(activity.isDrawerOpened());

        // Nothing left for the drawer or the module: back leaves the screen.
        activity.onBackPressed();
        // With the drawer closed and the module done, back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inAppReviewIsAskedOnceWhenEnoughStartsAreCounted() {
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = StandIn.signIn("anna.schmidt@example.com");
        // Sets the counter ahead, so the counting done by the two screen starts below crosses the
        // review threshold on the second start and not the first.
        context.getSharedPreferences("application-stats", 0).edit().putInt("app_starts", 3).commit();
        ActivityController<NewSmartDriveActivity> first = Robolectric.buildActivity(NewSmartDriveActivity.class, intent).setup();
        idle(Duration.ofSeconds(1));
        assertFalse(logged.contains("In-App-Review flow finished"));
        // Destroys the first screen, so only the second screen can log the review.
        first.pause().stop().destroy();

        ActivityController<NewSmartDriveActivity> second = Robolectric.buildActivity(NewSmartDriveActivity.class, intent).setup();
        idle(Duration.ofSeconds(1));
        assertTrue(logged.contains("In-App-Review flow finished"));
        // Pausing and resuming must not start the review again, so the message is counted once.
        second.pause().resume();
        idle(Duration.ofSeconds(1));
        assertEquals(1, logged.stream().filter("In-App-Review flow finished"::equals).count());
    }

    /** Lets the drawer's slide run to its end (Robolectric draws no frames, which would drive it). */
    private static void slide(DrawerLayout drawerLayout) {
        idle(Duration.ofSeconds(1));
        // Moves the drawer's slide forward between two idles; without it the drawer's open or
        // closed state would not change.
        drawerLayout.computeScroll();
        idle(Duration.ofSeconds(1));
    }

    /**
     * Returns the first ImageButton among the toolbar's children and fails the test with an
     * AssertionError if there is none.
     */
    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }
}

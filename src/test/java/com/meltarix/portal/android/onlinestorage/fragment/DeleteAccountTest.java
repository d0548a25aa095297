/*
 * Removes the only signed-in account through the main screen's drawer and confirmation dialog,
 * then checks that each piece of account state is gone. Before deleting, the test first makes
 * every such piece present: stored user data, consent, a notification, a periodic
 * MediaBackupService job and a pin. Their absence at the end therefore proves the cleanup. It
 * waits for the token revocation in the server log, the Android account's removal and the emptied
 * pin, and only then asserts the remaining state.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import static com.meltarix.portal.android.onlinestorage.StandIn.idle;
import static com.meltarix.portal.android.onlinestorage.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.StandIn;
import com.meltarix.portal.android.onlinestorage.application.account.AndroidAccountInteractor;
import com.meltarix.portal.android.onlinestorage.application.activity.NewSmartDriveActivity;
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaBackupService;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManagerProxy;
import com.meltarix.portal.android.onlinestorage.preferences.PinlockStore;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Removing the last account from the main screen's drawer after confirmation. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {

    @Test
    public void confirmedDeletionRevokesTheTokenRemovesTheAccountDataAndClosesTheMainScreen() {
        Context context = ApplicationProvider.getApplicationContext();
        PinlockStore pinlockStore = new PinlockStore(context);
        // Starts with no pin, so the pin set below is the only one, and an empty pin at the end
        // comes from the deletion.
        pinlockStore.clear();
        Intent main = StandIn.signIn("anna.schmidt@example.com");
        HostAccount account = HostComponentProvider.getHostComponent().getHostAccountManager().getListOfAccounts().iterator().next();
        String uuid = account.getUuid();
        SharedPreferences userData = context.getSharedPreferences("AndroidMail.MobSi", 0);
        SharedPreferences consent = context.getSharedPreferences("traco.consent.user.preferences." + uuid, 0);
        // Waits until sign-in has stored the first name and some consent; otherwise their absence
        // at the end would prove nothing.
        waitUntil("user data and consent", () -> userData.contains(uuid + ".firstName") && !consent.getAll().isEmpty());
        new NotificationManagerProxy(context).showCloudNotification(uuid, "Upload", "done");
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());
        JobScheduler jobs = context.getSystemService(JobScheduler.class);
        // A periodic job for MediaBackupService that the deletion must cancel, leaving
        // getAllPendingJobs empty.
        jobs.schedule(new JobInfo.Builder(1, new ComponentName(context, MediaBackupService.class)).setPeriodic(3600000L).build());
        pinlockStore.setPin("1234");
        pinlockStore.setUnlocked();

        // Log lines before this index are ignored, so the REVOKED true line must come from this
        // deletion and not from sign-in.
        int logStart = StandIn.server().log().size();
        NewSmartDriveActivity activity = Robolectric.buildActivity(NewSmartDriveActivity.class, main).setup().get();
        idle(Duration.ofSeconds(1));
        activity.findViewById(R.id.navigation_remove_account).performClick();
        idle(Duration.ofSeconds(1));
        // The confirmation dialog fragment is looked up by its TAG, and clicking its positive
        // button confirms the deletion.
        DeleteAccountConfirmationFragment confirmation = (DeleteAccountConfirmationFragment)
                activity.getSupportFragmentManager().findFragmentByTag(DeleteAccountConfirmationFragment.TAG);
        ((AlertDialog) confirmation.requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(Duration.ofSeconds(1));

        waitUntil("revocation", () -> StandIn.server().log().subList(logStart, StandIn.server().log().size()).contains("REVOKED true"));
        waitUntil("Android account removed",
                () -> AccountManager.get(context).getAccountsByType(AndroidAccountInteractor.ACCOUNT_TYPE).length == 0);
        // The empty pin is the last condition awaited; the assertions after it read the state at
        // once, without waiting.
        waitUntil("app data cleaned", () -> pinlockStore.getPin().isEmpty());
        assertTrue(HostComponentProvider.getHostComponent().getHostAccountManager().getListOfAccounts().isEmpty());
        assertTrue(context.getSharedPreferences(uuid + "_PREFERENCES", 0).getAll().isEmpty());
        assertFalse(userData.contains(uuid + ".firstName"));
        assertTrue(consent.getAll().isEmpty());
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(jobs.getAllPendingJobs().isEmpty());
        // The activity must have asked to stop MediaBackupService and must itself be finishing.
        assertEquals(MediaBackupService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

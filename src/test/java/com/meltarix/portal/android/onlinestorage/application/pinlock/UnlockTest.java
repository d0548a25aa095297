/*
 * Exercises UnlockActivity and the lock state kept in PinlockStore, which is cleared before every
 * test. The foreground test signs in, sets a PIN and lets NewSmartDriveActivity lock on stop and
 * then request the unlock screen for a result on return. The other tests build UnlockActivity
 * directly with a share intent, a pick intent or no intent. Keys are pressed through the pin pad's
 * RecyclerView by adapter position. A dot counts as filled when its GradientDrawable has a color,
 * and the looper is idled after each start and key press so posted UI work runs before the next
 * assertion.
 */
package com.meltarix.portal.android.onlinestorage.application.pinlock;

import static com.meltarix.portal.android.onlinestorage.StandIn.idle;
import static com.meltarix.portal.android.onlinestorage.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.StandIn;
import com.meltarix.portal.android.onlinestorage.application.activity.NewSmartDriveActivity;
import com.meltarix.portal.android.onlinestorage.application.authentication.AuthActivity;
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider;
import com.meltarix.portal.android.onlinestorage.preferences.PinlockStore;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

/** The PIN lock when the app returns to the foreground, biometrics, logout, and the pin pad. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final PinlockStore store = new PinlockStore(context);

    @Before
    public void setUp() {
        // Clearing the store keeps a PIN, lock state or biometric flag from an earlier test from
        // carrying over.
        store.clear();
    }

    @Test
    public void returningToTheForegroundLocksAndTheRightPinUnlocksAfterAWrongOne() {
        Intent main = StandIn.signIn("anna.schmidt@example.com");
        // A PIN together with the unlocked state means the first start of the main screen asks for
        // nothing.
        store.setPin("1234");
        store.setUnlocked();
        ActivityController<NewSmartDriveActivity> mainScreen = Robolectric.buildActivity(NewSmartDriveActivity.class, main).setup();
        idle(Duration.ofSeconds(1));
        assertEquals(null, shadowOf(mainScreen.get()).getNextStartedActivity());
        // Stopping the main screen sets the locked state.
        mainScreen.pause().stop();
        assertTrue(store.isLocked());
        // Back in the foreground, the main screen starts UnlockActivity for a result.
        mainScreen.restart().resume();
        idle(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult request = shadowOf(mainScreen.get()).getNextStartedActivityForResult();
        assertEquals(UnlockActivity.class.getName(), request.intent.getComponent().getClassName());

        ActivityController<UnlockActivity> controller = Robolectric.buildActivity(UnlockActivity.class, request.intent);
        // Setting the calling activity makes the unlock screen see that the main screen started it
        // for a result.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(context, NewSmartDriveActivity.class));
        UnlockActivity unlock = controller.setup().get();
        TextView top = unlock.findViewById(R.id.message_top);
        // The user's display name is filled in after the screen starts, so the test waits for it.
        waitUntil("user name", () -> "Anna Schmidt".contentEquals(((TextView) unlock.findViewById(R.id.subtitle)).getText()));
        assertEquals(context.getString(R.string.lock_screen_enter_pin), top.getText().toString());
        // The prompt's text alpha must be above 0x80, that is above 128 of 255.
        assertTrue("the prompt is see-through", Color.alpha(top.getCurrentTextColor()) > 0x80);
        // Position 9 lies between digit 9 (position 8) and digit 0 (position 10), and its button
        // is invisible.
        assertEquals(View.INVISIBLE, key(unlock, 9).findViewById(R.id.pinlock_drawable_button).getVisibility());

        // 1235 is wrong; the fourth digit completes a four-digit PIN and triggers the check.
        enter(unlock, 1, 2, 3, 5);
        assertEquals(context.getString(R.string.lock_screen_wrong_pin), top.getText().toString());
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, unlock.findViewById(R.id.logout).getVisibility());
        assertEquals(View.VISIBLE, unlock.findViewById(R.id.message_bottom).getVisibility());
        // A failed check shakes the dots with a TranslateAnimation and clears all of them.
        assertTrue(shadowOf((View) unlock.findViewById(R.id.dot_indicators)).getAnimations().get(0) instanceof TranslateAnimation);
        assertEquals(0, filledDots(unlock));
        assertFalse(unlock.isFinishing());

        enter(unlock, 1, 2, 3, 4);
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        assertFalse(store.isLocked());
        // The unlock result is passed back to the main screen, which stays open.
        shadowOf(mainScreen.get()).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(unlock).getResultIntent());
        assertFalse(mainScreen.get().isFinishing());
    }

    @Test
    public void biometricPromptComesFirstCancellingFallsBackToThePinAndTheKeptRequestIsForwarded() {
        // A PIN, the biometric flag and a device that can authenticate together make the biometric
        // prompt come first.
        store.setPin("1234");
        store.setBiometricProtectionEnabled(true);
        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        Uri stream = Uri.parse("content://media/external/doc.pdf");
        // The share's stream and subject are given to the unlock screen, and after unlocking they
        // must reach the main screen unchanged.
        Intent share = new Intent(context, UnlockActivity.class).setAction(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, stream).putExtra(Intent.EXTRA_SUBJECT, "doc.pdf");
        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class, share).setup().get();
        idle(Duration.ofSeconds(1));
        TextView top = unlock.findViewById(R.id.message_top);
        assertEquals(context.getString(R.string.lock_screen_enter_pin_biometric), top.getText().toString());
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());

        // Cancelling the prompt falls back to the plain PIN message.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled");
        idle(Duration.ofSeconds(1));
        assertEquals(context.getString(R.string.lock_screen_enter_pin), top.getText().toString());
        enter(unlock, 1, 2, 3, 4);
        // After the PIN, the share is forwarded to NewSmartDriveActivity with the same action and
        // extras.
        Intent forwarded = shadowOf(unlock).getNextStartedActivity();
        assertEquals(NewSmartDriveActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, forwarded.getAction());
        assertEquals(stream, forwarded.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("doc.pdf", forwarded.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(store.isLocked());

        // The store is locked again, and this time the screen gets a pick intent.
        store.setLocked();
        UnlockActivity pick = Robolectric.buildActivity(UnlockActivity.class, new Intent(Intent.ACTION_GET_CONTENT)).setup().get();
        idle(Duration.ofSeconds(1));
        // A successful biometric check unlocks without any PIN being typed.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle(Duration.ofSeconds(1));
        assertTrue(pick.isFinishing());
        // The forwarded intent keeps ACTION_GET_CONTENT, and the unlock screen finishes.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(pick).getNextStartedActivity().getAction());
        assertFalse(store.isLocked());
    }

    @Test
    public void logoutDeletesEveryAccountClearsThePinAndOpensTheLogin() {
        StandIn.signIn("anna.schmidt@example.com");
        store.setPin("1234");
        // The log size is saved so that only requests made after this point are searched for the
        // revocation.
        int logStart = StandIn.server().log().size();
        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class).setup().get();
        idle(Duration.ofSeconds(1));
        // The wrong PIN 9999 shows the logout button, which is visible after a failed check.
        enter(unlock, 9, 9, 9, 9);
        unlock.findViewById(R.id.logout).performClick();
        waitUntil("logout", unlock::isFinishing);
        assertEquals(AuthActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
        // Logout leaves no host accounts and no PIN configured.
        assertTrue(HostComponentProvider.getHostComponent().getHostAccountManager().getListOfAccounts().isEmpty());
        assertFalse(store.isLockConfigured());
        // The revocation is logged as "REVOKED true", possibly after the screen has finished, so
        // the test waits for it.
        waitUntil("revocation", () -> StandIn.server().log().subList(logStart, StandIn.server().log().size()).contains("REVOKED true"));
    }

    @Test
    public void pinPadEntersDigitsDeletesThemAndTakesThePinLength() {
        // A six-digit PIN gives six dots, and the check waits for the sixth digit.
        store.setPin("123456");
        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class).setup().get();
        idle(Duration.ofSeconds(1));
        TextView top = unlock.findViewById(R.id.message_top);
        assertEquals(6, ((ViewGroup) unlock.findViewById(R.id.dot_indicators)).getChildCount());

        enter(unlock, 1, 2);
        assertEquals(2, filledDots(unlock));
        assertTrue(dotFilled(unlock, 1));
        // As soon as a digit is typed, the top prompt is hidden.
        assertEquals(View.INVISIBLE, top.getVisibility());
        // -1 presses delete, which empties the last filled dot, here dot 1.
        enter(unlock, -1);
        assertEquals(1, filledDots(unlock));
        assertFalse(dotFilled(unlock, 1));
        // From one digit, the first delete empties the last dot and the second presses delete on
        // an empty entry, which leaves zero dots; the prompt shows again.
        enter(unlock, -1, -1);
        assertEquals(0, filledDots(unlock));
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(context.getString(R.string.lock_screen_enter_pin), top.getText().toString());

        // Five digits of a six-digit PIN do not trigger the check; the sixth completes 123456 and
        // finishes the screen.
        enter(unlock, 1, 2, 3, 4, 5);
        assertFalse(unlock.isFinishing());
        enter(unlock, 6);
        assertTrue(unlock.isFinishing());
    }

    /** Presses the keys: digits 0-9, -1 for delete. */
    private static void enter(UnlockActivity unlock, int... keys) {
        // Delete is the drawable container at position 11; a digit d is at position d - 1, and 0
        // is at 10, so 1 maps to 0, 9 to 8 and 0 to 10.
        for (int key : keys) {
            if (key < 0) {
                key(unlock, 11).findViewById(R.id.pinlock_drawable_button_container).performClick();
            } else {
                key(unlock, key == 0 ? 10 : key - 1).findViewById(R.id.number_container).performClick();
            }
            // Idling 100 ms after each press lets the dots and messages update before the next
            // key.
            idle(Duration.ofMillis(100));
        }
    }

    private static View key(UnlockActivity unlock, int position) {
        RecyclerView pad = unlock.findViewById(R.id.pinlock_view);
        // The key must be laid out, because findViewHolderForAdapterPosition returns null
        // otherwise and this line would throw.
        return pad.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean dotFilled(UnlockActivity unlock, int index) {
        ViewGroup dots = unlock.findViewById(R.id.dot_indicators);
        // A dot counts as filled when its background GradientDrawable has a color set; for an
        // empty dot getColor returns null.
        return ((GradientDrawable) dots.getChildAt(index).getBackground()).getColor() != null;
    }

    private static int filledDots(UnlockActivity unlock) {
        // Counts the filled dots over all indicator children, from 0 up to the PIN length.
        int filled = 0;
        for (int i = 0; i < ((ViewGroup) unlock.findViewById(R.id.dot_indicators)).getChildCount(); i++) {
            filled += dotFilled(unlock, i) ? 1 : 0;
        }
        return filled;
    }
}

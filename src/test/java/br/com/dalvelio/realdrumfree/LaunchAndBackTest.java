/*
 * Robolectric tests of the launch-time rules. remind runs one CheckRecentRun start with a chosen
 * idle time and counts the notifications it posts. rater backdates AppRater's first launch in its
 * own preferences file before AppRater.maybeShowRate is called. The last test checks that Back
 * asks before leaving only while recording.
 */
package br.com.dalvelio.realdrumfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The reminder, the rate prompt and the Back key; rules: the reminder's five days and enabled
 * flag, AppRater's launches, days and "No thanks".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class LaunchAndBackTest {
    /**
     * Milliseconds in one day.
     */
    private static final long DAY = 86400000L;
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Opens the preferences file named by the package plus suffix; an empty suffix gives the app's
     * main settings.
     */
    private SharedPreferences.Editor prefs(String suffix) {
        return app.getSharedPreferences(app.getPackageName() + suffix, 0).edit();
    }

    /**
     * Clearing notifications first makes the returned count cover only this run of the service.
     */
    private int remind(long idle, Intent intent) {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        notifications.cancelAll();
        prefs(".checkrecentrun").putLong("lastRun", System.currentTimeMillis() - idle).commit();
        Robolectric.buildService(CheckRecentRun.class, intent).create();
        return shadowOf(notifications).size();
    }

    /**
     * Returns the editor uncommitted so callers can add launchcount before committing.
     */
    private SharedPreferences.Editor rater(long age) {
        return prefs(".apprater").putLong("datefirstlaunch", System.currentTimeMillis() - age);
    }

    /**
     * Idling the main looper lets the button's listener run before the test checks its effect.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchStartsTheReminderWhichNotifiesAfterFiveIdleDaysAndReArms() {
        Host.start();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CheckRecentRun.class.getName(), started.getComponent().getClassName());
        // Six idle days give one notification.
        assertEquals(1, remind(6 * DAY, started));
        // The service re-arms its alarm five days from now, within a 1 s tolerance.
        assertEquals(System.currentTimeMillis() + 5 * DAY,
                shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime, 1000);
    }

    @Test
    public void reminderOnlyPastFiveDaysAndNotOnceNotificationsAreOff() {
        // One minute on either side of the five-day limit.
        assertEquals(0, remind(5 * DAY - 60000, null));
        assertEquals(1, remind(5 * DAY + 60000, null));
        // With notifications switched off and the app launched with that setting, even a run past
        // five days posts nothing.
        prefs("").putBoolean("com.example.realdrumfree.notifications", false).commit();
        Host.start();
        assertEquals(0, remind(5 * DAY + 60000, null));
    }

    @Test
    public void ratePromptFollowsTheSplashOnceDue() {
        // Four stored launches and four days since the first; the launch by Host.start makes the
        // fifth.
        rater(4 * DAY).putLong("launchcount", 4).commit();
        RealDrumActivity activity = Host.start();
        assertEquals(null, activity.findViewById(R.id.fundo));
        assertEquals(activity.getString(R.string.rate_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void ratePromptNeedsFiveLaunchesAndThreeDaysAndNeverFollowsNoThanks() {
        // A plain Activity is enough to host AppRater's dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        rater(3 * DAY + 60000).commit();
        // Four counted launches, with the first launch more than three days back.
        for (int launch = 1; launch <= 4; launch++) {
            AppRater.maybeShowRate(activity, true);
        }
        // The fifth counted launch happens with the first launch less than three days back, so no
        // dialog appears.
        rater(3 * DAY - 60000).commit();
        AppRater.maybeShowRate(activity, true);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        // Once the first launch is past three days, the next call shows the prompt.
        rater(3 * DAY + 60000).commit();
        AppRater.maybeShowRate(activity, false);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // No thanks on the prompt.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        // After No thanks, a later call shows nothing new and the count stays at 1.
        AppRater.maybeShowRate(activity, true);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backAsksWhileRecordingAndOtherwiseFinishes() {
        RealDrumActivity activity = Host.start();
        // Touching the inactive record button starts recording.
        Host.touch(activity, Host.sprite(activity, activity.skinAtlas.getRecordInactiveButtonRegion()));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.record_exit), shadowOf(ask).getMessage().toString());
        // Declining keeps the activity open and still recording.
        click(ask, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        Host.advance(20);
        // Stopping the recording comes before the second Back.
        Host.touch(activity, Host.sprite(activity, activity.skinAtlas.getStopButtonRegion()));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // The latest dialog is still the earlier question, so this Back asked nothing.
        assertEquals(ask, ShadowAlertDialog.getLatestAlertDialog());
    }
}

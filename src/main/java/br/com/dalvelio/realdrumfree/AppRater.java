/*
 * Counts launches and the time since the first one in a private preferences file, and once both
 * thresholds are met shows a three-button dialog on each qualifying call until a button sets the
 * stop flag. The counters are committed before the dialog is built, so they are kept even if the
 * dialog is never answered.
 */
package br.com.dalvelio.realdrumfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

/**
 * Asks for a store rating once the app has been launched LAUNCHES_UNTIL_PROMPT times and
 * DAYS_UNTIL_PROMPT days have passed since the first launch. "No thanks" and "Rate" end the
 * prompts for good; "Later" waits for the next launch that passes both thresholds.
 */
public class AppRater {
    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    public static void maybeShowRate(final Activity activity, boolean countLaunch) {
        // The file is named after the package, so the counters survive restarts. Once
        // dontshowagain is set, the method returns before anything is counted or written.
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + ".apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        final SharedPreferences.Editor editor = prefs.edit();
        long launchCount = prefs.getLong("launchcount", 0);
        // With countLaunch false the call only checks the thresholds, so a second check in the
        // same launch does not count it twice.
        if (countLaunch) {
            launchCount++;
            editor.putLong("launchcount", launchCount);
        }
        long firstLaunch = prefs.getLong("datefirstlaunch", 0);
        // Zero means the first launch was not yet recorded, so the first call of either kind
        // stamps the current time.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            editor.putLong("datefirstlaunch", firstLaunch);
        }
        editor.commit();

        // Both must hold. For example, a first launch on day 0 and a fifth launch on day 2 give no
        // prompt, while a sixth launch on day 3 does. The product is promoted to long: 3 days is
        // 259,200,000 ms.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * DateUtils.DAY_IN_MILLIS) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.rate_message);
            builder.setPositiveButton(R.string.menu_rate, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // This editor is the one made above, and its earlier puts were already
                    // committed, so this commit writes only the stop flag.
                    editor.putBoolean("dontshowagain", true).commit();
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                }
            });
            // Later has no listener, so the dialog just closes and nothing is written. The next
            // call that meets both thresholds prompts again.
            builder.setNeutralButton(R.string.rate_later, null);
            builder.setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    editor.putBoolean("dontshowagain", true).commit();
                }
            });
            builder.show();
        }
    }
}

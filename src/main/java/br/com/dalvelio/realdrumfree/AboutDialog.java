/*
 * Shows the About alert for a given context: the app name as title, a message with the installed
 * version, a year and a linkified web address, an OK button that closes it, and a share button.
 * The share button sends plain text through the system chooser. That text is built from the
 * check-the-app format string, the app name and a store link made from the package name. Links in
 * the message respond to taps only because the message view gets a LinkMovementMethod after
 * show().
 */
package br.com.dalvelio.realdrumfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

public class AboutDialog {
    /**
     * Set to false at each show() and to true when the share button is pressed.
     */
    private static boolean shareClicked;

    public static void show(final Context context, final DrumCallback callback) {
        shareClicked = false;

        // Stays empty if the package lookup throws, so the message then shows the version label
        // with nothing after it.
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (info != null) {
            versionName = info.versionName;
        }
        AlertDialog alertDlg = new AlertDialog.Builder(context).create();
        alertDlg.setTitle(R.string.app_name);
        String version = context.getResources().getText(R.string.sobre_version)
                .toString();
        String share = context.getResources().getText(R.string.sobre_share)
                .toString();
        final String checkTheApp = context.getResources()
                .getText(R.string.sobre_check_the_app).toString();
        final String shareTheAppWith = context.getResources()
                .getText(R.string.sobre_share_with).toString();
        String year = context.getResources().getText(R.string.sobre_year)
                .toString();
        SpannableString message = new SpannableString(version + ": "
                + versionName + "\n© " + year + " Appmaker\nwww.appmaker.example");
        // Linkify wraps the address in URL spans; without the movement method set after show()
        // they would be displayed but would not respond to taps.
        Linkify.addLinks(message, Linkify.WEB_URLS);
        alertDlg.setMessage(message);
        alertDlg.setIcon(R.drawable.ic_launcher);
        alertDlg.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDlg.setButton2(share,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareClicked = true;

                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        // checkTheApp is a format string that takes the app name as its argument;
                        // the store link is appended after the formatted text.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(
                                checkTheApp, context.getText(R.string.app_name))
                                + " https://play.google.com/store/apps/details?id="
                                + context.getPackageName());
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                                context.getString(R.string.app_name));
                        // The chooser title is the share-with string followed by a colon.
                        context.startActivity(Intent.createChooser(sendIntent,
                                shareTheAppWith + ":"));
                    }
                });

        // The message TextView is looked up only after show(), once the dialog's views exist.
        alertDlg.show();
        ((TextView) alertDlg.findViewById(android.R.id.message))
                .setMovementMethod(LinkMovementMethod.getInstance());
    }
}

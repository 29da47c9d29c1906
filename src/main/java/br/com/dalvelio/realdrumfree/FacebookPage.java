/*
 * Starts an ACTION_VIEW intent for a fixed web address, which the system hands to an app able to
 * open it.
 */
package br.com.dalvelio.realdrumfree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the maker's page in a browser.
 */
public class FacebookPage {
    public static void open(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.example/appmaker"));
        activity.startActivity(intent);
    }
}

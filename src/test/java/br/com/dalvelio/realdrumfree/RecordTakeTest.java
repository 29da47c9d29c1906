/*
 * Records takes on the kit and reads the files written, checking first the storage permission
 * request that recording waits for, then the line format. The first line is a header that changes
 * with the setup and the loop, followed by one "delay;id" line per hit, with the delay in
 * milliseconds from the first hit, and a closing line ending in ";0". A recording with no hits
 * writes no file and shows no toast.
 */
package br.com.dalvelio.realdrumfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Recording a take (storage asked first) and the take format: header of setup and loop,
 * delays from the first hit, the closing note 0, the file name; a header-only take is not saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class RecordTakeTest {
    @Test
    public void recordAsksForStorageThenSavesTheTake() throws Exception {
        RealDrumActivity activity = Host.start();
        // Both storage permissions are denied first, so touching record must ask for them before
        // it records.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        var record = Host.sprite(activity, activity.skinAtlas.getRecordInactiveButtonRegion());
        Host.touch(activity, record);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 1111 is the request code the activity expects back in onRequestPermissionsResult.
        assertEquals(1111, request.requestCode);
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(1111, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Host.advance(500);
        assertTrue(record.g() < 1);

        // The kick comes first, so its line is "0;1"; the snare, hit 150 ms later, gets a delay of
        // at least 150 and ends in ";2".
        Host.touch(activity, Host.sprite(activity, activity.skinAtlas.getKick1Region()));
        Thread.sleep(150);
        Host.touch(activity, Host.sprite(activity, activity.skinAtlas.getSnareRegion()));
        Host.touch(activity, Host.sprite(activity, activity.skinAtlas.getStopButtonRegion()));
        Host.advance(100);

        File[] takes = Host.takes().listFiles();
        assertEquals(1, takes.length);
        // The file is named "Record " followed by the date and time digits, with no extension.
        assertTrue(takes[0].getName(), takes[0].getName().matches("Record \\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d"));
        String[] lines = new String(Files.readAllBytes(takes[0].toPath())).split("\n");
        assertEquals(4, lines.length);
        // "K;A;0;0;0" is the header written with the default setup and no loop.
        assertEquals("K;A;0;0;0", lines[0]);
        assertEquals("0;1", lines[1]);
        assertTrue(lines[2], lines[2].endsWith(";2") && Integer.parseInt(lines[2].split(";")[0]) >= 150);
        assertTrue(lines[3], lines[3].endsWith(";0"));
        assertEquals("Recording saved.", ShadowToast.getTextOfLatestToast());
        assertEquals(1f, record.g(), 0);
    }

    @Test
    public void headerHoldsSetupAndLoopAndHeaderOnlyTakeIsNotSaved() throws Exception {
        RealDrumActivity activity = Host.start();
        // Recording and then pausing with no hits must leave the takes folder missing or empty and
        // raise no toast.
        activity.startRecording();
        activity.pausePlayback();
        Host.advance(100);
        assertTrue(!Host.takes().exists() || Host.takes().list().length == 0);
        assertNull(ShadowToast.getTextOfLatestToast());

        // With kick 2 set to 2, crash 2 to China and loop 0 playing, the header becomes
        // "K;C;1;0;rock".
        Settings.setKick2To(2);
        Settings.setCrash2ToChina(true);
        activity.playLoop(0);
        activity.startRecording();
        // The 100 ms before the first hit do not count: its line is still "0;1".
        Thread.sleep(100);
        Host.touch(activity, Host.sprite(activity, activity.skinAtlas.getKick1Region()));
        Thread.sleep(100);
        Host.touch(activity, Host.sprite(activity, activity.skinAtlas.getKick1Region()));
        Thread.sleep(100);
        activity.pausePlayback();
        Host.advance(100);

        String[] lines = new String(Files.readAllBytes(Host.takes().listFiles()[0].toPath())).split("\n");
        assertEquals("K;C;1;0;rock", lines[0]);
        assertEquals("0;1", lines[1]);
        int second = Integer.parseInt(lines[2].split(";")[0]);
        // The second kick comes about 100 ms after the first, and the bound of 400 leaves room for
        // thread scheduling; the closing line comes at least 100 ms after it, when the pause ends
        // the take.
        assertTrue(lines[2], lines[2].endsWith(";1") && second >= 100 && second < 400);
        assertTrue(lines[3], lines[3].endsWith(";0") && Integer.parseInt(lines[3].split(";")[0]) >= second + 100);
    }
}

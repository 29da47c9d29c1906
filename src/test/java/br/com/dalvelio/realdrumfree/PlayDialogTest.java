/*
 * Drives the play dialog (RecordActivity) through Host, checking its tabs, the loops tab's
 * counted-in playback, and the songs tab's artist groups and search. The songs come from Songs, a
 * content provider registered under the MediaStore authority before the kit starts, so the kit's
 * song query reads three fixed rows. The helpers read rows through the list adapter, click rows,
 * run a search through the edit button's alert dialog, and pick the started MediaPlayer from
 * Host.players. RecordActivity holds its lists in static fields, so the tests read them again
 * after the dialog opens.
 */
package br.com.dalvelio.realdrumfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The play dialog (balloon, last tab), its loops and songs; rule: song groups and search, kept across tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class PlayDialogTest {
    /** The device's songs, by artist. */
    public static class Songs extends ContentProvider {
        /**
         * Returns the same three rows for any uri, selection or order, and they are in neither
         * title nor artist order, so any sorting or grouping the tests see is done by the app. The
         * ids matter: Apple has _id 3, which becomes the played song's URI.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "title", "artist"});
            cursor.addRow(new Object[] {1, "Dawn", "Ann"});
            cursor.addRow(new Object[] {2, "Zebra", "Bob"});
            cursor.addRow(new Object[] {3, "Apple", "Bob"});
            return cursor;
        }

        /**
         * Returning true reports that the provider started; the write methods below do nothing,
         * since the tests only query.
         */
        @Override
        public boolean onCreate() { return true; }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private RealDrumActivity kit;

    /**
     * Registers Songs before Host.start so the kit's first song query reads it, then opens the
     * dialog on tab 3, the fourth title, Songs. The edit button works as back while a group's
     * songs are shown and as search at the group level, so a click on the back label returns the
     * tab to the group list the callers expect.
     */
    private RecordActivity openSongs() throws InterruptedException {
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        kit = Host.start();
        RecordActivity dialog = Host.openPlayDialog(kit, 3);
        TextView edit = dialog.findViewById(R.id.buttonEdit);
        if (edit.getText().toString().equals(dialog.getString(R.string.record_back))) {
            edit.performClick();
        }
        return dialog;
    }

    /**
     * Builds the row's view straight from the adapter with no recycled view, so the row need not
     * be on screen, and joins its title and summary as "title|summary", e.g. "Apple|Bob".
     */
    private static String row(ListView list, int row) {
        var view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.textView)).getText() + "|"
                + ((TextView) view.findViewById(R.id.summaryView)).getText();
    }

    /**
     * The row's own position doubles as its id, and the item click listener gets the freshly built
     * view.
     */
    private static void click(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /**
     * At the group level the edit button opens an alert with an EditText; the text is entered and
     * confirmed, and idling the main looper runs what the confirm posted, so the list is filtered
     * before the caller asserts.
     */
    private static void search(RecordActivity dialog, String text) {
        dialog.findViewById(R.id.buttonEdit).performClick();
        AlertDialog find = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(find).getView()).setText(text);
        find.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * get() throws when no player has started, which fails the calling test instead of returning
     * null.
     */
    private static MediaPlayer started() {
        return Host.players.stream().filter(p -> shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED).findFirst().get();
    }

    @Test
    public void playButtonDismissesTheBalloonAndOpensOnTheLastTabChosen() throws InterruptedException {
        kit = Host.start();
        var balloon = Host.sprite(kit, kit.skinAtlas.getBalloonRegion());
        // Opening the dialog from the balloon must take the balloon out of the scene's touch areas
        // and store the playtouched flag in the preferences file named after the package.
        RecordActivity dialog = Host.openPlayDialog(kit, 2);
        assertFalse(balloon.a());
        assertFalse(Host.scene(kit).getTouchAreas().contains(balloon));
        assertTrue(kit.getSharedPreferences(kit.getPackageName(), 0).getBoolean("com.example.realdrumfree.playtouched", false));
        ViewGroup tabs = dialog.findViewById(R.id.tabs);
        String titles = "";
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles += ((TextView) tabs.getChildAt(i)).getText() + ";";
        }
        // Four tabs, in the order that the indexes 0 to 3 passed to openPlayDialog refer to
        // throughout these tests.
        assertEquals("Records;Lessons;Loops;Songs;", titles);
        dialog.findViewById(R.id.buttonClose).performClick();
        // After close, reopening with -1 expects the pager on item 2, the tab chosen before.
        assertEquals(2, ((ViewPager) Host.openPlayDialog(kit, -1).findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void chosenLoopCountsInFourSticksThenPlaysUntilStop() throws InterruptedException {
        kit = Host.start();
        RecordActivity dialog = Host.openPlayDialog(kit, 2);
        ListView loops = RecordActivity.loopsList;
        assertEquals("rock|120 BPM", row(loops, 0));
        click(loops, 0);
        assertTrue(dialog.isFinishing());
        // Cleared after the click, so only the count-in sticks are counted.
        SoundPoolShadow.played.clear();
        // At 120 BPM a beat is 60000 / 120 = 500 ms; the test expects one stick at volume 1.0 by
        // 600 ms and four by 2100 ms, with the count-in tile at index 3, the fourth.
        Host.advance(600);
        var countdown = (org.anddev.andengine.d.e.c) Host.sprite(kit, kit.skinAtlas.getCountdownRegion());
        assertTrue(countdown.a());
        assertEquals("[stick@1.0]", SoundPoolShadow.played().toString());
        assertTrue(Host.sprite(kit, kit.skinAtlas.getStopButtonRegion()).a());
        assertFalse(Host.sprite(kit, kit.skinAtlas.getPlayButtonRegion()).a());
        Host.advance(1500);
        assertEquals(4, SoundPoolShadow.played().size());
        assertEquals(3, countdown.getCurrentTileIndex());
        // One more beat ends the count-in and starts the loop player, looping at left volume 0.7.
        Host.advance(500);
        assertFalse(countdown.a());
        var loop = started();
        assertTrue(loop.isLooping());
        assertEquals(0.7, shadowOf(loop).getLeftVolume(), 0.0001);
        Host.advance(20);
        // Stop must release the player, not just pause it: its state goes to END.
        Host.touch(kit, Host.sprite(kit, kit.skinAtlas.getStopButtonRegion()));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(loop).getState());
    }

    @Test
    public void artistShowsItsSongsByTitleAndTheChosenOnePlays() throws InterruptedException {
        openSongs();
        ListView songs = RecordActivity.songsList;
        assertEquals("All|Songs: 3", row(songs, 0));
        // Row 0 is "All", row 1 Ann and row 2 Bob; Bob's songs list Apple before Zebra although
        // the provider gives Zebra first.
        click(songs, 2);
        assertEquals("Apple|Bob", row(songs, 0));
        assertEquals("Zebra|Bob", row(songs, 1));
        // Apple has _id 3, so the data source is the external audio URI with 3 appended.
        click(songs, 0);
        var song = started();
        assertEquals(DataSource.toDataSource(kit, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 3)),
                shadowOf(song).getDataSource());
        assertEquals(0.7, shadowOf(song).getLeftVolume(), 0.0001);
    }

    @Test
    public void songsGroupByArtistAndSearchMatchesTitleOrArtist() throws InterruptedException {
        RecordActivity dialog = openSongs();
        String groups = "";
        // Each group gives name, song count and first song index: Ann's one song sits at index 0
        // and Bob's two start at 1 in the artist-sorted order, while "All" spans all three from 0.
        for (PlaybackState group : kit.getController().getSongGroups()) {
            groups += group.getName() + " " + group.getSongCount() + " " + group.getFirstSongIndex() + ";";
        }
        assertEquals("All 3 0;Ann 1 0;Bob 2 1;", groups);
        ListView songs = RecordActivity.songsList;
        // A search with no match shows a toast instead of an empty list.
        search(dialog, "xyz");
        assertEquals("No song found.", ShadowToast.getTextOfLatestToast());
        // "bOB" matches the artist Bob regardless of case, leaving Bob's two songs.
        search(dialog, "bOB");
        assertEquals("Apple|Bob", row(songs, 0));
        assertEquals(2, songs.getAdapter().getCount());
        // Back to the group level, so that the edit button opens search again.
        dialog.findViewById(R.id.buttonEdit).performClick();
        // "awn" matches inside the title Dawn, not only at its start.
        search(dialog, "awn");
        assertEquals(1, songs.getAdapter().getCount());
        assertEquals("Dawn|Ann", row(songs, 0));
        ViewGroup tabs = dialog.findViewById(R.id.tabs);
        // Leaving for Records and coming back to Songs must keep the search; the static list field
        // is read again on each poll, because the tab rebuilds its list.
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(3).performClick();
        Host.waitFor(() -> RecordActivity.songsList.getAdapter() != null && RecordActivity.songsList.getAdapter().getCount() == 1);
        assertEquals("Dawn|Ann", row(RecordActivity.songsList, 0));
    }
}

/*
 * Shows a fixed-width, full-screen dialog with four pager tabs: recordings, lessons, loops and
 * songs. onCreate pulls every list's data from the engine's controller and LoopPlayer into fields.
 * Each tab fragment stores its ListView in a static field and calls instance.onTouchEvent(null),
 * which refreshes the tab last saved in Settings. One edit button changes role with the tab: it
 * toggles edit mode, sorts lessons, or runs a song search and goes back to artists. setEngine must
 * run before onCreate, since onCreate dereferences engine at once.
 */
package br.com.dalvelio.realdrumfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dalvelio.realdrumfree.slidingtab.SlidingTabAdapter;
import br.com.dalvelio.realdrumfree.slidingtab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class RecordActivity extends FragmentActivity {

	/**
	 * Static, so every instance of this screen shares the engine given to setEngine; each play,
	 * lesson, export, rename and delete action goes through engine.getController().
	 */
	private static DrumCallback engine;

	/**
	 * These are static because the static fragment classes below assign them in onCreateView. Each
	 * stays null until its fragment has built its view, which is why onPageSelected checks them
	 * before showing a list.
	 */
	public static ListView recordsList;
	public static ListView lessonsList;
	public static ListView loopsList;
	public static ListView songsList;

	/**
	 * Lets the static fragments reach the running activity, so that onTouchEvent(null) can ask it
	 * to refill a list.
	 */
	public static FragmentActivity instance;
	/**
	 * A value of -1 means the songs tab shows the artist list; any other value means it shows
	 * songs. After an artist tap it is that artist's index in artists. A search sets it to 0 only
	 * to mark that results are showing. Being static, it keeps its value when a new instance of
	 * this screen opens.
	 */
	private static int selectedArtist = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the status bar so the dialog-styled screen covers the whole display.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_records);

		instance = this;
		// Stays true when the screen is just dismissed, so onDestroy calls engine.showInterstitial(0).
		// Every path that starts playback, a lesson or an export clears it first.
		this.interstitialOnDestroy = true;

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Converts 410 density-independent pixels to real pixels for the window width; at density
		// 2.0 this is 820 px, while the height wraps its content.
		int width = (int) (410 * metrics.density); 
		this.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

		recordsTab = new RecordsTabFragment();
		lessonsTab = new LessonsTabFragment();
		loopsTab = new LoopsTabFragment();
		songsTab = new SongsTabFragment();

		// The order of titles and fragments must match the tab positions 0 to 3 that the edit
		// button switch and onPageSelected test.
		CharSequence Titles[] = {getResources().getString(R.string.record_records), getResources().getString(R.string.record_lessons), getResources().getString(R.string.record_loops), getResources().getString(R.string.record_songs)};
		Fragment Tabs[] = {recordsTab, lessonsTab, loopsTab, songsTab};
		// Must equal the length of both Titles and Tabs, since the adapter is given all three.
		int Numboftabs = 4;

		SlidingTabAdapter adapter = new SlidingTabAdapter(getSupportFragmentManager(), Titles, Tabs, Numboftabs);
		pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(adapter);

		SlidingTabLayout tabs = (SlidingTabLayout)findViewById(R.id.tabs);
		tabs.setDistributeEvenly(true);
		tabs.setViewPager(pager);

		// *********************************************
		// *** ACTIONBAR SETTINGS:

		titleView = (TextView)findViewById(R.id.textTitle);
		closeButton = (Button)findViewById(R.id.buttonClose);
		editButton = (Button)findViewById(R.id.buttonEdit);
		transparentLayout = (RelativeLayout)findViewById(R.id.transparentLayout);
		grayLayout = (LinearLayout)findViewById(R.id.grayLayout);

		// The close button ends the screen without starting anything, so interstitialOnDestroy
		// stays true.
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// A touch on the transparent surround closes the screen.
		transparentLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});

		// Returning true consumes touches on the gray panel, so they don't reach any view behind
		// it.
		grayLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true; // inhibit this event
			}
		});

		titleView.setText(R.string.app_name);

		// *********************************************
		// *** RECORD TAB SETTINGS:

		recordNames = engine.getController().listRecordings();

		// *********************************************
		// *** LESSONS TAB SETTINGS:

		lessonNames = engine.getController().getExampleNames();

		// *********************************************
		// *** LOOPS TAB SETTINGS:

		loopNames = LoopPlayer.getNames();
		// loopBpms runs parallel to loopNames; LoopAdapter reads both arrays at the same position.
		loopBpms = LoopPlayer.getTempos();

		// *********************************************
		// *** SONGS TAB SETTINGS:

		allSongs = engine.getController().getSongs();
		// Each group gives a first index and a song count into allSongs; filterSongsByArtist uses
		// them to cut out one artist's songs.
		artists = engine.getController().getSongGroups();

		// *********************************************
		// *** EDIT BUTTON SETTINGS:

		sortOptions = getResources().getStringArray(R.array.sortLessons);

		editButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The button's job depends on the current tab. Tab 2 has no case because
				// onPageSelected hides and disables the button there.
				switch(pager.getCurrentItem()) {
				case 0:
					// Switches the records list between play/export rows and rename/delete rows,
					// with the button label swapped to match.
					editing = !editing; 
					if (editing) {
						editButton.setText(R.string.dialog_ok);
						showEditRecordList();
					} else {
						editButton.setText(R.string.dialog_edit);
						showRecordList();
					}
					break;
				case 1:
					AlertDialog.Builder builder = new AlertDialog.Builder(RecordActivity.this);
					builder.setTitle(R.string.record_sort_by);
					builder.setItems(sortOptions, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Option 0 sorts lessons by difficulty and any other option sorts them
							// by name, so the order of the sortLessons string array must match.
							if (which == 0) {
								Settings.setLessonsSortedByDifficulty(true);
							} else {
								Settings.setLessonsSortedByDifficulty(false);
							}
							// Sorting rearranges lessonNames in place, and the lesson adapter
							// indexes that array directly, so the sort must come before the list
							// is rebuilt.
							sortLessons();
							showLessons();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
					break;
				case 3:
					// With the artist list showing, the button opens a search dialog; with songs
					// showing, it acts as Back.
					if (selectedArtist == -1) {
						AlertDialog.Builder theDialog = new AlertDialog.Builder(RecordActivity.this);
						theDialog.setTitle(R.string.record_find_song);
						final EditText input = new EditText(RecordActivity.this);
						input.setInputType(InputType.TYPE_CLASS_TEXT);
						theDialog.setView(input);
						theDialog.setPositiveButton(R.string.record_find, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								String text = input.getText().toString();
								// An empty query does nothing except close the dialog.
								if (!text.equals("")) {
									searchSongs(text);
									if (filteredSongs.size() == 0) {
										Toast toast = Toast.makeText(RecordActivity.this, R.string.record_no_song_found, Toast.LENGTH_SHORT);
										toast.show();
									} else {
										// Here 0 does not mean the first artist. It only switches
										// the tab into its songs state, so the button reads Back
										// while filteredSongs holds the search results.
										selectedArtist = 0;
										showSongs();
										editButton.setVisibility(View.VISIBLE);
										editButton.setEnabled(true);
										editButton.setText(R.string.record_back);	
									}								
								}			    
								// The dialog closes on every Find press, whether or not anything
								// matched.
								dialog.cancel();	
							}
						});
						theDialog.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						theDialog.show();	
					} else {
						// Going back leaves filteredSongs as it was; only a later artist tap or
						// search replaces it.
						selectedArtist = -1;           
						showArtists();
						editButton.setText(R.string.record_find);
					}
					break;
				}			
			}
		});

		// *********************************************
		// *** PAGE LISTENER:

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged (int state) {}
			@Override
			public void onPageSelected(int position) {
				// The saved tab decides which tab opens next time and which list
				// onTouchEvent(null) refreshes.
				Settings.setLastRecordTab(position);
				switch (position) {
				case 0:
					// Coming back to the records tab always leaves edit mode, so the label and the
					// list go back to their play state.
					editing = false;
					editButton.setVisibility(View.VISIBLE);
					editButton.setEnabled(true);
					editButton.setText(R.string.dialog_edit);
					if (recordsList != null) {
						showRecordList();	
					}				
					break;
				case 1:
					editButton.setVisibility(View.VISIBLE);
					editButton.setEnabled(true);
					editButton.setText(R.string.record_sort);
					if (lessonsList != null) {
						showLessons();
					}
					break;
				case 2:
					// The loops tab has nothing to edit, so the button is hidden and disabled.
					editButton.setVisibility(View.INVISIBLE);
					editButton.setEnabled(false);
					if (loopsList != null) {
						showLoops();	
					}
					break;
				case 3:
					editButton.setVisibility(View.VISIBLE);
					editButton.setEnabled(true);				
					if (selectedArtist == -1) {
						editButton.setText(R.string.record_find);
					} else {
						editButton.setText(R.string.record_back);
					}
					if (selectedArtist == -1) {
						if (songsList != null) {
							showArtists();
						}
					} else {
						// A search's results stand in filteredSongs; only a new screen rebuilds them.
						if (filteredSongs == null) {
							// This covers a selection left over from an earlier screen, when the
							// static selectedArtist is set but this instance has no filteredSongs
							// yet.
							filterSongsByArtist(selectedArtist);
						}
						if (songsList != null) {
							showSongs();
						}
					}		
					break;
				}
			}
		});

		// The starting label fits the records tab.
		editButton.setText(R.string.dialog_edit);

		// Sorts once after loading, using the sort choice saved in Settings, so the first lesson
		// list appears in order.
		sortLessons();

		// *********************************************
		// *** SHOW MENU:

		pager.setCurrentItem(Settings.getLastRecordTab());
	}

	/**
	 * Reloaded from the controller after each rename or delete, so the edit rows always index the
	 * current names.
	 */
	private String[] recordNames;
	/**
	 * Each entry holds fields separated by ";": field 0 is the title and field 1 is a star count,
	 * as getTitle, getStars and sortLessons read them.
	 */
	private String[] lessonNames;
	private String[] loopNames;
	private int[] loopBpms;
	/**
	 * The full song catalog; filteredSongs holds whatever the songs tab lists at the moment,
	 * either one artist's slice or search results.
	 */
	private ArrayList<TrackInfo> allSongs;
	private ArrayList<TrackInfo> filteredSongs;
	/**
	 * Artist groups, whose positions match the rows of the artist list.
	 */
	private ArrayList<PlaybackState> artists;

	protected TextView titleView;
	protected Button editButton;
	protected Button closeButton;
	protected RelativeLayout transparentLayout;
	protected LinearLayout grayLayout;

	// *********************************************
	// *** TAB FRAGMENTS:

	RecordsTabFragment recordsTab;
	LessonsTabFragment lessonsTab;
	LoopsTabFragment loopsTab;
	SongsTabFragment songsTab;

	// *********************************************
	// *** EDIT BUTTON:

	private String[] sortOptions;

	// *********************************************
	// *** MENU:

	private boolean editing = false;

	// *********************************************
	// *** TABS CONTROL:

	private ViewPager pager;

	// *********************************************
	// *** LIST CONTENTS:

	public void showRecordList() {
		// Clicks are handled by buttons inside each row, so the list itself gets no item listener.
		if (recordNames != null) {
			recordsList.setAdapter(new PlayRecordAdapter(this, R.layout.record_play_row, recordNames));
			recordsList.setOnItemClickListener(null);
		}
	}

	private void showEditRecordList() {
		// The array is only swapped for a new adapter; callers reload recordNames first when it
		// has changed.
		if (recordNames != null && recordNames.length >= 0) {
			recordsList.setAdapter(new EditRecordAdapter(this, R.layout.record_edit_row, recordNames));
			recordsList.setOnItemClickListener(null);
		}
	}

	private void showLessons() {
		// lessonNames must already be loaded and sorted, and lessonsList must be non-null, since
		// neither is checked here.
		lessonsList.setAdapter(new LessonAdapter(this, R.layout.lesson_row, lessonNames));
		lessonsList.setOnItemClickListener(null);
	}

	private void showLoops() {
		loopsList.setAdapter(new LoopAdapter(this, R.layout.song_row, loopNames));
		loopsList.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// The row position is passed straight to playLoop, so the list order must match
				// LoopPlayer's own order.
				engine.playLoop(position);
				interstitialOnDestroy = false;
				finish();
			}		
		});
	}

	private void showSongs() {
		// An empty or null result leaves the previous adapter in place, so the list keeps showing
		// what it had.
		if (filteredSongs != null && filteredSongs.size() > 0) {
			songsList.setAdapter(new SongAdapter(this, R.layout.song_row, filteredSongs));
			songsList.setOnItemClickListener(new ListView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {	
					try {
						// Any failure in playSong is swallowed, and the screen closes either way.
						engine.getController().playSong(filteredSongs.get(position));
					} catch (Exception e) {

					}
					interstitialOnDestroy = false;
					finish();
				}		
			});
		}
	}

	private void showArtists() {
		// With no artist groups, the songs list keeps whatever adapter it had.
		if (artists != null && artists.size() > 0) {
			songsList.setAdapter(new ArtistAdapter(this, R.layout.artist_row, artists));
			songsList.setOnItemClickListener(new ListView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {	
					try {
						// The position indexes artists, because ArtistAdapter was built from that
						// same list.
						selectedArtist = position;
						filterSongsByArtist(selectedArtist);
						showSongs();
						editButton.setVisibility(View.VISIBLE);
						editButton.setEnabled(true);
						editButton.setText(R.string.record_back);
					} catch(Exception e) {

					}
				}		
			});
		}
	}

	// *********************************************
	// *** GENERAL:

	private void sortLessons() {
		// Compares the chosen field as text, not as a number. For "Rock;1" and "Blues;3", sorting
		// by difficulty puts Rock first ("1" < "3"), while sorting by name puts Blues first.
		Arrays.sort(lessonNames, new Comparator() {
			public int compare(Object o1, Object o2) {
				return compareLessons (((String) o1), ((String) o2));
			}

			public int compareLessons(String o1, String o2) {
				// Sorting by difficulty needs at least two fields in every entry; an entry with no
				// ";" would make s1[1] throw.
				String[] s1 = o1.split(";");
				String[] s2 = o2.split(";");

				int index;
				if (Settings.getLessonsSortedByDifficulty()) {
					index = 1;
				} else {
					index = 0;
				}

				return s1[index].compareTo(s2[index]);
			}
		});
	}

	/**
	 * Must be called before this screen opens, because onCreate calls engine.getController()
	 * straight away.
	 */
	public static void setEngine(DrumCallback e) {
		engine = e;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Any exception from the interstitial call is swallowed, so closing the screen never
			// fails because of it.
			if (interstitialOnDestroy) {
				engine.showInterstitial(0);	
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Checked by onDestroy to decide whether to call engine.showInterstitial(0).
	 */
	private boolean interstitialOnDestroy;

	private void filterSongsByArtist(int position) {
		// The list is replaced even when allSongs is empty, so filteredSongs is then empty rather
		// than null.
		filteredSongs = new ArrayList<TrackInfo>();

		if (allSongs != null && allSongs.size() > 0) {
			// Takes the contiguous slice from firstSongIndex up to, but not including,
			// firstSongIndex + songCount. With first index 10 and count 3, this copies allSongs
			// entries 10, 11 and 12.
			PlaybackState artist = artists.get(position);
			for (int i = artist.getFirstSongIndex(); i <  artist.getFirstSongIndex() + artist.getSongCount(); i++) {
				filteredSongs.add(allSongs.get(i));
			}

			// *********************************************
			// *** SORT SONGS BY TITLE:

			Collections.sort(filteredSongs, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					return compareTitles((TrackInfo) o1, (TrackInfo) o2);
				}
				public int compareTitles(TrackInfo o1, TrackInfo o2) {
					int i = 0;
					if ((o1 != null) && (o2 != null)) {
						try {
							i = o1.getTitle().compareToIgnoreCase(o2.getTitle()); 			
						} catch(Exception e) {

						}
					}
					return i;
				}
			});
		}
	}

	private void searchSongs(String name) {
		// The match is on uppercased text, so it ignores case and finds substrings. For example,
		// "rock" finds a title "Rock Anthem" or any artist whose name contains ROCK.
		filteredSongs = new ArrayList<TrackInfo>();

		if (allSongs != null && allSongs.size() > 0) {
			name = name.toUpperCase();
			for (TrackInfo song : allSongs) {
				// Every song needs a non-null title and artist here, since both are uppercased
				// without a check.
				String title = song.getTitle().toUpperCase();
				String artist = song.getArtist().toUpperCase();
				if (title.contains(name) || artist.contains(name)) {
					filteredSongs.add(song);
				}
			}

			// *********************************************
			// *** SORT SONGS BY TITLE:

			Collections.sort(filteredSongs, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					return compareTitles((TrackInfo) o1, (TrackInfo) o2);
				}
				public int compareTitles(TrackInfo o1, TrackInfo o2) {
					int i = 0;
					if ((o1 != null) && (o2 != null)) {
						try {
							i = o1.getTitle().compareToIgnoreCase(o2.getTitle()); 			
						} catch(Exception e) {

						}
					}
					return i;
				}
			});
		}
	}

	// *********************************************
	// *** ARTIST ADAPTER:

	public class ArtistAdapter extends ArrayAdapter<PlaybackState> {
		public ArtistAdapter(Context context, int textViewResourceId, ArrayList<PlaybackState> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getRowView(position, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getRowView(pos, prnt);
		}

		public View getRowView(int pos, ViewGroup prnt)  {
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.artist_row, prnt, false);
			TextView lbl = (TextView) row.findViewById(R.id.textView);
			TextView summaryLbl = (TextView) row.findViewById(R.id.summaryView);
			try {	
				// Reads the outer artists field rather than the adapter's own items, so the two
				// must be the same list; failures leave the row blank.
				lbl.setText(artists.get(pos).getName());
				summaryLbl.setText(getResources().getString(R.string.record_songs_size) + " " + artists.get(pos).getSongCount());
			} catch (Exception e) {

			}
			return row;
		}
	}

	// *********************************************
	// *** SONG ADAPTER:

	public class SongAdapter extends ArrayAdapter<TrackInfo> {
		public SongAdapter(Context context, int textViewResourceId, ArrayList<TrackInfo> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getRowView(position, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getRowView(pos, prnt);
		}

		public View getRowView(int pos, ViewGroup prnt)  {
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.song_row, prnt, false);
			TextView lbl = (TextView) row.findViewById(R.id.textView);
			TextView summaryLbl = (TextView) row.findViewById(R.id.summaryView);
			try {
				lbl.setText(filteredSongs.get(pos).getTitle());	
				summaryLbl.setText(filteredSongs.get(pos).getArtist());
			} catch (Exception e) {

			}
			return row;
		}		
	}

	// *********************************************
	// *** LOOP ADAPTER:

	public class LoopAdapter extends ArrayAdapter<String> {

		public LoopAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getRowView(position, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getRowView(pos, prnt);
		}

		public View getRowView(int pos, ViewGroup prnt)  {
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.song_row, prnt, false);
			TextView lbl = (TextView) row.findViewById(R.id.textView);
			TextView summaryLbl = (TextView) row.findViewById(R.id.summaryView);
			lbl.setText(loopNames[pos]);	
			summaryLbl.setText(loopBpms[pos] + " BPM");

			return row;
		}
	}

	// *********************************************
	// *** LESSON ADAPTER AND UTILS:

	public class LessonAdapter extends ArrayAdapter<String> {

		public LessonAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getRowView(position, prnt);
		}

		@Override
		public View getView(final int pos, View cnvtView, ViewGroup prnt) {
			return getRowView(pos, prnt);
		}

		public View getRowView(final int pos, ViewGroup prnt)  {
			final LayoutInflater inflater = getLayoutInflater();
			final View row = inflater.inflate(R.layout.lesson_row, prnt, false);
			final TextView lbl = (TextView) row.findViewById(R.id.textView);
			final TextView summaryLbl = (TextView) row.findViewById(R.id.summaryView);
			// Shows field 0 as the title and field 1 as a row of stars.
			lbl.setText(getTitle(lessonNames[pos]));
			summaryLbl.setText(getStars(lessonNames[pos]));

			final Button play = (Button) row.findViewById(R.id.buttonPlay);
			play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					interstitialOnDestroy = false;
					// finish() only schedules destruction, so the play call below still runs, and
					// interstitialOnDestroy is already false when onDestroy comes.
					finish();
					// Passes true as the first flag, where the recordings tab's play button passes
					// false, and gives the full "title;stars" entry as the name.
					engine.getController().loadRecording(lessonNames[pos], true, false, false);
				}
			});

			final Button lesson = (Button) row.findViewById(R.id.buttonLesson);
			lesson.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					interstitialOnDestroy = false;
					finish();
					// As with the play button, the flag is cleared before finish so that onDestroy
					// shows no interstitial.
					engine.getController().startPractice(lessonNames[pos]);
				}
			});

			return row;
		}

		private String getTitle(String s) {
			String[] subs = s.split(";");
			return subs[0];
		}

		/**
		 * "Groove;3" gives three ★ characters and a count of 0 gives an empty string. A missing or
		 * non-numeric second field throws from split indexing or parseInt.
		 */
		private String getStars(String s) {
			String[] subs = s.split(";");
			int nStars = Integer.parseInt(subs[1]);

			String starS = "";
			for (int i = 1; i <= nStars; i++) {
				starS += "\u2605";
			}

			return starS;
		}
	}

	// *********************************************
	// *** PLAY RECORD ADAPTER:

	public class PlayRecordAdapter extends ArrayAdapter<String> {

		public PlayRecordAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getRowView(position, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getRowView(pos, prnt);
		}

		public View getRowView(final int pos, ViewGroup prnt)  {
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.record_play_row, prnt, false);

			TextView lbl = (TextView) row.findViewById(R.id.textView);
			lbl.setText(recordNames[pos]);
			final Button play = (Button) row.findViewById(R.id.buttonPlay);
			play.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					interstitialOnDestroy = false;
					finish();
					// Plays the recording with every flag false, after the flag is cleared and
					// finish is called.
					engine.getController().loadRecording(recordNames[pos], false, false, false);
				}
			});

			// The export dialog is pre-filled with the recording name. The input is trimmed, and
			// an empty or all-space name does nothing.
			final Button mp3 = (Button) row.findViewById(R.id.buttonMp3);
			mp3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(RecordActivity.this);
					builder.setTitle(R.string.record_export_file_as);
					final EditText input = new EditText(RecordActivity.this);
					input.setText(recordNames[pos]);
					input.setInputType(InputType.TYPE_CLASS_TEXT);
					builder.setView(input);
					builder.setPositiveButton(R.string.dialog_export, new DialogInterface.OnClickListener() { 
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String filename = input.getText().toString().trim();    
							if (!filename.equals("")) {
								// Only a successful non-empty export closes the screen and skips
								// the interstitial.
								engine.getController().exportRecording(recordNames[pos], filename);
								interstitialOnDestroy = false;
								finish();
							}
						}
					});
					builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() { 
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
			});

			return row;
		}
	}

	// *********************************************
	// *** EDIT RECORD ADAPTER:

	public class EditRecordAdapter extends ArrayAdapter<String> {

		public EditRecordAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getRowView(position, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getRowView(pos, prnt);
		}

		public View getRowView(final int pos, ViewGroup prnt)  {
			final LayoutInflater inflater = getLayoutInflater();
			final View row = inflater.inflate(R.layout.record_edit_row, prnt, false);

			TextView lbl = (TextView) row.findViewById(R.id.textView);
			lbl.setText(recordNames[pos]);

			final Button rename = (Button) row.findViewById(R.id.buttonRename);
			final Button delete = (Button) row.findViewById(R.id.buttonDelete);

			rename.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(RecordActivity.this);
					builder.setTitle(R.string.record_new_name);
					final EditText input = new EditText(RecordActivity.this);
					input.setText(recordNames[pos]);
					input.setInputType(InputType.TYPE_CLASS_TEXT);
					builder.setView(input);

					builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String newName = input.getText().toString().trim();		   		
							if (!newName.equals("")) {
								// A name that differs only in case is ignored, so renaming "Take1"
								// to "take1" does nothing. Any other name is checked against every
								// existing name, also ignoring case.
								if (newName.compareToIgnoreCase(recordNames[pos]) != 0) {
									boolean foundEquals = false;
									for (String name : recordNames) {
										if (newName.compareToIgnoreCase(name) == 0) {
											foundEquals = true;
											break;
										}
									}							
									if (foundEquals) {
										Toast toast = Toast.makeText(RecordActivity.this, R.string.record_name_alredy_in_use, Toast.LENGTH_LONG);
										toast.show();
									} else {
										// After a rename the names are listed again and the edit
										// list is rebuilt, so row positions match the new array.
										engine.getController().renameRecording(recordNames[pos], newName);
										recordNames = engine.getController().listRecordings();
										showEditRecordList();
									}																	
								}
							}

						}
					});
					builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					builder.show();
				}
			});

			delete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String message = getResources().getString(R.string.record_record_delete_message);
					String yesStr = getResources().getString(R.string.dialog_yes);
					String noStr = getResources().getString(R.string.dialog_no);

					AlertDialog alert = new AlertDialog.Builder(RecordActivity.this).create();
					alert.setTitle(R.string.app_name);
					alert.setMessage(message);
					alert.setIcon(R.drawable.ic_launcher);
					// setButton and setButton2 fill the dialog's first and second buttons, here
					// yes and no.
					alert.setButton(yesStr, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {	
							// Deletes by the name at this row's position and then reloads the
							// list, since positions shift once a name is gone.
							engine.getController().deleteRecording(recordNames[pos]);									
							dialog.dismiss();
							recordNames = engine.getController().listRecordings();
							showEditRecordList();
						}
					});
					alert.setButton2(noStr, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alert.show();
				}
			});

			return row;
		}
	}

	// *********************************************
	// *** FRAGMENTS:

	public static class RecordsTabFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v =inflater.inflate(R.layout.records_tab_records,container,false);
			recordsList = (ListView) v.findViewById(R.id.listRecords);
			// Passing null uses onTouchEvent as a refresh signal rather than a real touch.
			instance.onTouchEvent(null);
			return v;
		}
	}

	public static class LessonsTabFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v =inflater.inflate(R.layout.records_tab_lessons,container,false);

			lessonsList = (ListView) v.findViewById(R.id.listLessons);
			instance.onTouchEvent(null);
			return v;
		}
	}

	public static class LoopsTabFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v =inflater.inflate(R.layout.records_tab_loops,container,false);
			loopsList = (ListView) v.findViewById(R.id.listLoops);
			instance.onTouchEvent(null);
			return v;
		}
	}

	public static class SongsTabFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v =inflater.inflate(R.layout.records_tab_songs,container,false);
			songsList = (ListView) v.findViewById(R.id.listSongs);
			instance.onTouchEvent(null);
			return v;
		}
	}

	// *********************************************
	// *** SHOULD ANY OF THE LISTS SHOW ANYTHING NEW?

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event == null) {
			try {
				new Thread(new Runnable() {
					public void run() {
						// Reads the saved tab when the thread runs, so the tab refreshed is the
						// one stored at that moment.
						switch(Settings.getLastRecordTab()) {
						case 0:
							runOnUiThread(new Runnable() {
								public void run() {									
									showRecordList();
								}
							});
							break;
						case 1:
							runOnUiThread(new Runnable() {
								public void run() {							
									showLessons();
								}
							});
							break;
						case 2:
							runOnUiThread(new Runnable() {
								public void run() {
									showLoops();
								}
							});
							break;
						case 3:
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// Follows the same rules as onPageSelected: artists when
									// nothing is selected, otherwise songs, rebuilding
									// filteredSongs only when it is null.
									if (selectedArtist == -1) {
										showArtists();
									} else {
										if (filteredSongs == null) {
											filterSongsByArtist(selectedArtist);
										}
										showSongs();
									}									
								}
							});
							break;
						}		
					}
				}).start();	
			} catch(Exception e) {			
			}	 	  
			return false;
		} else {
			return super.onTouchEvent(event);
		}
	}
}

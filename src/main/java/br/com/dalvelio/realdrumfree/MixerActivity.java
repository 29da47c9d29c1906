/*
 * Mixer dialog with one row per drum pad, each row holding a preview button and a volume slider.
 * Pad names come from a string array resource, and the row's position picks which Settings volume
 * the slider reads and writes and which index is sent to the shared player for preview. A slider
 * change is written to Settings straight away. The edit button sets every pad back to 90 and
 * closes the dialog. The player is held statically and must be set through setListener before any
 * preview button is pressed.
 */
package br.com.dalvelio.realdrumfree;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;

public class MixerActivity extends DialogActivity
{

	/**
	 * Static, so one player serves every instance of this dialog; it is set from outside and not
	 * by this class.
	 */
	private static DrumSoundPlayer listener;

	/**
	 * Loaded in onCreate and read by the adapter to label each row by position.
	 */
	private String[] padNames;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The parent sets up the layout and the view fields, so it must run before any of them are
		// used below.
		super.onCreate(savedInstanceState);

		
		
		
		// The shared edit button is reused here as the reset-to-default button.
		titleView.setText(R.string.preferences_mixer);
		editButton.setEnabled(true);
		editButton.setText(R.string.dialog_default);
		
		// Resets all 23 pad volumes, the same pads the row switch covers, and then closes without
		// refreshing the rows.
		editButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Settings.setPadKickVolume(90);
				Settings.setPadSnareVolume(90);
				Settings.setPadTom1Volume(90);
			
				Settings.setPadTom2Volume(90);
				Settings.setPadTom3Volume(90);
				Settings.setPadFloorVolume(90);
				Settings.setPadOpenHhVolume(90);	

				Settings.setPadCloseHhVolume(90);
				Settings.setPadRideVolume(90);
				Settings.setPadBellVolume(90);	
				Settings.setPadCrash1Volume(90);
				
				Settings.setPadCrash2Volume(90);
				Settings.setPadSplashVolume(90);	

				Settings.setPadStackVolume(90);	

				Settings.setPadChinaVolume(90);
				Settings.setPadBlockVolume(90);	
				Settings.setPadCowbellVolume(90);	

				Settings.setPadTambourineVolume(90);	

				Settings.setPadTimbaleVolume(90);	
				Settings.setPadStickVolume(90);	

				Settings.setPadClapVolume(90);	
				Settings.setPadTomFxVolume(90);	

				Settings.setPadRimshotVolume(90);	
				// Finishing here means the slider rows are never shown with the reset values; the
				// next opening reads them fresh.
				finish();
			}
		});
		
		padNames = getResources().getStringArray(R.array.pads);

		// One row per pad name; the array length sets the row count.
		listView.setAdapter(new MixerRowAdapter(this, R.layout.mixer_row, padNames));
		
	}
	
	/**
	 * Stores the player on the class, so it stays in effect for dialogs opened later.
	 */
	public static void setListener(DrumSoundPlayer listener)
	{
		MixerActivity.listener = listener;
	}

	/**
	 * Inner class, so it can read padNames, the static listener and the activity's layout
	 * inflater.
	 */
	public class MixerRowAdapter extends ArrayAdapter<String>
	{
		public MixerRowAdapter(Context context, int layout, String[] row)
		{
			super(context, layout, row);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			// Drop-down and normal rows are built the same way.
			return createRow(position, parent);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A new row is built on every call; the recycled convertView is not reused.
			return createRow(position, parent);
		}

		/**
		 * Builds one row: the pad name from padNames, then a switch on position that binds the
		 * button and slider for that pad. Positions 0 to 22 each map to one pad setting, and this
		 * assumes the resource array lists pads in that order; any other position gets only its
		 * label, with no listeners and the slider at its default.
		 */
		public View createRow(final int position, ViewGroup parent)
		{
			LayoutInflater inflater = getLayoutInflater();
			// Passing false with the parent lets the list attach the row itself while still using
			// the parent's layout params.
			View row = inflater.inflate(R.layout.mixer_row, parent, false);
			Button button = (Button)row.findViewById(R.id.button);
			button.setText(padNames[position]);
			// Click sounds are turned off so they do not mix with the drum preview.
			button.setSoundEffectsEnabled(false);
			SeekBar seekBar = (SeekBar)row.findViewById(R.id.seekBar);
			// Each case has the same shape; only the preview index and the Settings getter and
			// setter change.
			switch (position)
			{
			case 0:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The index passed to the player equals the row position.
						listener.previewSound(0);
					}
				});
				// The saved value is set before the change listener is added, so this first
				// setProgress does not write back to Settings.
				seekBar.setProgress(Settings.getPadKickVolume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						// Writes on every change, whether from the user or from code, because
						// fromUser is not checked.
						Settings.setPadKickVolume(progress);
					}

					// Start and stop of touch tracking need no action; only the progress value is
					// stored.
					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			// Position 1 binds the snare setting.
			case 1:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(1);
					}
				});
				// Example: a saved snare volume of 90 shows the slider at 90, and dragging it to
				// 40 stores 40 at once.
				seekBar.setProgress(Settings.getPadSnareVolume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadSnareVolume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			// Position 2 binds the first tom.
			case 2:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(2);
					}
				});
				seekBar.setProgress(Settings.getPadTom1Volume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadTom1Volume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			// Position 3 binds the second tom.
			case 3:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(3);
					}
				});
				seekBar.setProgress(Settings.getPadTom2Volume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadTom2Volume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			// Position 4 binds the third tom.
			case 4:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(4);
					}
				});
				seekBar.setProgress(Settings.getPadTom3Volume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadTom3Volume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			// Position 5 binds the floor setting.
			case 5:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(5);
					}
				});
				seekBar.setProgress(Settings.getPadFloorVolume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadFloorVolume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			// Position 6 binds the open hi-hat setting; position 7 binds the closed one.
			case 6:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(6);
					}
				});
				seekBar.setProgress(Settings.getPadOpenHhVolume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadOpenHhVolume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			case 7:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(7);
					}
				});
				seekBar.setProgress(Settings.getPadCloseHhVolume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadCloseHhVolume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			// Position 8 binds the ride setting; position 9 binds the bell.
			case 8:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(8);
					}
				});
				seekBar.setProgress(Settings.getPadRideVolume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadRideVolume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			case 9:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(9);
					}
				});
				seekBar.setProgress(Settings.getPadBellVolume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadBellVolume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			// Positions 10 and 11 bind the two crash settings.
			case 10:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(10);
					}
				});
				seekBar.setProgress(Settings.getPadCrash1Volume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadCrash1Volume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			case 11:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(11);
					}
				});
				seekBar.setProgress(Settings.getPadCrash2Volume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadCrash2Volume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			// Position 12 binds the splash setting, and 13 binds the stack.
			case 12:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(12);
					}
				});
				seekBar.setProgress(Settings.getPadSplashVolume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadSplashVolume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			case 13:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(13);
					}
				});
				seekBar.setProgress(Settings.getPadStackVolume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadStackVolume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			// Position 14 binds the china setting, and 15 binds the block.
			case 14:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(14);
					}
				});
				seekBar.setProgress(Settings.getPadChinaVolume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadChinaVolume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			case 15:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(15);
					}
				});
				seekBar.setProgress(Settings.getPadBlockVolume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadBlockVolume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			// Position 16 binds the cowbell setting, and 17 binds the tambourine.
			case 16:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(16);
					}
				});
				seekBar.setProgress(Settings.getPadCowbellVolume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadCowbellVolume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			case 17:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(17);
					}
				});
				seekBar.setProgress(Settings.getPadTambourineVolume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadTambourineVolume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			// Position 18 binds the timbale setting, and 19 binds the stick.
			case 18:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(18);
					}
				});
				seekBar.setProgress(Settings.getPadTimbaleVolume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadTimbaleVolume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			case 19:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(19);
					}
				});
				seekBar.setProgress(Settings.getPadStickVolume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadStickVolume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			// Position 20 binds the clap setting, and 21 binds the tom effect.
			case 20:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(20);
					}
				});
				seekBar.setProgress(Settings.getPadClapVolume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadClapVolume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			case 21:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(21);
					}
				});
				seekBar.setProgress(Settings.getPadTomFxVolume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadTomFxVolume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			// Position 22 is the last case and binds the rimshot, the last pad in the reset list.
			case 22:
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						listener.previewSound(22);
					}
				});
				seekBar.setProgress(Settings.getPadRimshotVolume());
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{
						Settings.setPadRimshotVolume(progress);
					}

					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}
				});
				break;
			}
			// The row is returned even when no case matched, so extra names in the array still
			// appear with a label.
			return row;
		}
	}
}

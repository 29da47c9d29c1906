/*
 * Shows eight app preferences as rows of a list inside the dialog layout inherited from
 * DialogActivity, each row bound straight to a Settings getter and setter. onCreate fills
 * rowTitles in a fixed order and hands it to RowAdapter, whose buildRow picks each row's icon and
 * controls by list position, so that order and the switch cases must agree. Every row is inflated
 * from one shared layout holding a checkbox, seek bar, summary text and button, and buildRow
 * removes the controls a row does not use. Changes are written to Settings as the user taps or
 * drags; there is no separate save step.
 */
package br.com.dalvelio.realdrumfree;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PreferencesActivity extends DialogActivity {

    /**
     * Shared by onCreate, the adapter's backing list and buildRow's title lookup; index i is the
     * row drawn by case i in buildRow.
     */
    List<String> rowTitles = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText(R.string.menu_preferences);

        // INVISIBLE, unlike GONE, keeps the edit button's space in the inherited layout while
        // hiding it.
        editButton.setEnabled(false);
        editButton.setVisibility(Button.INVISIBLE);

        rowTitles.add(getResources().getText(R.string.preferences_repeat).toString());
        rowTitles.add(getResources().getText(R.string.preferences_vibrate).toString());
        rowTitles.add(getResources().getText(R.string.preferences_rimshot).toString());
        rowTitles.add(getResources().getText(R.string.preferences_drums_volume).toString());
        rowTitles.add(getResources().getText(R.string.preferences_loops_volume).toString());
        rowTitles.add(getResources().getText(R.string.preferences_animation).toString());
        rowTitles.add(getResources().getText(R.string.preferences_device_rotate).toString());
        rowTitles.add(getResources().getText(R.string.preferences_show_notifications).toString());

        // The adapter's count is the size of rowTitles, eight here. A title added without a
        // matching case would show the full layout with every control left in place and none bound
        // to Settings.
        listView.setAdapter(new RowAdapter(this, R.layout.preferences_row, rowTitles));
    }

    /**
     * Both view methods are overridden to go through buildRow, so ArrayAdapter's own inflation of
     * the resource passed to the constructor is not used for these rows.
     */
    public class RowAdapter extends ArrayAdapter<String> {

        public RowAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return buildRow(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return buildRow(position, parent);
        }

        /**
         * Always inflates a fresh row and ignores convertView. The removeView calls below strip
         * controls from the row, so a recycled view from a checkbox row would lack the seek bar a
         * volume row needs.
         */
        public View buildRow(int position, ViewGroup parent) {

            final View row = getLayoutInflater().inflate(R.layout.preferences_row, parent, false);

            ImageView imageView = (ImageView) row.findViewById(R.id.imageView);

            TextView textView = (TextView) row.findViewById(R.id.textView);
            textView.setText(rowTitles.get(position));

            final TextView summaryView = (TextView) row.findViewById(R.id.summaryView);

            final CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkBox);

            final SeekBar seekBar = (SeekBar) row.findViewById(R.id.seekBar);

            final Button button = (Button) row.findViewById(R.id.button);

            // Each case removes the unused controls from their parent, which must be a
            // LinearLayout in preferences_row or the cast throws ClassCastException. Checkbox rows
            // keep only the checkbox, row 3 keeps the seek bar and button, and row 4 keeps only
            // the seek bar.
            switch (position) {

                case 0: // Repeat

                    imageView.setImageResource(R.drawable.repeat);

                    ((LinearLayout)summaryView.getParent()).removeView(summaryView);
                    ((LinearLayout)seekBar.getParent()).removeView(seekBar);
                    ((LinearLayout)button.getParent()).removeView(button);

                    // The stored state is set before the listener is attached, and an
                    // OnClickListener fires only on taps, so restoring the value never writes it
                    // back. Inside onClick, isChecked already returns the toggled state.
                    checkBox.setChecked(Settings.getRepeat());
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Settings.setRepeat(checkBox.isChecked());
                        }
                    });

                    break;
                case 1: // Vibrate

                    imageView.setImageResource(R.drawable.vibrate);

                    ((LinearLayout)summaryView.getParent()).removeView(summaryView);
                    ((LinearLayout)seekBar.getParent()).removeView(seekBar);
                    ((LinearLayout)button.getParent()).removeView(button);

                    checkBox.setChecked(Settings.getVibrate());
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Settings.setVibrate(checkBox.isChecked());
                        }
                    });

                    break;
                case 2: // Rimshot

                    imageView.setImageResource(R.drawable.snare);

                    ((LinearLayout)summaryView.getParent()).removeView(summaryView);
                    ((LinearLayout)seekBar.getParent()).removeView(seekBar);
                    ((LinearLayout)button.getParent()).removeView(button);

                    checkBox.setChecked(Settings.getRimshot());
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Settings.setRimshot(checkBox.isChecked());
                        }
                    });

                    break;
                case 3: // Drums Volume
                    imageView.setImageResource(R.drawable.drums_volume);

                    ((LinearLayout)checkBox.getParent()).removeView(checkBox);
                    ((LinearLayout)summaryView.getParent()).removeView(summaryView);

                    // Progress is set before the listener is attached, so the stored volume is not
                    // written back here. After that, every change is saved because fromUser is not
                    // checked.
                    seekBar.setProgress(Settings.getDrumsVolume());
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            Settings.setDrumsVolume(progress);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });

                    button.setText(R.string.preferences_mixer);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // finish only schedules this activity's close, so the lines below
                            // still run and the mixer screen opens in its place.
                            finish();

                            Intent intent = new Intent(getBaseContext(), MixerActivity.class);
                            startActivity(intent);
                        }
                    });

                    break;
                case 4: // Loops Volume
                    imageView.setImageResource(R.drawable.loops_volume);

                    ((LinearLayout)checkBox.getParent()).removeView(checkBox);
                    ((LinearLayout)summaryView.getParent()).removeView(summaryView);
                    ((LinearLayout)button.getParent()).removeView(button);

                    // Same order as the drums row: the stored volume is restored first, then every
                    // later change is saved.
                    seekBar.setProgress(Settings.getLoopsVolume());
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            Settings.setLoopsVolume(progress);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });

                    break;
                case 5: // Animation

                    imageView.setImageResource(R.drawable.animation);

                    ((LinearLayout)summaryView.getParent()).removeView(summaryView);
                    ((LinearLayout)seekBar.getParent()).removeView(seekBar);
                    ((LinearLayout)button.getParent()).removeView(button);

                    checkBox.setChecked(Settings.getAnimation());
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Settings.setAnimation(checkBox.isChecked());
                        }
                    });

                    break;
                case 6: // Allow device rotation

                    imageView.setImageResource(R.drawable.rotate);

                    ((LinearLayout)summaryView.getParent()).removeView(summaryView);
                    ((LinearLayout)seekBar.getParent()).removeView(seekBar);
                    ((LinearLayout)button.getParent()).removeView(button);

                    checkBox.setChecked(Settings.getDeviceRotate());
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Settings.setDeviceRotate(checkBox.isChecked());

                            // The toast appears on every tap, whether the box became checked or
                            // unchecked.
                            Toast.makeText(PreferencesActivity.this, getResources().getText(R.string.preferences_device_rotate_alert), Toast.LENGTH_SHORT).show();
                        }
                    });

                    break;
                case 7: // Show notifications

                    imageView.setImageResource(R.drawable.notification_icon);

                    ((LinearLayout)summaryView.getParent()).removeView(summaryView);
                    ((LinearLayout)seekBar.getParent()).removeView(seekBar);
                    ((LinearLayout)button.getParent()).removeView(button);

                    checkBox.setChecked(Settings.getNotifications());
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Settings.setNotifications(checkBox.isChecked());
                        }
                    });

                    break;
            }

            return row;
        }
    }

}

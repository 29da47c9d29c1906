/*
 * Base screen for small floating dialogs: a title, close and edit buttons, and a list inside a
 * gray panel over a transparent backdrop. Touching the backdrop or pressing close finishes the
 * activity. Subclasses call this onCreate first and then fill the protected views and wire the
 * edit button.
 */
package br.com.dalvelio.realdrumfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialogActivity extends Activity
{

	protected TextView titleView;
	protected Button closeButton;
	protected Button editButton;
	
	protected ListView listView;
	
	protected RelativeLayout transparentLayout;
	protected LinearLayout grayLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Full-screen is set before setContentView so that the window flags apply when the layout
		// is first drawn.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog);
		
		float scale = getResources().getDisplayMetrics().density;
		
		// Converts 410 density-independent pixels to pixels; at density 2.0 the window is 820 px
		// wide, with height fitted to content.
		getWindow().setLayout((int)(410 * scale),
			    WindowManager.LayoutParams.WRAP_CONTENT);
		
		titleView = (TextView)findViewById(R.id.textTitle);
		
		closeButton = (Button)findViewById(R.id.buttonClose);
		editButton = (Button)findViewById(R.id.buttonEdit);

		transparentLayout = (RelativeLayout)findViewById(R.id.transparentLayout);
		grayLayout = (LinearLayout)findViewById(R.id.grayLayout);
		
		listView = (ListView)findViewById(R.id.listView);
		
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		// touching outside the dialog closes it
		transparentLayout.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				finish();
				// Returning false leaves the event unconsumed; the activity is already finishing.
				return false;
			}
		});
		
		// consume touches on the dialog body so they don't reach the layout behind
		grayLayout.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});
	}
}

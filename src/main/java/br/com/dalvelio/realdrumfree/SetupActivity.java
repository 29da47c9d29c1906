/*
 * Lets the user choose alternate samples for three kit slots in a fixed-width fullscreen dialog:
 * splash or stack, crash or china, and one of eight sounds stored as the kick2To index that
 * Mp3Generator loads as id 14. onCreate looks up every view, wires the dismiss and choice
 * listeners, then hides all check images and shows the one per group that matches Settings. Each
 * choice button writes Settings at once, calls its group's reset method, then shows its own check,
 * so a group never shows two checks. Whenever the activity is destroyed, onDestroy asks the static
 * mixer to show an interstitial.
 */
package br.com.dalvelio.realdrumfree;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class SetupActivity extends Activity {

    /**
     * Static, so it is shared by every instance and outlives each dialog; only setMixer assigns it
     * and only onDestroy reads it.
     */
    protected static MixerControl mixer;

    protected TextView titleView;

    protected ScrollView scrollView;

    protected Button closeButton;
    protected Button defaultButton;
    protected RelativeLayout transparentLayout;
    protected LinearLayout grayLayout;

    /**
     * The eight kick2To choices, indices 0 to 7 in this declaration order, matching the switch in
     * onCreate and the cases in Mp3Generator.loadSounds.
     */
    protected LinearLayout kickButton;
    protected LinearLayout blockButton;
    protected LinearLayout cowbellButton;
    protected LinearLayout tambourineButton;
    protected LinearLayout timbaleButton;
    protected LinearLayout stickButton;
    protected LinearLayout clapButton;
    protected LinearLayout tomfxButton;

    /**
     * Splash or stack picks the sample Mp3Generator loads as id 9; crash or china picks id 8.
     */
    protected LinearLayout splashButton;
    protected LinearLayout stackButton;
    protected LinearLayout crashButton;
    protected LinearLayout chinaButton;

    /**
     * Must be called before the dialog closes, or the interstitial request in onDestroy fails silently.
     */
    public static void setMixer(MixerControl mixer)
    {
        SetupActivity.mixer = mixer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_FULLSCREEN hides the status bar while the dialog is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.dialog_setup);

        titleView = (TextView)findViewById(R.id.textTitle);
        closeButton = (Button)findViewById(R.id.buttonClose);
        defaultButton = (Button)findViewById(R.id.buttonDefault);
        transparentLayout = (RelativeLayout)findViewById(R.id.transparentLayout);
        grayLayout = (LinearLayout)findViewById(R.id.grayLayout);

        scrollView = (ScrollView)findViewById(R.id.scrollView);

        kickButton = (LinearLayout)findViewById(R.id.buttonKick);
        blockButton = (LinearLayout)findViewById(R.id.buttonBlock);
        cowbellButton = (LinearLayout)findViewById(R.id.buttonCowbell);
        tambourineButton = (LinearLayout)findViewById(R.id.buttonTambourine);
        timbaleButton = (LinearLayout)findViewById(R.id.buttonTimbale);
        stickButton = (LinearLayout)findViewById(R.id.buttonStick);
        clapButton = (LinearLayout)findViewById(R.id.buttonClap);
        tomfxButton = (LinearLayout)findViewById(R.id.buttonTomfx);

        splashButton = (LinearLayout)findViewById(R.id.buttonSplash);
        stackButton = (LinearLayout)findViewById(R.id.buttonStack);

        crashButton = (LinearLayout)findViewById(R.id.buttonCrash);
        chinaButton = (LinearLayout)findViewById(R.id.buttonChina);

        // The check images are looked up before the reset calls below, which use all twelve;
        // calling a reset method before this block would throw NullPointerException.
        kickOkImage = (ImageView)findViewById(R.id.imageKickOk);
        blockOkImage = (ImageView)findViewById(R.id.imageBlockOk);
        cowbellOkImage = (ImageView)findViewById(R.id.imageCowbellOk);
        tambourineOkImage = (ImageView)findViewById(R.id.imageTambourineOk);
        timbaleOkImage = (ImageView)findViewById(R.id.imageTimbaleOk);
        stickOkImage = (ImageView)findViewById(R.id.imageStickOk);
        clapOkImage = (ImageView)findViewById(R.id.imageClapOk);
        tomfxOkImage = (ImageView)findViewById(R.id.imageTomfxOk);

        splashOkImage = (ImageView)findViewById(R.id.imageSplashOk);
        stackOkImage = (ImageView)findViewById(R.id.imageStackOk);

        crashOkImage = (ImageView)findViewById(R.id.imageCrashOk);
        chinaOkImage = (ImageView)findViewById(R.id.imageChinaOk);

        // 410 density-independent pixels converted to pixels for setLayout: at density 2.0 the
        // window is 820 px wide, and its height wraps the content.
        float width = 410.0F * getResources().getDisplayMetrics().density;

        getWindow().setLayout((int)width, ViewGroup.LayoutParams.WRAP_CONTENT);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Restores splash, crash and kick2To 0, then closes without redrawing the checks, since
        // the dialog is going away.
        defaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.setCrash2ToChina(false);
                Settings.setSplashToStack(false);
                Settings.setKick2To(0);
                finish();
            }
        });

        // Any touch on the transparent backdrop, starting with the first down event, closes the
        // dialog. Returning false leaves the event unconsumed.
        transparentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });

        // Returning true consumes every touch on the gray panel, so the event stops at this view
        // instead of being passed on to its parents.
        grayLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        titleView.setText(getResources().getString(R.string.setup_title));

        // All twelve check images are hidden first, so only the stored choice per group ends up
        // shown. A kick2To value outside 0 to 7 leaves the instrument group with none.
        resetSplashStackChecks();
        resetCrashChinaChecks();
        resetInstrumentChecks();

        // The stored boolean picks the shown check directly: true shows stack or china, false
        // shows splash or crash.
        if(Settings.getSplashToStack()) {
            highlight(stackButton.getBackground());
            stackOkImage.setVisibility(ImageView.VISIBLE);
        }
        else {
            highlight(splashButton.getBackground());
            splashOkImage.setVisibility(ImageView.VISIBLE);
        }

        if(Settings.getCrash2ToChina()) {
            highlight(chinaButton.getBackground());
            chinaOkImage.setVisibility(ImageView.VISIBLE);
        }
        else {
            highlight(crashButton.getBackground());
            crashOkImage.setVisibility(ImageView.VISIBLE);
        }

        switch(Settings.getKick2To()) {
            case 0: highlight(kickButton.getBackground()); kickOkImage.setVisibility(ImageView.VISIBLE); break;
            case 1: highlight(blockButton.getBackground()); blockOkImage.setVisibility(ImageView.VISIBLE); break;
            case 2: highlight(cowbellButton.getBackground()); cowbellOkImage.setVisibility(ImageView.VISIBLE); break;
            case 3: highlight(tambourineButton.getBackground()); tambourineOkImage.setVisibility(ImageView.VISIBLE); break;
            case 4: highlight(timbaleButton.getBackground()); timbaleOkImage.setVisibility(ImageView.VISIBLE); break;
            case 5: highlight(stickButton.getBackground()); stickOkImage.setVisibility(ImageView.VISIBLE); break;
            case 6: highlight(clapButton.getBackground()); clapOkImage.setVisibility(ImageView.VISIBLE); break;
            case 7: highlight(tomfxButton.getBackground()); tomfxOkImage.setVisibility(ImageView.VISIBLE); break;
        }

        // Every choice listener keeps the same order: store the setting, clear its group, then
        // show its own check. Clearing after showing would hide the new check.
        splashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.setSplashToStack(false);
                resetSplashStackChecks();

                highlight(splashButton.getBackground());
                splashOkImage.setVisibility(ImageView.VISIBLE);
            }
        });

        stackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.setSplashToStack(true);
                resetSplashStackChecks();

                highlight(stackButton.getBackground());
                stackOkImage.setVisibility(ImageView.VISIBLE);
            }
        });

        crashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.setCrash2ToChina(false);
                resetCrashChinaChecks();

                highlight(crashButton.getBackground());
                crashOkImage.setVisibility(ImageView.VISIBLE);
            }
        });

        chinaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.setCrash2ToChina(true);
                resetCrashChinaChecks();

                highlight(chinaButton.getBackground());
                chinaOkImage.setVisibility(ImageView.VISIBLE);
            }
        });

        // The values written here, 0 for kick through 7 for tomfx, must match the switch above and
        // Mp3Generator's. For example, tapping cowbell stores 2, which makes Mp3Generator load
        // sfx/cowbell.ogg as id 14.
        kickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.setKick2To(0);
                resetInstrumentChecks();

                highlight(kickButton.getBackground());
                kickOkImage.setVisibility(ImageView.VISIBLE);
            }
        });

        blockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.setKick2To(1);
                resetInstrumentChecks();

                highlight(blockButton.getBackground());
                blockOkImage.setVisibility(ImageView.VISIBLE);
            }
        });

        cowbellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.setKick2To(2);
                resetInstrumentChecks();

                highlight(cowbellButton.getBackground());
                cowbellOkImage.setVisibility(ImageView.VISIBLE);
            }
        });

        tambourineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.setKick2To(3);
                resetInstrumentChecks();

                highlight(tambourineButton.getBackground());
                tambourineOkImage.setVisibility(ImageView.VISIBLE);
            }
        });

        timbaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.setKick2To(4);
                resetInstrumentChecks();

                highlight(timbaleButton.getBackground());
                timbaleOkImage.setVisibility(ImageView.VISIBLE);
            }
        });

        stickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.setKick2To(5);
                resetInstrumentChecks();

                highlight(stickButton.getBackground());
                stickOkImage.setVisibility(ImageView.VISIBLE);
            }
        });

        clapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.setKick2To(6);
                resetInstrumentChecks();

                highlight(clapButton.getBackground());
                clapOkImage.setVisibility(ImageView.VISIBLE);
            }
        });

        tomfxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.setKick2To(7);
                resetInstrumentChecks();

                highlight(tomfxButton.getBackground());
                tomfxOkImage.setVisibility(ImageView.VISIBLE);
            }
        });
    }

    /**
     * Clears only the eight kick2To choices. Each pair group has its own reset, so a choice in one
     * group leaves the other groups' checks as they were.
     */
    private void resetInstrumentChecks() {

        unhighlight(kickButton.getBackground());
        unhighlight(blockButton.getBackground());
        unhighlight(cowbellButton.getBackground());
        unhighlight(tambourineButton.getBackground());
        unhighlight(timbaleButton.getBackground());
        unhighlight(stickButton.getBackground());
        unhighlight(clapButton.getBackground());
        unhighlight(tomfxButton.getBackground());

        kickOkImage.setVisibility(ImageView.INVISIBLE);
        blockOkImage.setVisibility(ImageView.INVISIBLE);
        cowbellOkImage.setVisibility(ImageView.INVISIBLE);
        tambourineOkImage.setVisibility(ImageView.INVISIBLE);
        timbaleOkImage.setVisibility(ImageView.INVISIBLE);
        stickOkImage.setVisibility(ImageView.INVISIBLE);
        clapOkImage.setVisibility(ImageView.INVISIBLE);
        tomfxOkImage.setVisibility(ImageView.INVISIBLE);

    }

    private void resetSplashStackChecks() {

        unhighlight(splashButton.getBackground());
        unhighlight(stackButton.getBackground());

        splashOkImage.setVisibility(ImageView.INVISIBLE);
        stackOkImage.setVisibility(ImageView.INVISIBLE);

    }

    /**
     * Check marks paired one to one with the choice buttons. onCreate assigns them, and the reset
     * methods and listeners change their visibility.
     */
    protected ImageView kickOkImage;
    protected ImageView blockOkImage;
    protected ImageView cowbellOkImage;
    protected ImageView tambourineOkImage;
    protected ImageView timbaleOkImage;
    protected ImageView stickOkImage;
    protected ImageView clapOkImage;
    protected ImageView tomfxOkImage;

    protected ImageView splashOkImage;
    protected ImageView stackOkImage;

    protected ImageView crashOkImage;
    protected ImageView chinaOkImage;

    /**
     * Same pattern as the other resets for the crash and china pair; it is called at start and by
     * both of its buttons.
     */
    private void resetCrashChinaChecks() {
        unhighlight(crashButton.getBackground());
        unhighlight(chinaButton.getBackground());

        crashOkImage.setVisibility(ImageView.INVISIBLE);
        chinaOkImage.setVisibility(ImageView.INVISIBLE);
    }

    private void unhighlight(Drawable d) {
    }

    private void highlight(Drawable d) {
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // showInterstitial(0) runs every time the dialog closes. Any failure is ignored, including a mixer
        // that was never set.
        try {
            mixer.showInterstitial(0);
        }
        catch (Exception e) {

        }
    }
}

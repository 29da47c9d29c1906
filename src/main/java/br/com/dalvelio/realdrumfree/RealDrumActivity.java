/*
 * Runs the drum kit screen on the org.anddev.andengine engine and acts as the callback that the
 * pads, players and ad code call back into. o() sizes a camera from the display and returns the
 * engine. t() registers a timer callback that runs loadResources, then initScene, hands the scene
 * over and fades out the splash. rebuildKit turns the Settings values for floor side, splash or
 * stack, crash 2 or china, the kick 2 variant, rimshot and toolbar form into which pads are passed
 * to scene.a, their a(...) state and their z-order; initScene and flipFloorSide both go through
 * it. Touches arrive through playNote and onSoundPlayed, lessons mark pads with tintPad and
 * untintPad, and the lifecycle methods share paused, resourcesLoaded and the ad manager so samples
 * can be released in onStop and reloaded in onStart.
 */
package br.com.dalvelio.realdrumfree;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import br.com.dalvelio.realdrumfree.menu.ActionItem;
import br.com.dalvelio.realdrumfree.menu.ActionMenu;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.d.b_2;
import org.anddev.andengine.opengl.c.d_2;

/**
 * Implements DrumCallback. loadResources passes this activity to DrumPad, SetupActivity,
 * RecordActivity, TrackInfo, DrumSoundPlayer and RecordPlayer, initScene passes it to LoopPlayer,
 * and initAdManager passes it to AdManager. Many public methods below, playNote and pausePlayback
 * among them, use drumKit, soundPlayer, recordPlayer or scene without a null check, so they expect
 * loadResources and initScene to have run first.
 */
public class RealDrumActivity extends org.anddev.andengine.h.a.c implements DrumCallback {

    /**
     * Filled once in loadResources with a texture region per image and handed to DrumKitLayout in
     * its constructor. The balloon region is set only while Settings.getPlayTouched() is false.
     */
    protected SkinAtlas skinAtlas;
    /**
     * Created at the end of loadResources and null before that, which is why onResume checks it
     * before clearing tints. Pads made by one of its create... methods stay null until rebuildKit
     * or playLoop calls that method.
     */
    private DrumKitLayout drumKit;
    /**
     * Built in o() with the larger display side first, so its e() and f() values, passed to the
     * resolution policy and to DrumKitLayout, keep that order even when the display reports
     * portrait sizes.
     */
    private org.anddev.andengine.c.a.a_2 camera;
    /**
     * Created once in initScene. Each rebuildKit run reworks this same scene, and
     * refreshPlayStopButtons, pausePlayback, playLoop and onPlayPressed act on it too.
     */
    private org.anddev.andengine.d.c.b scene;
    /**
     * Filled in o() with the real display size when immersive mode is set on KitKat or later,
     * otherwise with the app area; its density goes to DrumKitLayout in loadResources.
     */
    private DisplayMetrics displayMetrics;
    /**
     * True until the first rebuildKit run has built the fixed part of the scene.
     */
    private boolean firstBuild = true;
    /**
     * Set once the samples are loaded. onStop clears it after releasing them. onStart reloads only
     * when soundPlayer exists and this is false, and its reload thread sets it again.
     */
    private boolean resourcesLoaded = false;
    /**
     * The device-rotate setting that o() used for the engine's orientation option; onResume
     * compares it to the current setting and ends the process when they differ.
     */
    private boolean landscapeSensor;
    /**
     * Created in loadResources before the static setters, so DrumPad (as sample bank) and
     * MixerActivity (as listener) receive a non-null instance. It is always created before
     * recordPlayer, which onPause relies on.
     */
    private DrumSoundPlayer soundPlayer;
    /**
     * Created in loadResources right after drumKit, which it receives. Its isPlaying, isRecording,
     * isPracticing and isMusicPlaying states decide between play and stop in rebuildKit,
     * refreshPlayStopButtons and showShortToolbarMenu.
     */
    private RecordPlayer recordPlayer;
    /**
     * Looked up on the first setupAdView call; its ad size gives adWidth and adHeight, and
     * onDestroy destroys it.
     */
    private AdView adView;
    /**
     * Found in onResume and removed from its parent once the scene has been built in t()'s
     * callback.
     */
    private ProgressBar loadingBar;
    /**
     * Splash layout found in onResume; t()'s callback fades it out and removes it when the fade
     * ends.
     */
    private LinearLayout fundoLayout;
    /**
     * Banner width and height read in setupAdView and handed to DrumKitLayout; both are still 0 if
     * loadResources runs before the first setupAdView call.
     */
    private int adWidth;
    /**
     * Null until the first banner load. Once set, later setupAdView calls only resume the banner,
     * and the network retry replaces it with a new request.
     */
    private AdRequest adRequest;
    /**
     * Set by the first successful banner load; from then on a network error schedules no retry.
     */
    private boolean adLoaded = false;
    /**
     * Stays null if getSystemService throws in loadResources; pulseAndVibrate catches the
     * resulting exception, so the only loss is the vibration.
     */
    private Vibrator vibrator;
    /**
     * Non-null only while a dialog shown through showLoadingDialog is up; a show request is
     * ignored while it is set, and a hide clears it.
     */
    private ProgressDialog loadingDialog;
    /**
     * Cleared before the share prompt opens and set by its yes button; the prompt's dismiss
     * listener shows an interstitial only while it is false.
     */
    private boolean shareSelected;
    /**
     * Root layout looked up together with adView; requestLayout is posted on it when a banner
     * loads or resumes.
     */
    private RelativeLayout mainLayout;
    private Mp3Generator mp3Generator;
    /**
     * Created by initAdManager on the first onStart. onPause and onResume call it directly, and
     * showInterstitial and exitWithAd go through it.
     */
    private AdManager adManager;
    /**
     * True from onPause, onStop and onDestroy until onResume or onStart; showInterstitial checks it.
     */
    private boolean paused;
    /**
     * The last action passed to checkStoragePermission, replayed after a permission grant; -1 until the first
     * call.
     */
    private int pendingAction = -1;

    /**
     * Set on the UI thread at the end of loadResources.
     */
    private FirebaseAnalytics analytics;
    /**
     * Separate preference file named after the package plus .checkrecentrun, opened in
     * initRecentRunCheck. markFirstRun, updateLastRun and disableRun write through prefsEditor, so
     * they need initRecentRunCheck, called from o(), to have run.
     */
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor prefsEditor = null;
    private int adHeight;

    /**
     * Builds the engine. Settings are loaded first because detectAspectRatio and the metrics
     * choice read them. The camera always takes the longer side as its first size: a display
     * reported as 1080x1920 still gives a 1920x1080 camera, and the resolution policy is built
     * from the same two values.
     */
    @Override
    @TargetApi(17)
    public org.anddev.andengine.c.a_2 o() {
        Settings.load(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE), this);

        displayMetrics = new DisplayMetrics();
        detectAspectRatio();
        // getRealMetrics includes the area that system bars would cover, which a screen with the
        // bars hidden draws into; getMetrics gives only the app area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Settings.getImmersiveMode()) {
            getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }

        if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            camera = new org.anddev.andengine.c.a.a_2(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        } else {
            camera = new org.anddev.andengine.c.a.a_2(0, 0, displayMetrics.heightPixels, displayMetrics.widthPixels);
        }
        // The rotate setting picks SENSOR_LANDSCAPE or LANDSCAPE for the engine options, and the
        // same value goes into landscapeSensor so onResume can notice a later change.
        org.anddev.andengine.c.c.a_2.a_3 sensor = Settings.getDeviceRotate()
                ? org.anddev.andengine.c.c.a_2.a_3.SENSOR_LANDSCAPE
                : org.anddev.andengine.c.c.a_2.a_3.LANDSCAPE;
        landscapeSensor = Settings.getDeviceRotate();

        final org.anddev.andengine.c.c.a.c resolutionPolicy = new org.anddev.andengine.c.c.a.c(camera.e(), camera.f());
        final org.anddev.andengine.c.c.a_2 engineOptions = new org.anddev.andengine.c.c.a_2(true, sensor, resolutionPolicy, camera).a(true);
        // The engine options receive the platform's urgent-audio thread priority constant from
        // android.os.Process.
        engineOptions.a(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

        org.anddev.andengine.c.a_2 engine = new org.anddev.andengine.c.a_2(engineOptions);

        // A failure of this check is swallowed, and the engine is returned without the multi-touch
        // controller set inside the try block.
        try {
            if (org.anddev.andengine.e.a.a.a.a_2.a(this)) {
                engine.a(new org.anddev.andengine.e.a.a.a.b());
            }
        } catch (org.anddev.andengine.e.a.a.b.a_2 e) {
        }
        // Opens the recent-run prefs and sets prefsEditor, which markFirstRun and disableRun in
        // onResume write through; it also starts the CheckRecentRun service.
        initRecentRunCheck();

        return engine;
    }

    // Decides once whether the real display size should be used, by comparing the aspect ratios of both sizes
    @TargetApi(17)
    private void detectAspectRatio() {
        // Skipped below KitKat and whenever the verify flag is already set; the flag is set at the
        // end of the block, so later launches keep the stored choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !Settings.getVerifyImmersiveMode()) {
            DisplayMetrics appMetrics = new DisplayMetrics();
            DisplayMetrics realMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
            getWindowManager().getDefaultDisplay().getMetrics(appMetrics);

            // Both ratios below are long side over short side, and never below 1.
            float realLongSide = realMetrics.widthPixels > realMetrics.heightPixels ? realMetrics.widthPixels : realMetrics.heightPixels;
            float realShortSide = realMetrics.widthPixels > realMetrics.heightPixels ? realMetrics.heightPixels : realMetrics.widthPixels;
            float appLongSide = appMetrics.widthPixels > appMetrics.heightPixels ? appMetrics.widthPixels : appMetrics.heightPixels;
            float appShortSide = appMetrics.widthPixels > appMetrics.heightPixels ? appMetrics.heightPixels : appMetrics.widthPixels;

            float realAspectRatio = realLongSide / realShortSide;
            float appAspectRatio = appLongSide / appShortSide;

            // Worked cases: a real size of 2340x1080 gives about 2.17 and an app size of 2208x1080
            // about 2.04; neither is in range and the real ratio is larger, so immersive mode is
            // turned on. A real 1920x1080 gives about 1.778, just under 1.78, so it is in range
            // and immersive mode is set whatever the app ratio is.
            boolean appRatioInRange = (appAspectRatio > 1.59F && appAspectRatio < 1.78F);
            boolean realRatioInRange = (realAspectRatio > 1.59F && realAspectRatio < 1.78F);

            if (realRatioInRange) {
                Settings.setImmersiveMode(true);
            } else if (appRatioInRange) {
                Settings.setImmersiveMode(false);
            } else {
                if (realAspectRatio > appAspectRatio) {
                    Settings.setImmersiveMode(true);
                } else {
                    Settings.setImmersiveMode(false);
                }
            }
            Settings.setVerifyImmersiveMode(true);
        }

    }

    /**
     * Called from t()'s timer callback before initScene, which needs skinAtlas, drumKit,
     * soundPlayer and recordPlayer set here. Images go into four atlases at fixed offsets, so an
     * image that grows must still fit without reaching its neighbours.
     */
    public void loadResources() {
        try {
            // The vibrator is optional; if the lookup throws, vibrator stays null and only
            // vibration is lost.
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        } catch (Exception e) {
        }

        // getMemoryClass is the app's heap limit in megabytes. Above 63 an extra 2048x1024 alpha
        // image goes into the first atlas, and at 16 or less the _small versions of the
        // background, start, countdown and listen images are used.
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        final int memoryClass = activityManager.getMemoryClass();

        skinAtlas = new SkinAtlas();

        org.anddev.andengine.opengl.c.a.a.b.a("gfx/");

        // First atlas, 2048 by 1024, for the pads, header, logo and toolbar buttons; the two
        // numbers after each file name give its place in the atlas and must keep it inside 2048 by
        // 1024.
        final org.anddev.andengine.opengl.c.a.a.a_2 atlas2048_1 = new org.anddev.andengine.opengl.c.a.a.a_2(2048, 1024, d_2.b);
        atlas2048_1.h();
        if (memoryClass > 63) {
            org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "alpha_2048_1024.png", 0, 0);
        }
        skinAtlas.setBlock(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "block.png", 0, 0));
        skinAtlas.setChina(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "china.png", 214, 0));
        skinAtlas.setCloseHiHatLeft(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "closehhl.png", 484, 0));
        skinAtlas.setCloseHiHatRight(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "closehhr.png", 754, 0));
        skinAtlas.setCowbell(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "cowbell.png", 1006, 7));
        skinAtlas.setCrash1(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "crash1.png", 1226, 0));
        skinAtlas.setCrash2(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "crash2.png", 1558, 0));
        skinAtlas.setSplash(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "splash.png", 1828, 0));
        skinAtlas.setFloorLeft(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "floorl.png", 2, 292));
        skinAtlas.setFloorRight(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "floorr.png", 226, 294));
        skinAtlas.setKick1(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "kick1.png", 450, 294));
        skinAtlas.setKick2(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "kick2.png", 860, 294));
        skinAtlas.setOpenHiHatLeft(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "openhhl.png", 1270, 294));
        skinAtlas.setOpenHiHatRight(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "openhhr.png", 1486, 294));
        skinAtlas.setRide(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "ride.png", 1701, 298));
        skinAtlas.setSnare(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "snare.png", 2, 632));
        skinAtlas.setStack(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "stack.png", 349, 632));
        skinAtlas.setTambourine(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "tambourine.png", 567, 632));
        skinAtlas.setTom1(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "tom1.png", 795, 632));
        skinAtlas.setTom2(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "tom2.png", 1027, 632));
        skinAtlas.setTom3(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "tom3.png", 1283, 632));
        skinAtlas.setRimshot(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "rimshot.png", 1563, 589));
        skinAtlas.setSine(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "sine.png", 1910, 627));
        skinAtlas.setSquare(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "square.png", 1934, 956));

        skinAtlas.setHeader(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "cabecalho.png", 347, 900));
        // The header background image is loaded into the atlas, but its region is not stored in
        // skinAtlas.
        org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "cabecalho_fundo.png", 345, 900);

        skinAtlas.setLogo(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "logo.png", 351, 900));

        skinAtlas.setFlipButton(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "bt_flip.png", 926, 924));
        skinAtlas.setPlayButton(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "bt_play.png", 1015, 924));
        skinAtlas.setStopButton(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "bt_stop.png", 1105, 924));
        skinAtlas.setRecordInactiveButton(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "bt_record_inativo.png", 1195, 924));
        skinAtlas.setRecordActiveButton(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "bt_record_ativo.png", 1285, 924));
        skinAtlas.setConfigButton(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "bt_config.png", 1375, 924));
        skinAtlas.setPlusButton(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "bt_plus.png", 1465, 924));
        skinAtlas.setSetupButton(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "bt_setup.png", 1555, 924));

        skinAtlas.setSkip(org.anddev.andengine.opengl.c.a.a.b.a(atlas2048_1, this, "skip.png", 1815, 924));

        // Second atlas, 512 square, holding timbale, stick, clap and tom fx in its four 256 by 256
        // quarters.
        final org.anddev.andengine.opengl.c.a.a.a_2 atlas512 = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512, d_2.b);
        atlas512.h();

        skinAtlas.setTimbale(org.anddev.andengine.opengl.c.a.a.b.a(atlas512, this, "timbale.png", 0, 0));
        skinAtlas.setStick(org.anddev.andengine.opengl.c.a.a.b.a(atlas512, this, "stick.png", 0, 256));
        skinAtlas.setClap(org.anddev.andengine.opengl.c.a.a.b.a(atlas512, this, "clap.png", 256, 0));
        skinAtlas.setTomFx(org.anddev.andengine.opengl.c.a.a.b.a(atlas512, this, "tomfx.png", 256, 256));

        // Balloon atlas, 512 by 256; nothing is loaded into it once play has been touched.
        final org.anddev.andengine.opengl.c.a.a.a_2 atlasBalao = new org.anddev.andengine.opengl.c.a.a.a_2(512, 256, d_2.b);
        atlasBalao.h();
        // The balloon image is loaded only until the play button has been touched once, which
        // onPlayPressed() stores. After that skinAtlas holds no balloon, and every use in rebuildKit
        // checks getPlayTouched first. The file name comes from R.string.prefix, so each
        // translation can supply its own image.
        if (!Settings.getPlayTouched()) {
            skinAtlas.setBalloon(org.anddev.andengine.opengl.c.a.a.b.a(atlasBalao, this, "balao_" + getResources().getString(R.string.prefix) + ".png", 0, 0));
        }

        // Fourth atlas, 1024 square, for the background, the practice banners and the countdown;
        // memoryClass picks the full or _small files, which use the same offsets either way.
        final org.anddev.andengine.opengl.c.a.a.a_2 png1024 = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 1024, d_2.b);
        png1024.h();

        if (memoryClass > 16) {
            skinAtlas.setBackground(org.anddev.andengine.opengl.c.a.a.b.a(png1024, this, "fundo.jpg", 0, 0));
            skinAtlas.setStart(org.anddev.andengine.opengl.c.a.a.b.a(png1024, this, "start.png", 0, 512));

            // The 2, 2 arguments match playLoop, which passes beat values 0 to 3 to this sprite.
            skinAtlas.setCountdown(org.anddev.andengine.opengl.c.a.a.b.a(png1024, this, "countdown.png", 576, 512, 2, 2));

            skinAtlas.setListen(org.anddev.andengine.opengl.c.a.a.b.a(png1024, this, "listen.png", 0, 768));
        } else {
            skinAtlas.setBackground(org.anddev.andengine.opengl.c.a.a.b.a(png1024, this, "fundo_small.jpg", 0, 0));
            skinAtlas.setStart(org.anddev.andengine.opengl.c.a.a.b.a(png1024, this, "start_small.png", 0, 512));

            skinAtlas.setCountdown(org.anddev.andengine.opengl.c.a.a.b.a(png1024, this, "countdown_small.png", 576, 512, 2, 2));

            skinAtlas.setListen(org.anddev.andengine.opengl.c.a.a.b.a(png1024, this, "listen_small.png", 0, 768));
        }

        // All four atlases are passed together to b_3.h().a once every region has been placed in
        // them.
        b_3.h().a(atlas2048_1, atlas512, atlasBalao, png1024);

        org.anddev.andengine.a.b.b.a("sfx/");

        // DrumSoundPlayer receives this activity twice; resourcesLoaded is set right after it is
        // built.
        soundPlayer = new DrumSoundPlayer(this, this);
        resourcesLoaded = true;

        // These static setters point DrumPad, MixerActivity, SetupActivity, RecordActivity and
        // TrackInfo at this activity or soundPlayer, so each new loadResources run replaces what
        // an earlier instance set.
        DrumPad.setListener(this);
        DrumPad.setSampleBank(soundPlayer);
        MixerActivity.setListener(soundPlayer);
        SetupActivity.setMixer(this);
        RecordActivity.setEngine(this);
        TrackInfo.setAppContext(this);

        // The kit layout takes the camera sizes, screen density, skin atlas and banner size;
        // recordPlayer is built from drumKit, so it must come after this line.
        drumKit = new DrumKitLayout(camera.e(), camera.f(), displayMetrics.density, skinAtlas, this, adWidth, adHeight);
        recordPlayer = new RecordPlayer(this, this, getAssets(), drumKit);

        // FirebaseAnalytics.getInstance is posted to the UI thread instead of being called from
        // the timer callback this method runs in.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initAnalytics();
            }
        });
    }

    /**
     * Must follow loadResources, since rebuildKit reads drumKit and recordPlayer. scene.b(true) is
     * applied to the new scene before rebuildKit hands it any sprite.
     */
    public void initScene() {
        scene = new org.anddev.andengine.d.c.b();
        scene.b(true);

        // The first call runs while firstBuild is still true, so it also builds the fixed part of
        // the scene; false swaps the floor toms without animation.
        rebuildKit(false);
        LoopPlayer.init(this, this);
    }

    @Override
    public void r() {
    }

    /**
     * Returns a fresh empty scene on each call; the kit scene is built later by initScene and
     * passed to b_3.a in t()'s callback.
     */
    @Override
    public org.anddev.andengine.d.c.b s() {
        return new org.anddev.andengine.d.c.b();
    }

    /**
     * Registers a 0.001 timer handler with b_3. Its callback first passes the handler to b_3.b,
     * then loads resources, builds the scene and passes it to b_3.a on the thread that runs the
     * callback; only the view changes are posted to the UI thread.
     */
    @Override
    public void t() {
        b_3.a(new org.anddev.andengine.c.b.b.b(0.001f, new org.anddev.andengine.c.b.b.a_2() {
            @Override
            public void a(org.anddev.andengine.c.b.b.b pTimerHandler) {
                RealDrumActivity.this.b_3.b(pTimerHandler);
                loadResources();
                initScene();
                RealDrumActivity.this.b_3.a(scene);

                RealDrumActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        ((RelativeLayout) loadingBar.getParent()).removeView(loadingBar);

                        // The fade waits 500 ms and lasts 1500 ms. The intro sound stops when the
                        // fade starts, about half a second after posting, and the splash layout is
                        // removed and AppRater.maybeShowRate called when it ends, about two
                        // seconds after posting.
                        Animation fadeOut = AnimationUtils.loadAnimation(RealDrumActivity.this, R.anim.fundo_fade_out);
                        fadeOut.setStartOffset(500);
                        fadeOut.setDuration(1500);
                        fadeOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                ((RelativeLayout) fundoLayout.getParent()).removeView(fundoLayout);
                                AppRater.maybeShowRate(RealDrumActivity.this, true);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationStart(Animation animation) {
                                soundPlayer.stopIntro();
                            }
                        });
                        fundoLayout.startAnimation(fadeOut);
                    }
                });
            }
        }));
    }

    /**
     * Back is always consumed: while recording it asks first, otherwise it goes straight to
     * exitWithAd. Other keys reach the default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (recordPlayer != null && recordPlayer.isRecording()) {
                String message = getResources().getString(R.string.record_exit);
                String ok = getResources().getString(R.string.dialog_yes);
                String cancel = getResources().getString(R.string.dialog_no);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                AlertDialog dialog = builder.create();
                dialog.setTitle(R.string.app_name);
                dialog.setMessage(message);
                dialog.setIcon(R.drawable.ic_launcher);

                // Yes runs exitWithAd and closes the dialog; no only closes it, so the recording
                // keeps going. setButton and setButton2 are the older AlertDialog calls for the
                // positive and negative buttons.
                dialog.setButton(ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        exitWithAd();
                        dialog.dismiss();
                    }
                });

                dialog.setButton2(cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            } else {
                exitWithAd();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops playback and practice first, then builds a vertical menu anchored in R.id.guia. The
     * switch matches the item id, not its position, so leaving out item 4 when
     * Settings.isDisabled() is true does not change what 5 does.
     */
    @Override
    public void showMenu() {
        pausePlayback();
        RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.guia);
        ActionMenu menu = new ActionMenu(this, LinearLayout.VERTICAL);
        menu.addActionItem(new ActionItem(0, getResources().getString(R.string.menu_preferences), getResources().getDrawable(R.drawable.ic_preferences)));
        menu.addActionItem(new ActionItem(1, getResources().getString(R.string.menu_about), getResources().getDrawable(R.drawable.ic_about)));
        menu.addActionItem(new ActionItem(2, getResources().getString(R.string.menu_rate), getResources().getDrawable(R.drawable.ic_rate)));
        menu.addActionItem(new ActionItem(3, getResources().getString(R.string.menu_facebook), getResources().getDrawable(R.drawable.ic_facebook)));
        if (!Settings.isDisabled()) {
            menu.addActionItem(new ActionItem(4, getResources().getString(R.string.menu_more_apps), getResources().getDrawable(R.drawable.ic_more_apps)));
        }
        menu.addActionItem(new ActionItem(5, getResources().getString(R.string.menu_exit), getResources().getDrawable(R.drawable.ic_exit)));
        menu.setOnActionItemClickListener(new ActionMenu.OnActionItemClickListener() {
            @Override
            public void onItemClick(ActionMenu source, int pos, int id) {
                switch (id) {
                    case 0:
                        Intent intent;
                        intent = new Intent(getBaseContext(), PreferencesActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        AboutDialog.show(RealDrumActivity.this, RealDrumActivity.this);
                        break;
                    case 2:
                        String url = "market://details?id=" + getPackageName();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                        break;
                    case 3:
                        FacebookPage.open(RealDrumActivity.this);
                        break;
                    case 4:
                        adManager.showAppBrainOffer();
                        break;
                    case 5:
                        exitWithAd();
                        break;
                }
            }
        });
        menu.show(parentLayout);
    }

    @Override
    public void flipFloorSide() {
        // Flips the floor-tom side and rebuilds with animate true, which animates the swap through
        // animatePadGroup.
        Settings.setFloorLeft(!Settings.getFloorLeft());
        rebuildKit(true);
    }

    /**
     * All scene work happens inside the Runnable passed to a(...). Each run keeps the same order:
     * the one-time block, scene.b for every pad that exists, practice sprites set inactive outside
     * practice, scene.a for the toolbar and the pads chosen by Settings, the floor-side swap, the
     * z-indices, and finally scene.h().
     */
    @Override
    public void rebuildKit(final boolean animate) {
        a(new Runnable() {
            @Override
            public void run() {
                // One-time block: firstBuild is cleared at its end, so later calls skip it. Pads
                // that exist only when first needed (stack, china, crash 2, splash, the Kick2 pads
                // and the floor groups) go through scene.c further down, where they are created.
                if (firstBuild) {
                    scene.c(drumKit.getBackground());
                    scene.c(drumKit.getKick1());
                    scene.c(drumKit.getKick2());

                    scene.c(drumKit.getSnare());
                    scene.c(drumKit.getTom1());
                    scene.c(drumKit.getTom2());
                    scene.c(drumKit.getTom3());

                    scene.c(drumKit.getCrash1());
                    scene.c(drumKit.getRide());

                    scene.c(drumKit.getHeader());
                    scene.c(drumKit.getLogo());

                    scene.c(drumKit.getConfigButton());
                    scene.c(drumKit.getFlipButton());

                    if (drumKit.hasShortToolbar()) {
                        scene.c(drumKit.getPlusButton());
                    } else {
                        scene.c(drumKit.getSetupButton());
                        scene.c(drumKit.getStopButton());
                        scene.c(drumKit.getPlayButton());
                        scene.c(drumKit.getRecordIndicator());
                        scene.c(drumKit.getRecordButton());
                        // The play button pulses while the balloon is up. Every 0.05 s the scale
                        // moves by 0.02 between 1 and about 1.18, which is about nine ticks (0.45
                        // s) each way. onPlayPressed() calls i() on the play button and passes it 1
                        // through c() once the balloon is dismissed.
                        if (!Settings.getPlayTouched()) {
                            scene.c(drumKit.getBalloon());
                            try {
                                drumKit.getPlayButton().a(new org.anddev.andengine.c.b.b.b(0.05f, new org.anddev.andengine.c.b.b.a_2() {
                                    float scale = 1;
                                    boolean grow = true;

                                    @Override
                                    public void a(org.anddev.andengine.c.b.b.b pTimerHandler) {
                                        if (grow) {
                                            scale += .02f;
                                            if (scale >= 1.18f) {
                                                grow = false;
                                            }
                                        } else {
                                            scale -= .02f;
                                            if (scale <= 1) {
                                                grow = true;
                                            }
                                        }
                                        drumKit.getPlayButton().c(scale);
                                        pTimerHandler.a();
                                    }
                                }));
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    }

                    firstBuild = false;
                }

                // Every existing pad goes through scene.b before the code below passes the chosen
                // ones to scene.a, so a pad dropped by a settings change, such as the splash once
                // splash-to-stack is on, is not passed to scene.a again. Pads built in the first
                // block are used unchecked; lazily created ones are checked for null first.
                scene.b((org.anddev.andengine.d.c.b.c) drumKit.getKick1());
                scene.b((org.anddev.andengine.d.c.b.c) drumKit.getKick2());
                scene.b((org.anddev.andengine.d.c.b.c) drumKit.getSnare());

                scene.b((org.anddev.andengine.d.c.b.c) drumKit.getTom1());
                scene.b((org.anddev.andengine.d.c.b.c) drumKit.getTom2());
                scene.b((org.anddev.andengine.d.c.b.c) drumKit.getTom3());

                scene.b((org.anddev.andengine.d.c.b.c) drumKit.getCrash1());
                scene.b((org.anddev.andengine.d.c.b.c) drumKit.getRide());
                scene.b((org.anddev.andengine.d.c.b.c) drumKit.getRideBell());

                scene.b((org.anddev.andengine.d.c.b.c) drumKit.getConfigButton());
                scene.b((org.anddev.andengine.d.c.b.c) drumKit.getFlipButton());

                scene.b((org.anddev.andengine.d.c.b.c) drumKit.getCrash1Area());
                scene.b((org.anddev.andengine.d.c.b.c) drumKit.getTom2Area());
                scene.b((org.anddev.andengine.d.c.b.c) drumKit.getRideArea());
                scene.b((org.anddev.andengine.d.c.b.c) drumKit.getKickArea());

                if (drumKit.getKick2Pad2() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getKick2Pad2());
                if (drumKit.getKick2Pad1() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getKick2Pad1());
                if (drumKit.getKick2Pad3() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getKick2Pad3());
                if (drumKit.getKick2Pad4() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getKick2Pad4());
                if (drumKit.getKick2Pad5() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getKick2Pad5());
                if (drumKit.getKick2Pad6() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getKick2Pad6());
                if (drumKit.getKick2Pad7() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getKick2Pad7());

                if (drumKit.getRimshot() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getRimshot());

                if (drumKit.getFloorTomLeft() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getFloorTomLeft());
                if (drumKit.getFloorTomRight() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getFloorTomRight());
                if (drumKit.getOpenHiHatLeft() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getOpenHiHatLeft());

                if (drumKit.getOpenHiHatRight() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getOpenHiHatRight());
                if (drumKit.getClosedHiHatLeft() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getClosedHiHatLeft());
                if (drumKit.getClosedHiHatRight() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getClosedHiHatRight());

                if (drumKit.getCrash2() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getCrash2());
                if (drumKit.getChina() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getChina());
                if (drumKit.getSplash() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getSplash());
                if (drumKit.getStack() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getStack());

                if (drumKit.getPlusButton() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getPlusButton());
                if (drumKit.getSetupButton() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getSetupButton());
                if (drumKit.getStopButton() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getStopButton());
                if (drumKit.getPlayButton() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getPlayButton());
                if (drumKit.getRecordButton() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getRecordButton());

                // The balloon is handled only until play is first touched; after that
                // Settings.getPlayTouched() keeps it out of every later step, the z-index list
                // included.
                if (!Settings.getPlayTouched() && drumKit.getBalloon() != null) {
                    scene.b((org.anddev.andengine.d.c.b.c) drumKit.getBalloon());
                }

                if (drumKit.getSkipButton() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getSkipButton());

                if (drumKit.getLeftLayoutArea1() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getLeftLayoutArea1());
                if (drumKit.getRightLayoutArea2() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getRightLayoutArea2());
                if (drumKit.getRightLayoutArea1() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getRightLayoutArea1());
                if (drumKit.getLeftLayoutArea2() != null) scene.b((org.anddev.andengine.d.c.b.c) drumKit.getLeftLayoutArea2());

                // Outside practice the start and listen banners and the skip button are set
                // inactive; during practice they keep their state, and the skip button is passed
                // to scene.c and scene.a further down.
                if (!recordPlayer.isPracticing()) {
                    setPadActive(drumKit.getStartBanner(), false);
                    setPadActive(drumKit.getListenBanner(), false);
                    setPadActive(drumKit.getSkipButton(), false);
                }

                // Toolbar: the config and flip buttons always, then either the plus button alone
                // for the short toolbar, or setup, stop or play, record and, before play was
                // touched, the balloon.
                scene.a((org.anddev.andengine.d.c.b.c) drumKit.getConfigButton());
                scene.a((org.anddev.andengine.d.c.b.c) drumKit.getFlipButton());

                if (drumKit.hasShortToolbar()) {
                    scene.a((org.anddev.andengine.d.c.b.c) drumKit.getPlusButton());
                } else {
                    scene.a((org.anddev.andengine.d.c.b.c) drumKit.getSetupButton());
                    // The same five states pick stop or play here, in refreshPlayStopButtons and in
                    // showShortToolbarMenu. Keep the three lists alike, or the buttons and the menu will
                    // disagree.
                    if (recordPlayer.isPlaying() || recordPlayer.isRecording() || recordPlayer.isPracticing() || LoopPlayer.isPlaying() || recordPlayer.isMusicPlaying()) {
                        drumKit.getStopButton().a(true);
                        drumKit.getPlayButton().a(false);
                        scene.a((org.anddev.andengine.d.c.b.c) drumKit.getStopButton());
                    } else {
                        drumKit.getPlayButton().a(true);
                        drumKit.getStopButton().a(false);
                        scene.a((org.anddev.andengine.d.c.b.c) drumKit.getPlayButton());
                    }
                    scene.a((org.anddev.andengine.d.c.b.c) drumKit.getRecordButton());
                    if (!Settings.getPlayTouched()) {
                        scene.a((org.anddev.andengine.d.c.b.c) drumKit.getBalloon());
                    }
                }

                // scene.b on these sprites returns an int, and only when it is -1 or less is the
                // sprite passed to scene.c, so repeated rebuilds during one practice do not pass
                // it again.
                if (recordPlayer.isPracticing()) {
                    if (drumKit.getSkipButton() != null && scene.b((b_2) drumKit.getSkipButton()) <= -1) {
                        scene.c(drumKit.getSkipButton());
                    }
                    if (drumKit.getStartBanner() != null && scene.b((b_2) drumKit.getStartBanner()) <= -1) {
                        scene.c(drumKit.getStartBanner());
                    }
                    if (drumKit.getListenBanner() != null && scene.b((b_2) drumKit.getListenBanner()) <= -1) {
                        scene.c(drumKit.getListenBanner());
                    }
                    scene.a((org.anddev.andengine.d.c.b.c) drumKit.getSkipButton());
                }

                scene.a((org.anddev.andengine.d.c.b.c) drumKit.getCrash1());

                // Each optional pad pair follows the same pattern: the unused pad is set inactive,
                // the chosen one is created and passed to scene.c on first use, then set with
                // a(true) and passed to scene.a. Turning splash-to-stack on, for example, makes
                // the splash inactive and, the first time, creates the stack.
                if (Settings.getSplashToStack()) {
                    setPadActive(drumKit.getSplash(), false);

                    if (drumKit.getStack() == null) {
                        drumKit.createStack();
                        scene.c(drumKit.getStack());
                    }
                    drumKit.getStack().a(true);
                    scene.a((org.anddev.andengine.d.c.b.c) drumKit.getStack());
                } else {
                    setPadActive(drumKit.getStack(), false);

                    if (drumKit.getSplash() == null) {
                        drumKit.createSplash();
                        scene.c(drumKit.getSplash());
                    }
                    drumKit.getSplash().a(true);
                    scene.a((org.anddev.andengine.d.c.b.c) drumKit.getSplash());
                }

                // Same pattern for crash 2 and china, driven by Settings.getCrash2ToChina().
                if (Settings.getCrash2ToChina()) {
                    setPadActive(drumKit.getCrash2(), false);

                    if (drumKit.getChina() == null) {
                        drumKit.createChina();
                        scene.c(drumKit.getChina());
                    }
                    drumKit.getChina().a(true);
                    scene.a((org.anddev.andengine.d.c.b.c) drumKit.getChina());
                } else {
                    setPadActive(drumKit.getChina(), false);

                    if (drumKit.getCrash2() == null) {
                        drumKit.createCrash2();
                        scene.c(drumKit.getCrash2());
                    }
                    drumKit.getCrash2().a(true);
                    scene.a((org.anddev.andengine.d.c.b.c) drumKit.getCrash2());
                }

                scene.a((org.anddev.andengine.d.c.b.c) drumKit.getRideBell());
                scene.a((org.anddev.andengine.d.c.b.c) drumKit.getRide());

                scene.a((org.anddev.andengine.d.c.b.c) drumKit.getTom1());
                scene.a((org.anddev.andengine.d.c.b.c) drumKit.getTom2());
                scene.a((org.anddev.andengine.d.c.b.c) drumKit.getTom3());

                // The rimshot is created the first time the setting is on. With the setting off it
                // still went through scene.b above but is not passed to scene.a here.
                if (Settings.getRimshot()) {
                    if (drumKit.getRimshot() == null) {
                        drumKit.createRimshot();
                    }
                    scene.a((org.anddev.andengine.d.c.b.c) drumKit.getRimshot());
                }

                scene.a((org.anddev.andengine.d.c.b.c) drumKit.getSnare());

                // Kick 2 is passed to scene.a but set with a(false), and all seven Kick2Pad
                // variants are set inactive; the switch then sets only the chosen sprite with
                // a(true) and makes it getKick2Trigger's overlay. Kick2To 0 uses the plain Kick2;
                // 3 creates Kick2Pad3 on first use. A value outside 0 to 7 leaves all of them
                // inactive.
                scene.a((org.anddev.andengine.d.c.b.c) drumKit.getKick1());
                scene.a((org.anddev.andengine.d.c.b.c) drumKit.getKick2());
                drumKit.getKick2().a(false);

                setPadActive(drumKit.getKick2Pad1(), false);
                setPadActive(drumKit.getKick2Pad2(), false);
                setPadActive(drumKit.getKick2Pad3(), false);

                setPadActive(drumKit.getKick2Pad4(), false);
                setPadActive(drumKit.getKick2Pad5(), false);

                setPadActive(drumKit.getKick2Pad6(), false);
                setPadActive(drumKit.getKick2Pad7(), false);

                switch (Settings.getKick2To()) {
                    case 0:
                        drumKit.getKick2().a(true);
                        drumKit.getKick2Trigger().setOverlay(drumKit.getKick2());
                        break;
                    case 1:
                        if (drumKit.getKick2Pad1() == null) {
                            drumKit.createKick2Pad1();
                            scene.c(drumKit.getKick2Pad1());
                        }
                        drumKit.getKick2Pad1().a(true);
                        drumKit.getKick2Trigger().setOverlay(drumKit.getKick2Pad1());
                        break;
                    case 2:
                        if (drumKit.getKick2Pad2() == null) {
                            drumKit.createKick2Pad2();
                            scene.c(drumKit.getKick2Pad2());
                        }

                        drumKit.getKick2Pad2().a(true);
                        drumKit.getKick2Trigger().setOverlay(drumKit.getKick2Pad2());
                        break;
                    case 3:
                        if (drumKit.getKick2Pad3() == null) {
                            drumKit.createKick2Pad3();
                            scene.c(drumKit.getKick2Pad3());
                        }

                        drumKit.getKick2Pad3().a(true);
                        drumKit.getKick2Trigger().setOverlay(drumKit.getKick2Pad3());
                        break;
                    case 4:
                        if (drumKit.getKick2Pad4() == null) {
                            drumKit.createKick2Pad4();
                            scene.c(drumKit.getKick2Pad4());
                        }

                        drumKit.getKick2Pad4().a(true);
                        drumKit.getKick2Trigger().setOverlay(drumKit.getKick2Pad4());
                        break;
                    case 5:
                        if (drumKit.getKick2Pad5() == null) {
                            drumKit.createKick2Pad5();
                            scene.c(drumKit.getKick2Pad5());
                        }

                        drumKit.getKick2Pad5().a(true);
                        drumKit.getKick2Trigger().setOverlay(drumKit.getKick2Pad5());
                        break;
                    case 6:
                        if (drumKit.getKick2Pad6() == null) {
                            drumKit.createKick2Pad6();
                            scene.c(drumKit.getKick2Pad6());
                        }

                        drumKit.getKick2Pad6().a(true);
                        drumKit.getKick2Trigger().setOverlay(drumKit.getKick2Pad6());
                        break;
                    case 7:
                        if (drumKit.getKick2Pad7() == null) {
                            drumKit.createKick2Pad7();
                            scene.c(drumKit.getKick2Pad7());
                        }

                        drumKit.getKick2Pad7().a(true);
                        drumKit.getKick2Trigger().setOverlay(drumKit.getKick2Pad7());
                        break;
                }

                // The floor groups are created on the first run: the right floor tom with the left
                // hi-hats and the right layout areas, then the mirrored left group, with only the
                // three pads of each group passed to scene.c. Both groups stay built, and each run
                // resets all six with a(true) and d(1f), the call setPadAlpha makes, before the
                // swap below picks one side.
                if (drumKit.getFloorTomRight() == null) {
                    drumKit.createFloorTomRight();
                    drumKit.createOpenHiHatLeft();
                    drumKit.createClosedHiHatLeft();
                    drumKit.createRightLayoutArea1();
                    drumKit.createRightLayoutArea2();
                    scene.c(drumKit.getFloorTomRight());
                    scene.c(drumKit.getOpenHiHatLeft());
                    scene.c(drumKit.getClosedHiHatLeft());
                }
                if (drumKit.getFloorTomLeft() == null) {
                    drumKit.createFloorTomLeft();
                    drumKit.createOpenHiHatRight();
                    drumKit.createClosedHiHatRight();
                    drumKit.createLeftLayoutArea1();
                    drumKit.createLeftLayoutArea2();

                    scene.c(drumKit.getFloorTomLeft());
                    scene.c(drumKit.getOpenHiHatRight());
                    scene.c(drumKit.getClosedHiHatRight());
                }
                drumKit.getFloorTomRight().a(true);
                drumKit.getOpenHiHatLeft().a(true);
                drumKit.getClosedHiHatLeft().a(true);

                drumKit.getFloorTomRight().d(1f);
                drumKit.getOpenHiHatLeft().d(1f);
                drumKit.getClosedHiHatLeft().d(1f);

                drumKit.getFloorTomLeft().a(true);
                drumKit.getOpenHiHatRight().a(true);
                drumKit.getClosedHiHatRight().a(true);

                drumKit.getFloorTomLeft().d(1f);
                drumKit.getOpenHiHatRight().d(1f);
                drumKit.getClosedHiHatRight().d(1f);

                // The flip button's b value goes back to 0 before any swap; animatePadGroup counts
                // it up from there and resets it to 0 when it ends.
                drumKit.getFlipButton().b(0);

                // The hi-hats sit on the side opposite the floor tom: with floorLeft, the left
                // floor tom goes with the right hi-hats. When animate is true the change is
                // animated; when false the sides swap at once, as in the first call from
                // initScene.
                if (Settings.getFloorLeft()) {
                    if (animate) {
                        animatePadGroup(drumKit.getFloorTomLeft(), drumKit.getOpenHiHatRight(), drumKit.getClosedHiHatRight(), drumKit.getFloorTomRight(), drumKit.getOpenHiHatLeft(), drumKit.getClosedHiHatLeft());
                    } else {
                        setPadActive(drumKit.getFloorTomRight(), false);
                        setPadActive(drumKit.getOpenHiHatLeft(), false);
                        setPadActive(drumKit.getClosedHiHatLeft(), false);
                        drumKit.getFloorTomLeft().a(true);
                        drumKit.getOpenHiHatRight().a(true);
                        drumKit.getClosedHiHatRight().a(true);
                    }

                    scene.a((org.anddev.andengine.d.c.b.c) drumKit.getFloorTomLeft());
                    scene.a((org.anddev.andengine.d.c.b.c) drumKit.getClosedHiHatRight());
                    scene.a((org.anddev.andengine.d.c.b.c) drumKit.getOpenHiHatRight());
                    scene.a((org.anddev.andengine.d.c.b.c) drumKit.getLeftLayoutArea1());
                    scene.a((org.anddev.andengine.d.c.b.c) drumKit.getLeftLayoutArea2());
                } else {
                    if (animate) {
                        animatePadGroup(drumKit.getFloorTomRight(), drumKit.getOpenHiHatLeft(), drumKit.getClosedHiHatLeft(), drumKit.getFloorTomLeft(), drumKit.getOpenHiHatRight(), drumKit.getClosedHiHatRight());
                    } else {
                        setPadActive(drumKit.getFloorTomLeft(), false);
                        setPadActive(drumKit.getOpenHiHatRight(), false);
                        setPadActive(drumKit.getClosedHiHatRight(), false);
                        drumKit.getFloorTomRight().a(true);
                        drumKit.getOpenHiHatLeft().a(true);
                        drumKit.getClosedHiHatLeft().a(true);
                    }

                    scene.a((org.anddev.andengine.d.c.b.c) drumKit.getFloorTomRight());
                    scene.a((org.anddev.andengine.d.c.b.c) drumKit.getClosedHiHatLeft());
                    scene.a((org.anddev.andengine.d.c.b.c) drumKit.getOpenHiHatLeft());
                    scene.a((org.anddev.andengine.d.c.b.c) drumKit.getRightLayoutArea1());
                    scene.a((org.anddev.andengine.d.c.b.c) drumKit.getRightLayoutArea2());
                }

                // The four touch areas are passed to scene.a after the visible pads, in the same
                // order as the scene.b calls above.
                scene.a((org.anddev.andengine.d.c.b.c) drumKit.getCrash1Area());
                scene.a((org.anddev.andengine.d.c.b.c) drumKit.getTom2Area());
                scene.a((org.anddev.andengine.d.c.b.c) drumKit.getRideArea());
                scene.a((org.anddev.andengine.d.c.b.c) drumKit.getKickArea());

                // Each pad has a fixed z-index from 0 to 40, each used once; note that 3 goes to
                // Kick2Pad2 and 4 goes to Kick2Pad1. setPadZIndex skips pads not created yet,
                // and the balloon gets 40 only while it exists.
                setPadZIndex(drumKit.getBackground(), 0);
                setPadZIndex(drumKit.getKick1(), 1);
                setPadZIndex(drumKit.getKick2(), 2);
                setPadZIndex(drumKit.getKick2Pad2(), 3);
                setPadZIndex(drumKit.getKick2Pad1(), 4);
                setPadZIndex(drumKit.getKick2Pad3(), 5);
                setPadZIndex(drumKit.getKick2Pad4(), 6);
                setPadZIndex(drumKit.getKick2Pad5(), 7);
                setPadZIndex(drumKit.getKick2Pad6(), 8);
                setPadZIndex(drumKit.getKick2Pad7(), 9);
                setPadZIndex(drumKit.getSnare(), 10);
                setPadZIndex(drumKit.getTom1(), 11);
                setPadZIndex(drumKit.getTom2(), 12);
                setPadZIndex(drumKit.getTom3(), 13);
                setPadZIndex(drumKit.getFloorTomLeft(), 14);
                setPadZIndex(drumKit.getFloorTomRight(), 15);
                setPadZIndex(drumKit.getOpenHiHatLeft(), 16);
                setPadZIndex(drumKit.getOpenHiHatRight(), 17);
                setPadZIndex(drumKit.getClosedHiHatLeft(), 18);
                setPadZIndex(drumKit.getClosedHiHatRight(), 19);
                setPadZIndex(drumKit.getCrash1(), 20);
                setPadZIndex(drumKit.getCrash2(), 21);
                setPadZIndex(drumKit.getChina(), 22);
                setPadZIndex(drumKit.getSplash(), 23);
                setPadZIndex(drumKit.getStack(), 24);
                setPadZIndex(drumKit.getRide(), 25);
                setPadZIndex(drumKit.getHeader(), 26);
                setPadZIndex(drumKit.getLogo(), 27);
                setPadZIndex(drumKit.getConfigButton(), 28);
                setPadZIndex(drumKit.getFlipButton(), 29);
                setPadZIndex(drumKit.getPlusButton(), 30);
                setPadZIndex(drumKit.getSetupButton(), 31);
                setPadZIndex(drumKit.getStopButton(), 32);
                setPadZIndex(drumKit.getPlayButton(), 33);
                setPadZIndex(drumKit.getRecordIndicator(), 34);
                setPadZIndex(drumKit.getRecordButton(), 35);
                setPadZIndex(drumKit.getStartBanner(), 36);
                setPadZIndex(drumKit.getListenBanner(), 37);
                setPadZIndex(drumKit.getSkipButton(), 38);
                setPadZIndex(drumKit.getCountdown(), 39);
                if (!Settings.getPlayTouched() && drumKit.getBalloon() != null) {
                    setPadZIndex(drumKit.getBalloon(), 40);
                }

                // Called once per run, after every z-index has been set.
                scene.h();
            }
        });
    }

    /**
     * Only the stop and play buttons change, and only on the long toolbar, using the same five
     * states as rebuildKit. Any exception, for example from a null drumKit before loadResources,
     * is swallowed inside the Runnable.
     */
    @Override
    public void refreshPlayStopButtons() {
        a(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!drumKit.hasShortToolbar()) {
                        scene.b((org.anddev.andengine.d.c.b.c) drumKit.getStopButton());
                        scene.b((org.anddev.andengine.d.c.b.c) drumKit.getPlayButton());
                        if (recordPlayer.isPlaying() || recordPlayer.isRecording() || LoopPlayer.isPlaying() || recordPlayer.isMusicPlaying() || recordPlayer.isPracticing()) {
                            drumKit.getStopButton().a(true);
                            drumKit.getPlayButton().a(false);
                            scene.a((org.anddev.andengine.d.c.b.c) drumKit.getStopButton());
                        } else {
                            drumKit.getPlayButton().a(true);
                            drumKit.getStopButton().a(false);
                            scene.a((org.anddev.andengine.d.c.b.c) drumKit.getPlayButton());
                        }
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        });
    }

    /**
     * Null-tolerant helpers, so rebuildKit and pausePlayback can name pads that have not been
     * created yet.
     */
    private void setPadActive(org.anddev.andengine.d.e.b sprite, boolean active) {
        if (sprite != null) sprite.a(active);
    }

    private void setPadZIndex(org.anddev.andengine.d.e.b sprite, int index) {
        if (sprite != null) sprite.a(index);
    }

    private void setPadZIndex(org.anddev.andengine.d.e.c sprite, int index) {
        if (sprite != null) sprite.a(index);
    }

    /**
     * up1 must not be null: the timer reads up1.g() directly, while every other pad goes through
     * the null-safe helpers. rebuildKit always passes a floor tom here, and it creates both floor
     * toms just before.
     */
    private void animatePadGroup(final org.anddev.andengine.d.e.b up1, final org.anddev.andengine.d.e.b up2, final org.anddev.andengine.d.e.b up3, final org.anddev.andengine.d.e.b down1, final org.anddev.andengine.d.e.b down2, final org.anddev.andengine.d.e.b down3) {
        // The incoming pads start at 0 and the outgoing ones at 1; each 0.01 tick moves both sets
        // by .05, so the swap takes about 20 ticks, roughly 0.2 s.
        setPadAlpha(up1, 0);
        setPadAlpha(up2, 0);
        setPadAlpha(up3, 0);
        setPadAlpha(down1, 1);
        setPadAlpha(down2, 1);
        setPadAlpha(down3, 1);

        b_3.a(new org.anddev.andengine.c.b.b.b(0.01f, new org.anddev.andengine.c.b.b.a_2() {
            @Override
            public void a(org.anddev.andengine.c.b.b.b pTimerHandler) {
                // The flip button's e() value grows by 9 each tick, so it reaches about 180 over
                // the 20 ticks before it is reset to 0.
                drumKit.getFlipButton().b(drumKit.getFlipButton().e() + 9);

                setPadAlpha(up1, getPadAlpha(up1) + .05f);
                setPadAlpha(up2, getPadAlpha(up2) + .05f);
                setPadAlpha(up3, getPadAlpha(up3) + .05f);

                setPadAlpha(down1, getPadAlpha(down1) - .05f);
                setPadAlpha(down2, getPadAlpha(down2) - .05f);
                setPadAlpha(down3, getPadAlpha(down3) - .05f);

                // Only up1's g() value ends the fade. When it reaches 1 the incoming pads are set
                // active, the outgoing ones inactive, and the handler is passed to b_3.b; until
                // then a() is called on the handler each tick.
                if (up1.g() < 1) {
                    pTimerHandler.a();
                } else {
                    setPadActive(up1, true);
                    setPadActive(up2, true);
                    setPadActive(up3, true);
                    setPadActive(down1, false);
                    setPadActive(down2, false);
                    setPadActive(down3, false);
                    drumKit.getFlipButton().b(0);
                    b_3.b(pTimerHandler);
                }
            }
        }));
    }

    private void setPadAlpha(org.anddev.andengine.d.e.b sprite, float alpha) {
        if (sprite != null) sprite.d(alpha);
    }

    /**
     * A missing pad counts as 0, so the fade arithmetic still runs when a pad is null, and
     * setPadAlpha then ignores the new value.
     */
    private float getPadAlpha(org.anddev.andengine.d.e.b sprite) {
        if (sprite != null) return sprite.g();
        return 0;
    }

    /**
     * Each call starts its own timer: c(1), then .025 added to f() every 0.01 tick until it passes
     * 1.1, which from 1 takes about four or five ticks, then back to 1. Vibration lasts 20 ms.
     * With animation on, a null pad throws at c(1) and the catch skips the vibration too; a null
     * vibrator throws only at vibrate.
     */
    @Override
    public synchronized void pulseAndVibrate(final org.anddev.andengine.d.e.b pad) {
        try {
            if (Settings.getAnimation()) {
                pad.c(1);

                b_3.a(new org.anddev.andengine.c.b.b.b(0.01f, new org.anddev.andengine.c.b.b.a_2() {
                    @Override
                    public void a(org.anddev.andengine.c.b.b.b pTimerHandler) {
                        pad.c(pad.f() + .025f);
                        if (pad.f() <= 1.1f) {
                            pTimerHandler.a();
                        } else {
                            pad.c(1);
                            b_3.b(pTimerHandler);
                        }
                    }
                }));
            }

            if (Settings.getVibrate()) {
                vibrator.vibrate(20);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected int u() {
        return R.layout.main;
    }

    @Override
    protected int v() {
        return R.id.xmllayoutRenderSurfaceView;
    }

    @Override
    public void onPlayPressed() {
        try {
            // The balloon exists only until play is touched for the first time.
            // setPlayTouched(true) is stored, so loadResources skips the balloon image from then
            // on. showInterstitial(2) then asks the ad manager for an interstitial.
            if (drumKit.getBalloon() != null && scene.b((b_2) drumKit.getBalloon()) > -1) {
                drumKit.getBalloon().a(false);
                scene.b((org.anddev.andengine.d.c.b.c) drumKit.getBalloon());
                drumKit.getPlayButton().i();
                drumKit.getPlayButton().c(1);
            }
            Settings.setPlayTouched(true);
            showInterstitial(2);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Called from showMenu and from the short toolbar's stop item. The tint check runs before
     * recordPlayer.stop(); the take loop is stopped on every call, and the practice banners and
     * skip button are set inactive with the skip button passed to scene.b.
     */
    @Override
    public void pausePlayback() {
        if (recordPlayer.isPracticing()) {
            resetPadTints();
        }
        if (recordPlayer.isPlaying() || recordPlayer.isRecording() || recordPlayer.isPracticing() || recordPlayer.isMusicPlaying()) {
            recordPlayer.stop();
        }
        if (LoopPlayer.isPlaying()) {
            LoopPlayer.stop();
        }
        soundPlayer.stopTakeLoop();

        setPadActive(drumKit.getStartBanner(), false);
        setPadActive(drumKit.getListenBanner(), false);
        setPadActive(drumKit.getSkipButton(), false);
        scene.b((org.anddev.andengine.d.c.b.c) drumKit.getSkipButton());
    }

    @Override
    public void startRecording() {
        // If permission has to be asked first, checkStoragePermission(0) leaves 0 as the pending action, and
        // startRecording runs again once it is granted. A running loop is stopped and restarted
        // through playLoop with its current tempo index before recording starts.
        if (checkStoragePermission(0)) {
            if (!recordPlayer.isRecording()) {
                if (LoopPlayer.isPlaying()) {
                    LoopPlayer.stop();
                    playLoop(LoopPlayer.getCurrentIndex());
                }
                recordPlayer.startRecording();
            }
        }
    }

    @Override
    public void playLoop(int loopIndex) {
        // The loop sound is loaded before the countdown, and LoopPlayer.playCurrent on the last
        // tick plays it. The countdown sprite is created and passed to scene.c on the first call
        // only.
        LoopPlayer.loadSound(loopIndex);
        if (drumKit.getCountdown() == null) {
            drumKit.createCountdown();
            scene.c(drumKit.getCountdown());
        }

        drumKit.getCountdown().i();
        // The tick length is 60000 divided by the tempo entry, in whole milliseconds, then turned
        // into seconds. An entry of 120 gives 500 ms (0.5 s); 90 gives 666 ms (0.666 s, the
        // fraction is dropped). loopIndex must be a valid index into getTempos(), and an entry of 0
        // throws ArithmeticException.
        drumKit.getCountdown().a(new org.anddev.andengine.c.b.b.b((60000 / LoopPlayer.getTempos()[loopIndex]) * 0.001f, new org.anddev.andengine.c.b.b.a_2() {
            // Ticks one to four each set the frame to beat (0 to 3), play one stick click and call
            // a() on the handler; tick five hides the countdown, passes the handler to its b(...)
            // and starts the loop. With a tempo entry of 120 that is four clicks 0.5 s apart, the
            // loop starting on the next 0.5 s tick.
            int beat = 0;

            @Override
            public void a(final org.anddev.andengine.c.b.b.b pTimerHandler) {
                drumKit.getCountdown().b(0);
                if (beat < 4) {
                    drumKit.getCountdown().a(true);
                    soundPlayer.playStickOnce();
                    drumKit.getCountdown().b(beat);

                    pTimerHandler.a();
                    beat++;
                } else {
                    drumKit.getCountdown().a(false);
                    drumKit.getCountdown().b(pTimerHandler);
                    LoopPlayer.playCurrent();
                }
            }
        }));
    }

    /**
     * Setup opens only through the interstitial step, since onInterstitialDone(1) is where
     * SetupActivity is started. While paused, showInterstitial does nothing, so setup does not
     * open then.
     */
    @Override
    public void openSetup() {
        showInterstitial(1);
    }

    /**
     * Horizontal menu anchored in R.id.guia3. Items are matched by id: 0 setup, 1 play or 2 stop,
     * and 3 record, which is left out while recording.
     */
    @Override
    public void showShortToolbarMenu() {
        RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.guia3);
        ActionMenu menu = new ActionMenu(this, LinearLayout.HORIZONTAL);
        menu.addActionItem(new ActionItem(0, null, getResources().getDrawable(R.drawable.ic_setup)));
        if (!recordPlayer.isPlaying() && !recordPlayer.isRecording() && !recordPlayer.isPracticing() && !LoopPlayer.isPlaying() && !recordPlayer.isMusicPlaying()) {
            menu.addActionItem(new ActionItem(1, null, getResources().getDrawable(R.drawable.ic_play)));
        } else {
            menu.addActionItem(new ActionItem(2, null, getResources().getDrawable(R.drawable.ic_stop)));
        }
        if (!recordPlayer.isRecording()) {
            menu.addActionItem(new ActionItem(3, null, getResources().getDrawable(R.drawable.ic_record_ativo)));
        }
        menu.setOnActionItemClickListener(new ActionMenu.OnActionItemClickListener() {
            @Override
            public void onItemClick(ActionMenu source, int pos, int id) {
                switch (id) {
                    case 0:
                        openSetup();
                        break;
                    case 1:
                        // id 1 goes through onPlayPressed(), which also dismisses the balloon and stores
                        // that play was touched.
                        onPlayPressed();
                        break;
                    case 2:
                        pausePlayback();
                        // Stop also asks for an interstitial with action 0, which
                        // onInterstitialDone does not act on.
                        showInterstitial(0);
                        break;
                    case 3:
                        startRecording();
                        break;
                }
            }
        });
        menu.show(parentLayout);
    }

    /**
     * Recording stores the raw id, 13 and 15 included; only the practice branch maps them. When
     * recording and practicing overlap, both branches run.
     */
    @Override
    public void onSoundPlayed(int soundId) {
        if (recordPlayer.isRecording()) {
            recordPlayer.recordNote(soundId);
        }
        if (recordPlayer.isPracticing()) {
            // Ids 13 and 15 are alternate hits that playNote shows on the ride and the snare, the
            // same pads as ids 10 and 2. Lessons therefore count them as 10 and 2.
            if (soundId == 13) {
                recordPlayer.onNotePressed(Integer.valueOf(10));
            } else if (soundId == 15) {
                recordPlayer.onNotePressed(Integer.valueOf(2));
            } else {
                recordPlayer.onNotePressed(Integer.valueOf(soundId));
            }
        }
    }

    /**
     * Plays the sample first, then pulses the pad shown for that id. Ids 6, 11 and 12 follow the
     * floor side, with the left floor tom paired with the right hi-hats; 8 and 9 follow the china
     * and stack swaps; 14 follows Kick2To. An id outside 1 to 15 plays the sound with no pulse.
     */
    @Override
    public void playNote(int id) {
        soundPlayer.playSound(id);
        switch (id) {
            case 1:
                pulseAndVibrate(drumKit.getKick1());
                break;
            case 2:
                pulseAndVibrate(drumKit.getSnare());
                break;
            case 3:
                pulseAndVibrate(drumKit.getTom1());
                break;
            case 4:
                pulseAndVibrate(drumKit.getTom2());
                break;
            case 5:
                pulseAndVibrate(drumKit.getTom3());
                break;
            case 6:
                if (Settings.getFloorLeft()) {
                    pulseAndVibrate(drumKit.getFloorTomLeft());
                } else {
                    pulseAndVibrate(drumKit.getFloorTomRight());
                }
                break;
            case 7:
                pulseAndVibrate(drumKit.getCrash1());
                break;
            case 8:
                if (Settings.getCrash2ToChina()) {
                    pulseAndVibrate(drumKit.getChina());
                } else {
                    pulseAndVibrate(drumKit.getCrash2());
                }
                break;
            case 9:
                if (Settings.getSplashToStack()) {
                    pulseAndVibrate(drumKit.getStack());
                } else {
                    pulseAndVibrate(drumKit.getSplash());
                }
                break;
            case 10:
                pulseAndVibrate(drumKit.getRide());
                break;
            case 11:
                if (Settings.getFloorLeft()) {
                    pulseAndVibrate(drumKit.getOpenHiHatRight());
                } else {
                    pulseAndVibrate(drumKit.getOpenHiHatLeft());
                }
                break;
            case 12:
                if (Settings.getFloorLeft()) {
                    pulseAndVibrate(drumKit.getClosedHiHatRight());
                } else {
                    pulseAndVibrate(drumKit.getClosedHiHatLeft());
                }
                break;
            case 13:
                pulseAndVibrate(drumKit.getRide());
                break;
            case 14:
                switch (Settings.getKick2To()) {
                    case 0:
                        pulseAndVibrate(drumKit.getKick2());
                        break;
                    case 1:
                        pulseAndVibrate(drumKit.getKick2Pad1());
                        break;
                    case 2:
                        pulseAndVibrate(drumKit.getKick2Pad2());
                        break;
                    case 3:
                        pulseAndVibrate(drumKit.getKick2Pad3());
                        break;
                    case 4:
                        pulseAndVibrate(drumKit.getKick2Pad4());
                        break;
                    case 5:
                        pulseAndVibrate(drumKit.getKick2Pad5());
                        break;
                    case 6:
                        pulseAndVibrate(drumKit.getKick2Pad6());
                        break;
                    case 7:
                        pulseAndVibrate(drumKit.getKick2Pad7());
                        break;
                }
                break;
            case 15:
                pulseAndVibrate(drumKit.getSnare());
                break;
        }
    }

    @Override
    public void tintPad(int id) {
        // The pad for the id is marked with the three values below. untintPad and clearPadTint
        // pass 1, 1, 1 to the same pads. The floor toms and hi-hats get both sides because only
        // one side is shown at a time.
        switch (id) {
            case 1:
                drumKit.getKick1().a(.9294f, .0784f, .3568f);
                break;
            case 2:
                drumKit.getSnare().a(.9294f, .0784f, .3568f);
                break;
            case 3:
                drumKit.getTom1().a(.9294f, .0784f, .3568f);
                break;
            case 4:
                drumKit.getTom2().a(.9294f, .0784f, .3568f);
                break;
            case 5:
                drumKit.getTom3().a(.9294f, .0784f, .3568f);
                break;
            case 6:
                drumKit.getFloorTomLeft().a(.9294f, .0784f, .3568f);
                drumKit.getFloorTomRight().a(.9294f, .0784f, .3568f);
                break;
            case 7:
                drumKit.getCrash1().a(.9294f, .0784f, .3568f);
                break;
            // Cases 8 and 9 mark only the cymbal chosen by the current swap setting; resetPadTints
            // clears both members of each pair.
            case 8:
                if (Settings.getCrash2ToChina()) {
                    drumKit.getChina().a(.9294f, .0784f, .3568f);
                } else {
                    drumKit.getCrash2().a(.9294f, .0784f, .3568f);
                }
                break;
            case 9:
                if (Settings.getSplashToStack()) {
                    drumKit.getStack().a(.9294f, .0784f, .3568f);
                } else {
                    drumKit.getSplash().a(.9294f, .0784f, .3568f);
                }
                break;
            case 10:
                drumKit.getRide().a(.9294f, .0784f, .3568f);
                break;
            case 11:
                drumKit.getOpenHiHatRight().a(.9294f, .0784f, .3568f);
                drumKit.getOpenHiHatLeft().a(.9294f, .0784f, .3568f);
                break;
            case 12:
                drumKit.getClosedHiHatRight().a(.9294f, .0784f, .3568f);
                drumKit.getClosedHiHatLeft().a(.9294f, .0784f, .3568f);
                break;
            case 13:
                drumKit.getRide().a(.9294f, .0784f, .3568f);
                break;
            case 14:
                switch (Settings.getKick2To()) {
                    case 0:
                        drumKit.getKick2().a(.9294f, .0784f, .3568f);
                        break;
                    case 1:
                        drumKit.getKick2Pad1().a(.9294f, .0784f, .3568f);
                        break;
                    case 2:
                        drumKit.getKick2Pad2().a(.9294f, .0784f, .3568f);
                        break;
                    case 3:
                        drumKit.getKick2Pad3().a(.9294f, .0784f, .3568f);
                        break;
                }
                break;
            case 15:
                drumKit.getSnare().a(.9294f, .0784f, .3568f);
                break;
        }
    }

    @Override
    public void untintPad(int id) {
        // Passes 1, 1, 1 to the same pads that tintPad marks for each id.
        switch (id) {
            case 1:
                drumKit.getKick1().a(1, 1, 1);
                break;
            case 2:
                drumKit.getSnare().a(1, 1, 1);
                break;
            case 3:
                drumKit.getTom1().a(1, 1, 1);
                break;
            case 4:
                drumKit.getTom2().a(1, 1, 1);
                break;
            case 5:
                drumKit.getTom3().a(1, 1, 1);
                break;
            case 6:
                drumKit.getFloorTomLeft().a(1, 1, 1);
                drumKit.getFloorTomRight().a(1, 1, 1);
                break;
            case 7:
                drumKit.getCrash1().a(1, 1, 1);
                break;
            case 8:
                if (Settings.getCrash2ToChina()) {
                    drumKit.getChina().a(1, 1, 1);
                } else {
                    drumKit.getCrash2().a(1, 1, 1);
                }
                break;
            case 9:
                if (Settings.getSplashToStack()) {
                    drumKit.getStack().a(1, 1, 1);
                } else {
                    drumKit.getSplash().a(1, 1, 1);
                }
                break;
            case 10:
                drumKit.getRide().a(1, 1, 1);
                break;
            case 11:
                drumKit.getOpenHiHatRight().a(1, 1, 1);
                drumKit.getOpenHiHatLeft().a(1, 1, 1);
                break;
            case 12:
                drumKit.getClosedHiHatRight().a(1, 1, 1);
                drumKit.getClosedHiHatLeft().a(1, 1, 1);
                break;
            case 13:
                drumKit.getRide().a(1, 1, 1);
                break;
            case 14:
                switch (Settings.getKick2To()) {
                    case 0:
                        drumKit.getKick2().a(1, 1, 1);
                        break;
                    case 1:
                        drumKit.getKick2Pad1().a(1, 1, 1);
                        break;
                    case 2:
                        drumKit.getKick2Pad2().a(1, 1, 1);
                        break;
                    case 3:
                        drumKit.getKick2Pad3().a(1, 1, 1);
                        break;
                }
                break;
            case 15:
                drumKit.getSnare().a(1, 1, 1);
                break;
        }
    }

    /**
     * Returns the RecordPlayer made in loadResources, or null before that has run.
     */
    @Override
    public RecordPlayer getController() {
        return recordPlayer;
    }

    /**
     * Passes 1, 1, 1 through clearPadTint to the drum pads, skipping any not yet created. Called
     * from pausePlayback during practice and from onResume once the kick exists.
     */
    public void resetPadTints() {
        clearPadTint(drumKit.getKick1());

        clearPadTint(drumKit.getKick2());
        clearPadTint(drumKit.getKick2Pad1());
        clearPadTint(drumKit.getKick2Pad2());
        clearPadTint(drumKit.getKick2Pad3());

        clearPadTint(drumKit.getSnare());
        clearPadTint(drumKit.getTom1());
        clearPadTint(drumKit.getTom2());
        clearPadTint(drumKit.getTom3());

        clearPadTint(drumKit.getFloorTomLeft());
        clearPadTint(drumKit.getFloorTomRight());
        clearPadTint(drumKit.getCrash1());
        clearPadTint(drumKit.getChina());
        clearPadTint(drumKit.getCrash2());
        clearPadTint(drumKit.getStack());
        clearPadTint(drumKit.getSplash());
        clearPadTint(drumKit.getRide());

        clearPadTint(drumKit.getOpenHiHatRight());
        clearPadTint(drumKit.getOpenHiHatLeft());
        clearPadTint(drumKit.getClosedHiHatRight());
        clearPadTint(drumKit.getClosedHiHatLeft());
    }

    private void clearPadTint(org.anddev.andengine.d.e.b pad) {
        if (pad != null) {
            pad.a(1, 1, 1);
        }
    }

    @Override
    public void skipDemo() {
        recordPlayer.stopPlayback();
    }

    /**
     * The back key, the record-exit dialog and the menu's exit item all end here; this method
     * never calls finish() itself, and any exception from the ad manager is swallowed.
     */
    private void exitWithAd() {
        try {
            adManager.showAppBrainFullscreen();
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public boolean startMp3Export(String fileName, long durationMs, String loopName) {
        // Each call replaces the previous generator; finishMp3Export, exportNote and cancelMp3Export
        // act on the latest one.
        mp3Generator = new Mp3Generator();
        return mp3Generator.startRecording(this, fileName, durationMs, loopName);
    }

    @Override
    public void finishMp3Export() {
        // mp3Generator is null until startMp3Export has run, and then this does nothing.
        if (mp3Generator != null) {
            // finish() reports whether the file was written: success posts a share prompt, failure
            // a long toast, both through runOnUiThread.
            if (mp3Generator.finish()) {
                shareSelected = false;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String message = getResources().getString(R.string.record_would_like_share_file);
                        String ok = getResources().getString(R.string.dialog_yes);
                        String cancel = getResources().getString(R.string.dialog_no);
                        final String chooser = getResources().getString(R.string.sobre_share_with);

                        AlertDialog.Builder builder = new AlertDialog.Builder(RealDrumActivity.this);

                        AlertDialog dialog = builder.create();
                        dialog.setTitle(R.string.app_name);
                        dialog.setMessage(message);
                        dialog.setIcon(R.drawable.ic_launcher);

                        dialog.setButton(ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                shareSelected = true;
                                dialog.dismiss();

                                Uri uri = Uri.fromFile(new File(mp3Generator.getMp3Path()));

                                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                intent.setType("audio/*");
                                intent.putExtra(Intent.EXTRA_STREAM, uri);

                                startActivity(Intent.createChooser(intent, chooser));
                            }
                        });

                        dialog.setButton2(cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        // Dismissal also follows the yes button, so shareSelected is what keeps
                        // the interstitial from showing after a share.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (!shareSelected) {
                                    showInterstitial(0);
                                }
                            }
                        });

                        dialog.show();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RealDrumActivity.this, R.string.record_export_error, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    @Override
    public void exportNote(int note) {
        if (mp3Generator != null) {
            // Note 12 stops sound 11 before it plays; other notes play without stopping
            // anything.
            if (note == 12) {
                mp3Generator.stopSound(11);
            }
            mp3Generator.playSound(note);
        }
    }

    @Override
    public void cancelMp3Export() {
        if (mp3Generator != null) {
            mp3Generator.cancel();
        }
    }

    @Override
    public void startTakeLoop(String loopName) {
        soundPlayer.startTakeLoop(loopName);
    }

    @Override
    public void stopTakeLoop() {
        soundPlayer.stopTakeLoop();
    }

    @TargetApi(23)
    @Override
    public boolean checkStoragePermission(int action) {
        // action is stored before the check so onRequestPermissionsResult can repeat the action; only
        // 0 is handled there. While a request is pending this returns false, so the caller stops
        // and the action runs again from the result.
        pendingAction = action;
        // Only READ_EXTERNAL_STORAGE is checked, but both write and read are requested under code
        // 1111, the code onRequestPermissionsResult looks for.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1111);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Only grantResults[0], the write permission since it is listed first, decides the outcome. A
     * grant prepares the record directory and replays pendingAction; a denial or an empty result
     * does nothing, not even the super call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                recordPlayer.prepareDirectory();

                switch (pendingAction) {
                    case 0:
                        startRecording();
                        break;
                }
            }
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onDestroy() {
        // paused is set so that showInterstitial shows nothing while the activity goes away.
        paused = true;
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            // ignore
        }
        super.onDestroy();
        System.gc();
    }

    /**
     * Marks paused and stops the loop, recording or playback and the take loop, then calls the ad
     * manager's pause hook after super. soundPlayer is created before recordPlayer in
     * loadResources, so the recordPlayer check covers both.
     */
    @Override
    protected void onPause() {
        paused = true;
        LoopPlayer.stop();
        if (recordPlayer != null) {
            recordPlayer.stop();
            soundPlayer.stopTakeLoop();
        }

        super.onPause();

        adManager.pauseVungle();
    }

    /**
     * Settings are reloaded on each resume, so values written while another activity such as
     * PreferencesActivity was in front take effect here. setupAdView runs every time, so a change
     * of Settings.isDisabled() shows or hides the banner.
     */
    @Override
    public void onResume() {
        super.onResume();

        adManager.resumeVungle();
        paused = false;

        Settings.load(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE), this);

        setupAdView();
        if (loadingBar == null) loadingBar = (ProgressBar) findViewById(R.id.loading);
        if (fundoLayout == null) fundoLayout = (LinearLayout) findViewById(R.id.fundo);

        // The engine's orientation option was fixed in o(); when the rotate setting no longer
        // matches it, the samples are released and System.exit(0) ends the process.
        if (landscapeSensor != Settings.getDeviceRotate()) {
            soundPlayer.release();
            System.exit(0);
            startActivity(getIntent());
        }
        // The notification setting drives the enabled flag in the recent-run prefs: on stamps
        // lastRun and sets enabled, off only clears enabled.
        if (Settings.getNotifications()) {
            markFirstRun();
        } else {
            disableRun();
        }

        // Clears tints left by a practice session; the kick check skips this on a resume before
        // loadResources.
        if (drumKit != null && drumKit.getKick1() != null) {
            resetPadTints();
        }
    }

    /**
     * The first call finds the banner, reads its size for DrumKitLayout and finds mainLayout. With
     * ads disabled the banner is hidden and disabled; otherwise the first call loads a request and
     * sets the listener, and later calls resume the banner and post a relayout.
     */
    public void setupAdView() {
        if (adView == null) {
            adView = (AdView) findViewById(R.id.adView);
            adHeight = adView.getAdSize().getHeight();
            adWidth = adView.getAdSize().getWidth();
            mainLayout = (RelativeLayout) findViewById(R.id.geral);
        }
        if (adView != null) {
            if (Settings.isDisabled()) {
                adView.setVisibility(View.INVISIBLE);
                adView.setEnabled(false);
            } else {
                adView.setVisibility(View.VISIBLE);
                adView.setEnabled(true);

                if (adRequest == null) {
                    adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            adLoaded = true;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    mainLayout.requestLayout();
                                }
                            });
                            try {
                                // A loaded banner sets the logo's d value to 0, the same call
                                // setPadAlpha makes, unless ads have been disabled by then; errors
                                // such as a logo not yet built are ignored.
                                if (!Settings.isDisabled() && drumKit != null && drumKit.getLogo() != null) {
                                    drumKit.getLogo().d(0);
                                }
                            } catch (Exception e) {
                                // ignore
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int error) {
                            super.onAdFailedToLoad(error);
                            // Only a network error before any successful load is retried, once per
                            // failure, after 20000 ms. The Timer cancels itself inside its single
                            // run so its thread ends, and the new request is posted to the UI
                            // thread; another network failure makes this listener schedule the
                            // next retry.
                            if (!adLoaded && error == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                                final Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        timer.cancel();
                                        if (adView != null) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adRequest = new AdRequest.Builder().build();
                                                    adView.loadAd(adRequest);
                                                }
                                            });
                                        }
                                    }
                                }, 20000);
                            }
                        }
                    });
                } else {
                    adView.resume();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mainLayout.requestLayout();
                        }
                    });
                }
            }
        }
    }

    /**
     * Called from every onStart; the null check keeps one AdManager per activity instance, which
     * receives this activity three times.
     */
    private void initAdManager() {
        if (adManager == null) {
            adManager = new AdManager(this, this, this);
        }
    }

    @Override
    public void showInterstitial(final int action) {
        // No interstitial is shown while paused. The actions come from callers: 0 after stop or
        // a declined share, 1 from openSetup, 2 from onPlayPressed.
        if (!paused) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        adManager.showInterstitial(action);
                    } catch (Exception e) {
                        // ignore
                    }
                }
            });
        }
    }

    /**
     * Action 1 starts SetupActivity and 2 calls recordPlayer.openRecordActivity(); 0 and any other
     * value do nothing. A play press, which asks with 2, therefore leads to the record activity,
     * and openSetup, with 1, to setup.
     */
    @Override
    public void onInterstitialDone(int action) {
        switch (action) {
            case 1:
                try {
                    Intent intent = new Intent(getBaseContext(), SetupActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    // ignore
                }
                break;
            case 2:
                try {
                    recordPlayer.openRecordActivity();
                } catch (Exception e) {
                    // ignore
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        paused = false;

        initAdManager();

        // soundPlayer != null means loadResources ran before, and !resourcesLoaded then means
        // onStop released the samples; only that case reloads. On the first start soundPlayer is
        // still null and loading is left to loadResources.
        if (soundPlayer != null && !resourcesLoaded) {
            // Shown here on the UI thread, so the load thread's hide always comes after it.
            showLoadingDialog(true);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    soundPlayer.loadSamples();
                    showLoadingDialog(false);
                    resourcesLoaded = true;
                }
            }).start();
        }
    }

    /**
     * Samples are kept when consumeShownFlag(true) returns true; otherwise they are released and
     * resourcesLoaded is cleared, so the next onStart reloads them.
     */
    @Override
    public void onStop() {
        super.onStop();

        paused = true;

        if (soundPlayer != null && resourcesLoaded && adManager != null) {
            if (!adManager.consumeShownFlag(true)) {
                soundPlayer.release();
                resourcesLoaded = false;
            }
        }
    }

    /**
     * Every request is posted to the UI thread, so a show followed by a hide from another thread
     * runs in that order. A show while a dialog is set does nothing, and a hide dismisses and
     * forgets the dialog only while it is showing.
     */
    private synchronized void showLoadingDialog(final Boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    if (loadingDialog == null) {
                        String message = getResources().getString(R.string.dialog_loading);
                        loadingDialog = ProgressDialog.show(RealDrumActivity.this, "", message);
                    }
                } else {
                    if (loadingDialog != null) {
                        try {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        } catch (Exception e) {
                            // ignore
                        }

                    }
                }
            }
        });
    }

    /**
     * The flags are applied on each focus gain, so the bars hide again after a dialog or another
     * window took focus. Nothing changes when immersive mode is off or below KitKat.
     */
    @TargetApi(19)
    @Override
    public synchronized void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Settings.getImmersiveMode()) {
                View decorView = getWindow().getDecorView();
                int uiOptions =
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }

    private void initAnalytics() {
        analytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * A missing lastRun key marks a first run, which also sets enabled to true; otherwise only the
     * time is refreshed. The CheckRecentRun service is started on every call.
     */
    public void initRecentRunCheck() {
        prefs = getSharedPreferences(getPackageName() + ".checkrecentrun", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        if (!prefs.contains("lastRun")) {
            markFirstRun();
        } else {
            updateLastRun();
        }

        startService(new Intent(this, CheckRecentRun.class));
    }

    /**
     * commit() writes the change synchronously before returning.
     */
    public void updateLastRun() {
        prefsEditor.putLong("lastRun", System.currentTimeMillis());
        prefsEditor.commit();
    }

    /**
     * Same time stamp as updateLastRun plus enabled set to true; called on a first run and on each
     * resume with notifications on.
     */
    public void markFirstRun() {
        prefsEditor.putLong("lastRun", System.currentTimeMillis());
        prefsEditor.putBoolean("enabled", true);
        prefsEditor.commit();
    }

    /**
     * Leaves lastRun as it is and only clears enabled.
     */
    public void disableRun() {
        prefsEditor.putBoolean("enabled", false);
        prefsEditor.commit();
    }

}

/*
 * Keeps the app's user settings in static fields and mirrors each one to a SharedPreferences
 * store, so the rest of the program can read them without touching storage. load must run first:
 * it stores the preferences and listener references and fills every field from its key, using a
 * fixed default when a key is absent. Each setter updates the cached field and then writes that
 * one key synchronously with commit. The setters for rimshot, splash-to-stack, crash2-to-china and
 * kick2To also call listener.rebuildKit(false) after the write. Before load runs, getters return
 * Java's defaults (false or 0) and every setter throws NullPointerException.
 */
package br.com.dalvelio.realdrumfree;

import android.content.SharedPreferences;

public class Settings {
    /**
     * Receives rebuildKit(false) from the four kit-related setters; it is assigned only in load,
     * so those setters need load to have been given a non-null listener.
     */
    private static MixerControl listener;

    /**
     * Backing store for every setter; it stays null until load runs, and any setter called before
     * then fails on preferences.edit().
     */
    private static SharedPreferences preferences;
    
    /**
     * Boolean user options cached from storage; each one's default is set in load, not here, so
     * before load they all read false.
     */
    private static boolean repeat;
    private static boolean vibrate;
    private static boolean floorLeft;
    private static boolean rimshot;
    private static boolean crash2ToChina;
    private static boolean splashToStack;
    
    /**
     * Stored as a plain int with no range check; its setter, unlike most int setters here, also
     * triggers a kit rebuild.
     */
    private static int kick2To;
    private static int lastRecordTab;
    /**
     * Persisted under the key "com.example.realdrumfree.lessonssortedbydificult"; load and the
     * setter must use that exact spelling or the saved value is never read back.
     */
    private static boolean lessonsSortedByDifficulty;
    /**
     * Overall volume levels with defaults of 90 for drums and 60 for loops; no range is enforced
     * on read or write.
     */
    private static int drumsVolume;
    private static int loopsVolume;

    private static boolean immersiveMode;
    private static boolean verifyImmersiveMode;
    private static boolean deviceRotate;
    
    private static boolean animation;
    private static boolean playTouched;
    
    private static boolean notifications;
 
    
    /**
     * Volumes for the individual pads, each defaulting to 90 in load; they are written and read
     * only through the paired setPad/getPad methods, which apply no limits.
     */
    private static int padKickVolume;
    private static int padSnareVolume;
    private static int padTom1Volume;
    private static int padTom2Volume;
    private static int padTom3Volume;
    private static int padFloorVolume;
    private static int padOpenHhVolume;
    private static int padCloseHhVolume;
    private static int padRideVolume;
    private static int padBellVolume;
    private static int padCrash1Volume;
    private static int padCrash2Volume;
    private static int padSplashVolume;
    private static int padStackVolume;
    private static int padChinaVolume;
    private static int padBlockVolume;
    private static int padCowbellVolume;
    private static int padTambourineVolume;
    private static int padTimbaleVolume;
    private static int padStickVolume;
    private static int padClapVolume;
    private static int padTomFxVolume;
    private static int padRimshotVolume;
    
    /**
     * Rebinding is allowed: a second call replaces both references and reloads every field from
     * the new store. Each getBoolean or getInt returns its second argument when the key has never
     * been saved, which is how a fresh install gets its defaults.
     */
    public static void load(SharedPreferences preferenceParam, MixerControl listenerParam) {
        preferences = preferenceParam;
        listener = listenerParam;

        
        // Defaults to true, so repeat is on until the user turns it off and the key is saved.
        repeat = preferences.getBoolean("com.example.realdrumfree.repeat", true);
        
        vibrate = preferences.getBoolean("com.example.realdrumfree.vibrate", false);
        floorLeft = preferences.getBoolean("com.example.realdrumfree.floorleft", true);
        rimshot = preferences.getBoolean("com.example.realdrumfree.rimshot", false);
        crash2ToChina = preferences.getBoolean("com.example.realdrumfree.crash2tochina", false);
        splashToStack = preferences.getBoolean("com.example.realdrumfree.splashtostack", false);

        // A missing kick2to key yields 0, and lastrecordtab below yields 1.
        kick2To = preferences.getInt("com.example.realdrumfree.kick2to", 0);
        
        lastRecordTab = preferences.getInt("com.example.realdrumfree.lastrecordtab", 1);
        // Same key spelling as in setLessonsSortedByDifficulty; changing either one alone would
        // split reads from writes.
        lessonsSortedByDifficulty = preferences.getBoolean("com.example.realdrumfree.lessonssortedbydificult", false);
        drumsVolume = preferences.getInt("com.example.realdrumfree.drumsvolume", 90);
        loopsVolume = preferences.getInt("com.example.realdrumfree.loopsvolume", 60);
        
        // Immersive mode and device rotation default to true, while the verify flag defaults to
        // false.
        immersiveMode = preferences.getBoolean("com.example.realdrumfree.immersivemode", true);
        verifyImmersiveMode = preferences.getBoolean("com.example.realdrumfree.verifyimmersivemode", false);
        deviceRotate = preferences.getBoolean("com.example.realdrumfree.devicerotate", true);

        animation = preferences.getBoolean("com.example.realdrumfree.animation", true);
        playTouched = preferences.getBoolean("com.example.realdrumfree.playtouched", false);
        notifications = preferences.getBoolean("com.example.realdrumfree.notifications", true);
        
        // All twenty-three pad volume keys fall back to 90, matching the drums volume default
        // rather than the loops one.
        padKickVolume = preferences.getInt("com.example.realdrumfree.padkickvolume", 90);
        padSnareVolume = preferences.getInt("com.example.realdrumfree.padsnarevolume", 90);
        padTom1Volume = preferences.getInt("com.example.realdrumfree.padtom1volume", 90);
        padTom2Volume = preferences.getInt("com.example.realdrumfree.padtom2volume", 90);
        padTom3Volume = preferences.getInt("com.example.realdrumfree.padtom3volume", 90);
        padFloorVolume = preferences.getInt("com.example.realdrumfree.padfloorvolume", 90);
        padOpenHhVolume = preferences.getInt("com.example.realdrumfree.padopenhhvolume", 90);
        padCloseHhVolume = preferences.getInt("com.example.realdrumfree.padclosehhvolume", 90);
        padRideVolume = preferences.getInt("com.example.realdrumfree.padridevolume", 90);
        padBellVolume = preferences.getInt("com.example.realdrumfree.padbellvolume", 90);
        padCrash1Volume = preferences.getInt("com.example.realdrumfree.padcrash1volume", 90);
        padCrash2Volume = preferences.getInt("com.example.realdrumfree.padcrash2volume", 90);
        padSplashVolume = preferences.getInt("com.example.realdrumfree.padsplashvolume", 90);
        padStackVolume = preferences.getInt("com.example.realdrumfree.padstackvolume", 90);
        padChinaVolume = preferences.getInt("com.example.realdrumfree.padchinavolume", 90);
        padBlockVolume = preferences.getInt("com.example.realdrumfree.padblockvolume", 90);
        padCowbellVolume = preferences.getInt("com.example.realdrumfree.padcowbellvolume", 90);
        padTambourineVolume = preferences.getInt("com.example.realdrumfree.padtambourinevolume", 90);
        padTimbaleVolume = preferences.getInt("com.example.realdrumfree.padtimbalevolume", 90);
        padStickVolume = preferences.getInt("com.example.realdrumfree.padstickvolume", 90);
        padClapVolume = preferences.getInt("com.example.realdrumfree.padclapvolume", 90);
        padTomFxVolume = preferences.getInt("com.example.realdrumfree.padtomfxvolume", 90);
        padRimshotVolume = preferences.getInt("com.example.realdrumfree.padrimshotvolume", 90);
        
    }

    /**
     * Returns a constant and reads no field or stored key.
     */
    public static boolean isDisabled() {
    	return false;
    }
    
    /***** USERS SETTINGS *****/
    public static boolean getRepeat() {
        return repeat;
    }
    /**
     * Cache first, then storage: a getter called right after sees the new value even while commit
     * is still writing. The field keeps the new value whatever commit returns.
     */
    public static void setRepeat(boolean repeat) {
        Settings.repeat = repeat;
        preferences.edit().putBoolean("com.example.realdrumfree.repeat", repeat).commit();
        
    }
    public static boolean getVibrate() {
        return vibrate;
    }
    /**
     * Same pattern as setRepeat, with no listener call, so nothing else is told of the change.
     */
    public static void setVibrate(boolean vibrate) {
        Settings.vibrate = vibrate;
        preferences.edit().putBoolean("com.example.realdrumfree.vibrate", vibrate).commit();
    }
    public static boolean getFloorLeft() {
        return floorLeft;
    }
    /**
     * Stores the flag only; whoever reads getFloorLeft must pick up the change on its own.
     */
    public static void setFloorLeft(boolean floorLeft) {
        Settings.floorLeft = floorLeft;
        preferences.edit().putBoolean("com.example.realdrumfree.floorleft", floorLeft).commit();
    }
    public static boolean getRimshot() {
        return rimshot;
    }
    /**
     * The kit is rebuilt only after both the field and the stored key hold the new value, so
     * anything rebuildKit reads through the getters sees the updated setting. Calling this before
     * load, or after load with a null listener, throws NullPointerException.
     */
    public static void setRimshot(boolean rimshot) {
        Settings.rimshot = rimshot;
        preferences.edit().putBoolean("com.example.realdrumfree.rimshot", rimshot).commit();
        listener.rebuildKit(false);
    }
    public static boolean getSplashToStack() {
        return splashToStack;
    }
    /**
     * Follows the same write-then-rebuildKit(false) order as setRimshot.
     */
    public static void setSplashToStack(boolean splashToStack) {
        Settings.splashToStack = splashToStack;
        preferences.edit().putBoolean("com.example.realdrumfree.splashtostack", splashToStack).commit();
        listener.rebuildKit(false);
    }
    public static boolean getCrash2ToChina() {
        return crash2ToChina;
    }
    /**
     * Follows the same write-then-rebuildKit(false) order as setRimshot.
     */
    public static void setCrash2ToChina(boolean crash2ToChina) {
        Settings.crash2ToChina = crash2ToChina;
        preferences.edit().putBoolean("com.example.realdrumfree.crash2tochina", crash2ToChina).commit();
        listener.rebuildKit(false);
    }
    
    public static int getKick2To() {
        return kick2To;
    }
    /**
     * Any int is accepted and stored unchanged, for example 0 or a negative number, and then the
     * kit is rebuilt through the listener.
     */
    public static void setKick2To(int kick2To) {
        Settings.kick2To = kick2To;
        preferences.edit().putInt("com.example.realdrumfree.kick2to", kick2To).commit();
        listener.rebuildKit(false);
    }
    
    public static int getLastRecordTab() {
        return lastRecordTab;
    }
    /**
     * Stores whatever index is passed; with nothing saved, load yields 1.
     */
    public static void setLastRecordTab(int lastRecordTab) {
        Settings.lastRecordTab = lastRecordTab;
        preferences.edit().putInt("com.example.realdrumfree.lastrecordtab", lastRecordTab).commit();
    }
    public static boolean getLessonsSortedByDifficulty() {
        return lessonsSortedByDifficulty;
    }
    /**
     * Writes to the "lessonssortedbydificult" key that load reads back.
     */
    public static void setLessonsSortedByDifficulty(boolean lessonsSortedByDifficulty) {
        Settings.lessonsSortedByDifficulty = lessonsSortedByDifficulty;
        preferences.edit().putBoolean("com.example.realdrumfree.lessonssortedbydificult", lessonsSortedByDifficulty).commit();
    }
    public static int getDrumsVolume() {
        return drumsVolume;
    }
    /**
     * Changes only the cached value and stored key; no listener is notified here, so any mixer
     * that reads this value has to fetch it again through getDrumsVolume.
     */
    public static void setDrumsVolume(int drumsVolume) {
        Settings.drumsVolume = drumsVolume;
        preferences.edit().putInt("com.example.realdrumfree.drumsvolume", drumsVolume).commit();
    }
    public static int getLoopsVolume() {
        return loopsVolume;
    }
    /**
     * Like setDrumsVolume: no clamping and no listener call; the unset default is 60.
     */
    public static void setLoopsVolume(int loopsVolume) {
        Settings.loopsVolume = loopsVolume;
        preferences.edit().putInt("com.example.realdrumfree.loopsvolume", loopsVolume).commit();
    }
    
    public static boolean getImmersiveMode() {
        return immersiveMode;
    }
    /**
     * Persists the flag only; applying immersive mode to a window is left to the callers that read
     * getImmersiveMode.
     */
    public static void setImmersiveMode(boolean immersiveMode) {
        Settings.immersiveMode = immersiveMode;
        preferences.edit().putBoolean("com.example.realdrumfree.immersivemode", immersiveMode).commit();
    }
    
    public static boolean getVerifyImmersiveMode() {
        return verifyImmersiveMode;
    }
    /**
     * Independent of immersiveMode: changing one never changes the other.
     */
    public static void setVerifyImmersiveMode(boolean verifyImmersiveMode) {
        Settings.verifyImmersiveMode = verifyImmersiveMode;
        preferences.edit().putBoolean("com.example.realdrumfree.verifyimmersivemode", verifyImmersiveMode).commit();
    }

    public static boolean getDeviceRotate() {
        return deviceRotate;
    }
    /**
     * Persists the flag only; the unset default is true.
     */
    public static void setDeviceRotate(boolean deviceRotate) {
        Settings.deviceRotate = deviceRotate;
        preferences.edit().putBoolean("com.example.realdrumfree.devicerotate", deviceRotate).commit();
    }
    
    public static boolean getPlayTouched() {
        return playTouched;
    }
    /**
     * Persists the flag only; the unset default is false.
     */
    public static void setPlayTouched(boolean playTouched) {
        Settings.playTouched = playTouched;
        preferences.edit().putBoolean("com.example.realdrumfree.playtouched", playTouched).commit();
    }
    
    public static boolean getAnimation() {
        return animation;
    }
    /**
     * Persists the flag only; the unset default is true.
     */
    public static void setAnimation(boolean animation) {
        Settings.animation = animation;
        preferences.edit().putBoolean("com.example.realdrumfree.animation", animation).commit();
    }

    
    public static boolean getNotifications() {
        return notifications;
    }
    /**
     * Persists the flag only; the unset default is true.
     */
    public static void setNotifications(boolean notifications) {
        Settings.notifications = notifications;
        preferences.edit().putBoolean("com.example.realdrumfree.notifications", notifications).commit();
    }
    
    /***** USERS SETTINGS (PADS) *****/
    public static void setPadKickVolume(int volume) {
        padKickVolume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padkickvolume", volume).commit();
    }
    public static void setPadSnareVolume(int volume) {
        padSnareVolume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padsnarevolume", volume).commit();
    }
    public static void setPadTom1Volume(int volume) {
        padTom1Volume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padtom1volume", volume).commit();
    }
    public static void setPadTom2Volume(int volume) {
        padTom2Volume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padtom2volume", volume).commit();
    }
    public static void setPadTom3Volume(int volume) {
        padTom3Volume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padtom3volume", volume).commit();
    }
    /**
     * Floor has its own volume, separate from tom1 to tom3.
     */
    public static void setPadFloorVolume(int volume) {
        padFloorVolume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padfloorvolume", volume).commit();
    }
    /**
     * Open and closed hi-hat are stored as two separate volume keys.
     */
    public static void setPadOpenHhVolume(int volume) {
        padOpenHhVolume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padopenhhvolume", volume).commit();
    }
    public static void setPadCloseHhVolume(int volume) {
        padCloseHhVolume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padclosehhvolume", volume).commit();
    }
    public static void setPadRideVolume(int volume) {
        padRideVolume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padridevolume", volume).commit();
    }
    public static void setPadBellVolume(int volume) {
        padBellVolume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padbellvolume", volume).commit();
    }
    /**
     * Crash1 and crash2 volumes are kept apart; setCrash2ToChina does not touch either one.
     */
    public static void setPadCrash1Volume(int volume) {
        padCrash1Volume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padcrash1volume", volume).commit();
    }
    public static void setPadCrash2Volume(int volume) {
        padCrash2Volume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padcrash2volume", volume).commit();
    }
    /**
     * Splash and stack have separate volume keys, independent of setSplashToStack.
     */
    public static void setPadSplashVolume(int volume) {
        padSplashVolume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padsplashvolume", volume).commit();
    }
    public static void setPadStackVolume(int volume) {
        padStackVolume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padstackvolume", volume).commit();
    }
    public static void setPadChinaVolume(int volume) {
        padChinaVolume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padchinavolume", volume).commit();
    }
    public static void setPadBlockVolume(int volume) {
        padBlockVolume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padblockvolume", volume).commit();
    }
    public static void setPadCowbellVolume(int volume) {
        padCowbellVolume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padcowbellvolume", volume).commit();
    }
    public static void setPadTambourineVolume(int volume) {
        padTambourineVolume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padtambourinevolume", volume).commit();
    }
    public static void setPadTimbaleVolume(int volume) {
        padTimbaleVolume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padtimbalevolume", volume).commit();
    }
    public static void setPadStickVolume(int volume) {
        padStickVolume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padstickvolume", volume).commit();
    }
    public static void setPadClapVolume(int volume) {
        padClapVolume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padclapvolume", volume).commit();
    }
    /**
     * Stored under "padtomfxvolume", separate from the numbered toms.
     */
    public static void setPadTomFxVolume(int volume) {
        padTomFxVolume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padtomfxvolume", volume).commit();
    }
    /**
     * The rimshot pad volume is stored even when the rimshot flag is off; load reads it either
     * way.
     */
    public static void setPadRimshotVolume(int volume) {
        padRimshotVolume = volume;
        preferences.edit().putInt("com.example.realdrumfree.padrimshotvolume", volume).commit();
    }
    
    /**
     * The pad getters only return cached fields and never read storage, so they reflect load plus
     * any later setter calls in this process.
     */
    public static int getPadKickVolume() {
        return padKickVolume;
    }
    public static int getPadSnareVolume() {
        return padSnareVolume;
    }
    public static int getPadTom1Volume() {
        return padTom1Volume;
    }
    public static int getPadTom2Volume() {
        return padTom2Volume;
    }
    public static int getPadTom3Volume() {
        return padTom3Volume;
    }
    public static int getPadFloorVolume() {
        return padFloorVolume;
    }
    public static int getPadOpenHhVolume() {
        return padOpenHhVolume;
    }
    public static int getPadCloseHhVolume() {
        return padCloseHhVolume;
    }
    public static int getPadRideVolume() {
        return padRideVolume;
    }
    public static int getPadBellVolume() {
        return padBellVolume;
    }
    public static int getPadCrash1Volume() {
        return padCrash1Volume;
    }
    public static int getPadCrash2Volume() {
        return padCrash2Volume;
    }
    public static int getPadSplashVolume() {
        return padSplashVolume;
    }
    public static int getPadStackVolume() {
        return padStackVolume;
    }
    /**
     * Reads the china volume field alone; it does not look at the crash2ToChina flag.
     */
    public static int getPadChinaVolume() {
        return padChinaVolume;
    }
    public static int getPadBlockVolume() {
        return padBlockVolume;
    }
    public static int getPadCowbellVolume() {
        return padCowbellVolume;
    }
    public static int getPadTambourineVolume() {
        return padTambourineVolume;
    }
    public static int getPadTimbaleVolume() {
        return padTimbaleVolume;
    }
    public static int getPadStickVolume() {
        return padStickVolume;
    }
    public static int getPadClapVolume() {
        return padClapVolume;
    }
    public static int getPadTomFxVolume() {
        return padTomFxVolume;
    }
    /**
     * Returns the cached rimshot pad volume, 90 unless a different value has been saved.
     */
    public static int getPadRimshotVolume() {
        return padRimshotVolume;
    }
}

/*
 * Holds one image reference for each drum, extra percussion piece, screen part and button of the
 * kit, stored through the setters and read back through the matching getters. Nothing is computed
 * or checked: a getter returns exactly what its setter last stored, or null if that setter has not
 * run yet. Reading a field before the load step has set it therefore hands null to the caller.
 * Calling a setter again replaces the earlier reference for every later reader of the same
 * instance.
 */
package br.com.dalvelio.realdrumfree;

/**
 * The kit's texture regions. RealDrumActivity.loadResources fills one field per image file; DrumKitLayout
 * reads each one for the slot it builds.
 */
public class SkinAtlas {
    /**
     * The seven extra percussion pieces follow the order of the second kick's choices 1-7 in
     * DrumSoundPlayer.KICK2_ROWS: block, cowbell, tambourine, timbale, stick, clap and tomfx.
     */
    private org.anddev.andengine.opengl.c.c.b block;
    private org.anddev.andengine.opengl.c.c.b cowbell;
    private org.anddev.andengine.opengl.c.c.b tambourine;
    private org.anddev.andengine.opengl.c.c.b timbale;
    private org.anddev.andengine.opengl.c.c.b stick;
    private org.anddev.andengine.opengl.c.c.b clap;
    private org.anddev.andengine.opengl.c.c.b tomFx;
    /**
     * The two bass drums keep separate images. DrumSoundPlayer can swap the second kick's sound
     * through Settings.getKick2To, yet only one kick2 image is stored here whatever that choice
     * is.
     */
    private org.anddev.andengine.opengl.c.c.b kick1;
    private org.anddev.andengine.opengl.c.c.b kick2;
    private org.anddev.andengine.opengl.c.c.b snare;
    /**
     * Rimshot is its own sample row in DrumSoundPlayer (row 22, sound id 15), so it has its own
     * image next to the snare.
     */
    private org.anddev.andengine.opengl.c.c.b rimshot;
    private org.anddev.andengine.opengl.c.c.b tom1;
    private org.anddev.andengine.opengl.c.c.b tom2;
    private org.anddev.andengine.opengl.c.c.b tom3;
    private org.anddev.andengine.opengl.c.c.b crash1;
    private org.anddev.andengine.opengl.c.c.b crash2;
    private org.anddev.andengine.opengl.c.c.b china;
    private org.anddev.andengine.opengl.c.c.b splash;
    private org.anddev.andengine.opengl.c.c.b stack;
    private org.anddev.andengine.opengl.c.c.b ride;
    private org.anddev.andengine.opengl.c.c.b sine;
    private org.anddev.andengine.opengl.c.c.b floorLeft;
    private org.anddev.andengine.opengl.c.c.b floorRight;
    private org.anddev.andengine.opengl.c.c.b openHiHatLeft;
    private org.anddev.andengine.opengl.c.c.b openHiHatRight;
    private org.anddev.andengine.opengl.c.c.b closeHiHatLeft;
    private org.anddev.andengine.opengl.c.c.b closeHiHatRight;
    private org.anddev.andengine.opengl.c.c.b square;
    private org.anddev.andengine.opengl.c.c.b header;
    private org.anddev.andengine.opengl.c.c.b logo;
    private org.anddev.andengine.opengl.c.c.b background;
    private org.anddev.andengine.opengl.c.c.b configButton;
    private org.anddev.andengine.opengl.c.c.b flipButton;
    private org.anddev.andengine.opengl.c.c.b setupButton;
    private org.anddev.andengine.opengl.c.c.b plusButton;
    private org.anddev.andengine.opengl.c.c.b playButton;
    private org.anddev.andengine.opengl.c.c.b stopButton;
    private org.anddev.andengine.opengl.c.c.b recordInactiveButton;
    private org.anddev.andengine.opengl.c.c.b recordActiveButton;
    private org.anddev.andengine.opengl.c.c.b balloon;
    private org.anddev.andengine.opengl.c.c.b start;
    private org.anddev.andengine.opengl.c.c.b listen;
    private org.anddev.andengine.opengl.c.c.b skip;
    /**
     * This is the only field of type c. Its setter and getter use that type, so it cannot hold any
     * of the b-typed images above, and they cannot hold it.
     */
    private org.anddev.andengine.opengl.c.c.c countdown;

    /**
     * Like every setter here, this one stores the argument as given. Null is accepted and clears
     * the field, and a second call overwrites the first.
     */
    public void setBlock(org.anddev.andengine.opengl.c.c.b region) {
        block = region;
    }

    /**
     * Like every getter here, this one returns null until its setter has run.
     */
    public org.anddev.andengine.opengl.c.c.b getBlockRegion() {
        return block;
    }

    public void setCowbell(org.anddev.andengine.opengl.c.c.b region) {
        cowbell = region;
    }

    public org.anddev.andengine.opengl.c.c.b getCowbellRegion() {
        return cowbell;
    }

    public void setTambourine(org.anddev.andengine.opengl.c.c.b region) {
        tambourine = region;
    }

    public org.anddev.andengine.opengl.c.c.b getTambourineRegion() {
        return tambourine;
    }

    public void setTimbale(org.anddev.andengine.opengl.c.c.b region) {
        timbale = region;
    }

    public org.anddev.andengine.opengl.c.c.b getTimbaleRegion() {
        return timbale;
    }

    public void setStick(org.anddev.andengine.opengl.c.c.b region) {
        stick = region;
    }

    public org.anddev.andengine.opengl.c.c.b getStickRegion() {
        return stick;
    }

    public void setClap(org.anddev.andengine.opengl.c.c.b region) {
        clap = region;
    }

    public org.anddev.andengine.opengl.c.c.b getClapRegion() {
        return clap;
    }

    public void setTomFx(org.anddev.andengine.opengl.c.c.b region) {
        tomFx = region;
    }

    public org.anddev.andengine.opengl.c.c.b getTomFxRegion() {
        return tomFx;
    }

    public void setKick1(org.anddev.andengine.opengl.c.c.b region) {
        kick1 = region;
    }

    public org.anddev.andengine.opengl.c.c.b getKick1Region() {
        return kick1;
    }

    public void setKick2(org.anddev.andengine.opengl.c.c.b region) {
        kick2 = region;
    }

    public org.anddev.andengine.opengl.c.c.b getKick2Region() {
        return kick2;
    }

    public void setSnare(org.anddev.andengine.opengl.c.c.b region) {
        snare = region;
    }

    public org.anddev.andengine.opengl.c.c.b getSnareRegion() {
        return snare;
    }

    public void setRimshot(org.anddev.andengine.opengl.c.c.b region) {
        rimshot = region;
    }

    public org.anddev.andengine.opengl.c.c.b getRimshotRegion() {
        return rimshot;
    }

    public void setTom1(org.anddev.andengine.opengl.c.c.b region) {
        tom1 = region;
    }

    public org.anddev.andengine.opengl.c.c.b getTom1Region() {
        return tom1;
    }

    public void setTom2(org.anddev.andengine.opengl.c.c.b region) {
        tom2 = region;
    }

    public org.anddev.andengine.opengl.c.c.b getTom2Region() {
        return tom2;
    }

    public void setTom3(org.anddev.andengine.opengl.c.c.b region) {
        tom3 = region;
    }

    public org.anddev.andengine.opengl.c.c.b getTom3Region() {
        return tom3;
    }

    public void setCrash1(org.anddev.andengine.opengl.c.c.b region) {
        crash1 = region;
    }

    public org.anddev.andengine.opengl.c.c.b getCrash1Region() {
        return crash1;
    }

    public void setCrash2(org.anddev.andengine.opengl.c.c.b region) {
        crash2 = region;
    }

    /**
     * Sound id 8 plays the china row instead of crash2 when Settings.getCrash2ToChina is on, but
     * this getter still returns the crash2 image. The atlas itself makes no such swap.
     */
    public org.anddev.andengine.opengl.c.c.b getCrash2Region() {
        return crash2;
    }

    public void setChina(org.anddev.andengine.opengl.c.c.b region) {
        china = region;
    }

    public org.anddev.andengine.opengl.c.c.b getChinaRegion() {
        return china;
    }

    public void setSplash(org.anddev.andengine.opengl.c.c.b region) {
        splash = region;
    }

    /**
     * Likewise, sound id 9 plays stack instead of splash when Settings.getSplashToStack is on. The
     * splash and stack images stay in separate fields, and neither one replaces the other here.
     */
    public org.anddev.andengine.opengl.c.c.b getSplashRegion() {
        return splash;
    }

    public void setStack(org.anddev.andengine.opengl.c.c.b region) {
        stack = region;
    }

    public org.anddev.andengine.opengl.c.c.b getStackRegion() {
        return stack;
    }

    public void setRide(org.anddev.andengine.opengl.c.c.b region) {
        ride = region;
    }

    public org.anddev.andengine.opengl.c.c.b getRideRegion() {
        return ride;
    }

    public void setSine(org.anddev.andengine.opengl.c.c.b region) {
        sine = region;
    }

    public org.anddev.andengine.opengl.c.c.b getSineRegion() {
        return sine;
    }

    /**
     * The floor tom, open hi-hat and closed hi-hat each have a left and a right image. Both are
     * stored side by side, and nothing here decides which one is drawn.
     */
    public void setFloorLeft(org.anddev.andengine.opengl.c.c.b region) {
        floorLeft = region;
    }

    public org.anddev.andengine.opengl.c.c.b getFloorLeftRegion() {
        return floorLeft;
    }

    public void setFloorRight(org.anddev.andengine.opengl.c.c.b region) {
        floorRight = region;
    }

    public org.anddev.andengine.opengl.c.c.b getFloorRightRegion() {
        return floorRight;
    }

    /**
     * The open and closed hi-hat images are separate, just as their sounds are separate ids (11
     * and 12), where a closed hit cuts the open one off.
     */
    public void setOpenHiHatLeft(org.anddev.andengine.opengl.c.c.b region) {
        openHiHatLeft = region;
    }

    public org.anddev.andengine.opengl.c.c.b getOpenHiHatLeftRegion() {
        return openHiHatLeft;
    }

    public void setOpenHiHatRight(org.anddev.andengine.opengl.c.c.b region) {
        openHiHatRight = region;
    }

    public org.anddev.andengine.opengl.c.c.b getOpenHiHatRightRegion() {
        return openHiHatRight;
    }

    public void setCloseHiHatLeft(org.anddev.andengine.opengl.c.c.b region) {
        closeHiHatLeft = region;
    }

    public org.anddev.andengine.opengl.c.c.b getCloseHiHatLeftRegion() {
        return closeHiHatLeft;
    }

    public void setCloseHiHatRight(org.anddev.andengine.opengl.c.c.b region) {
        closeHiHatRight = region;
    }

    public org.anddev.andengine.opengl.c.c.b getCloseHiHatRightRegion() {
        return closeHiHatRight;
    }

    public void setSquare(org.anddev.andengine.opengl.c.c.b region) {
        square = region;
    }

    public org.anddev.andengine.opengl.c.c.b getSquareRegion() {
        return square;
    }

    public void setHeader(org.anddev.andengine.opengl.c.c.b region) {
        header = region;
    }

    public org.anddev.andengine.opengl.c.c.b getHeaderRegion() {
        return header;
    }

    public void setLogo(org.anddev.andengine.opengl.c.c.b region) {
        logo = region;
    }

    public org.anddev.andengine.opengl.c.c.b getLogoRegion() {
        return logo;
    }

    public void setBackground(org.anddev.andengine.opengl.c.c.b region) {
        background = region;
    }

    public org.anddev.andengine.opengl.c.c.b getBackgroundRegion() {
        return background;
    }

    public void setConfigButton(org.anddev.andengine.opengl.c.c.b region) {
        configButton = region;
    }

    public org.anddev.andengine.opengl.c.c.b getConfigButtonRegion() {
        return configButton;
    }

    public void setFlipButton(org.anddev.andengine.opengl.c.c.b region) {
        flipButton = region;
    }

    public org.anddev.andengine.opengl.c.c.b getFlipButtonRegion() {
        return flipButton;
    }

    public void setSetupButton(org.anddev.andengine.opengl.c.c.b region) {
        setupButton = region;
    }

    public org.anddev.andengine.opengl.c.c.b getSetupButtonRegion() {
        return setupButton;
    }

    public void setPlusButton(org.anddev.andengine.opengl.c.c.b region) {
        plusButton = region;
    }

    public org.anddev.andengine.opengl.c.c.b getPlusButtonRegion() {
        return plusButton;
    }

    /**
     * Play and stop are held as two images at the same time, as are inactive and active record.
     * The atlas keeps no record of which state is current.
     */
    public void setPlayButton(org.anddev.andengine.opengl.c.c.b region) {
        playButton = region;
    }

    public org.anddev.andengine.opengl.c.c.b getPlayButtonRegion() {
        return playButton;
    }

    public void setStopButton(org.anddev.andengine.opengl.c.c.b region) {
        stopButton = region;
    }

    public org.anddev.andengine.opengl.c.c.b getStopButtonRegion() {
        return stopButton;
    }

    public void setRecordInactiveButton(org.anddev.andengine.opengl.c.c.b region) {
        recordInactiveButton = region;
    }

    public org.anddev.andengine.opengl.c.c.b getRecordInactiveButtonRegion() {
        return recordInactiveButton;
    }

    public void setRecordActiveButton(org.anddev.andengine.opengl.c.c.b region) {
        recordActiveButton = region;
    }

    public org.anddev.andengine.opengl.c.c.b getRecordActiveButtonRegion() {
        return recordActiveButton;
    }

    public void setBalloon(org.anddev.andengine.opengl.c.c.b region) {
        balloon = region;
    }

    public org.anddev.andengine.opengl.c.c.b getBalloonRegion() {
        return balloon;
    }

    public void setStart(org.anddev.andengine.opengl.c.c.b region) {
        start = region;
    }

    public org.anddev.andengine.opengl.c.c.b getStartRegion() {
        return start;
    }

    public void setListen(org.anddev.andengine.opengl.c.c.b region) {
        listen = region;
    }

    public org.anddev.andengine.opengl.c.c.b getListenRegion() {
        return listen;
    }

    public void setSkip(org.anddev.andengine.opengl.c.c.b region) {
        skip = region;
    }

    public org.anddev.andengine.opengl.c.c.b getSkipRegion() {
        return skip;
    }

    public void setCountdown(org.anddev.andengine.opengl.c.c.c region) {
        countdown = region;
    }

    /**
     * Callers get the c type here, unlike every other getter in this class.
     */
    public org.anddev.andengine.opengl.c.c.c getCountdownRegion() {
        return countdown;
    }
}

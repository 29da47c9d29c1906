/*
 * Lays out a drum kit screen from the display size. The constructor derives the top row height,
 * the button size and the kit area below the row, writes DrumPad's static scale and offsets, then
 * builds the header, logo, top-row buttons, background, primary pads and four catch areas. Pads
 * are given as fractions of the kit area and DrumPad turns them into pixels, while buttons use
 * absolute padSize units. Optional pads, layout areas, banners and the countdown exist only after
 * their public create or build method runs, and their getters return null until then. DrumPads
 * built afterwards use the scale set here until it is set again.
 */
package br.com.dalvelio.realdrumfree;

public class DrumKitLayout {
	/**
	 * Returned whole by getKick2Trigger; every other pad is exposed only through its getPad()
	 * object.
	 */
	private DrumPad kick2Pad;
	private DrumPad kick1Pad;

	private DrumPad snarePad;
	private DrumPad rimshotPad;
	private DrumPad tom1Pad;
	private DrumPad tom2Pad;
	private DrumPad tom3Pad;
	private DrumPad crash1Pad;

	private DrumPad crash2Pad;
	private DrumPad chinaPad;
	private DrumPad splashPad;
	private DrumPad stackPad;
	private DrumPad ridePad;
	private DrumPad rideBellPad;
	private DrumPad openHiHatRightPad;
	private DrumPad closedHiHatRightPad;
	private DrumPad floorTomRightPad;
	private DrumPad openHiHatLeftPad;
	private DrumPad closedHiHatLeftPad;
	private DrumPad floorTomLeftPad;

	private DrumPad blockPad;
	private DrumPad cowbellPad;
	private DrumPad tambourinePad;

	private DrumPad timbalePad;
	private DrumPad stickPad;
	private DrumPad clapPad;
	private DrumPad tomFxPad;

	/**
	 * Built in the constructor, so their getters need no null check.
	 */
	private DrumPad crash1Area;
	private DrumPad tom2Area;
	private DrumPad rideArea;
	private DrumPad kickArea;

	/**
	 * Built only on request; each overlays a floor tom or open hi-hat pad.
	 */
	private DrumPad leftLayoutArea1;
	private DrumPad rightLayoutArea2;
	private DrumPad rightLayoutArea1;
	private DrumPad leftLayoutArea2;	

	private org.anddev.andengine.d.e.b balloon;
	private org.anddev.andengine.d.e.b header;
	private org.anddev.andengine.d.e.b logo;
	private org.anddev.andengine.d.e.b background;
	private org.anddev.andengine.d.e.b configButton;
	private org.anddev.andengine.d.e.b plusButton;
	private org.anddev.andengine.d.e.b flipButton;
	private org.anddev.andengine.d.e.b playButton;
	private org.anddev.andengine.d.e.b stopButton;
	private org.anddev.andengine.d.e.b recordButton;
	private org.anddev.andengine.d.e.b recordIndicator;
	private org.anddev.andengine.d.e.b setupButton;
	
	private org.anddev.andengine.d.e.b startBanner;
	private org.anddev.andengine.d.e.b listenBanner;
	private org.anddev.andengine.d.e.b skipButton;
	private org.anddev.andengine.d.e.c countdown;
	
	private float width;
	private float height;
	/**
	 * Top-row height; pads are shifted down by it and the background starts at it.
	 */
	private float rowHeight;
	/**
	 * Height of the kit area below the top row. It is used as DrumPad's y scale and for banner
	 * placement, and the constructor may reduce it.
	 */
	private float bottomY;
	/**
	 * Width of the right-aligned logo.
	 */
	private float keyWidth;
	private boolean compact;
	/**
	 * Side of each square top-row button; it may shrink in compact mode.
	 */
	private float padSize;
	/**
	 * Vertical inset that centres a padSize button in the top row.
	 */
	private float padOffset;
	private SkinAtlas skin;
	private DrumCallback listener;
	/**
	 * Height, as a fraction of bottomY, of the lower catch-area row (the kick area and the layout
	 * areas).
	 */
	private float scaleFactor;
	
	/**
	 * rows × gridStep sets the top row height, and gridStep × barsToCut is taken off the width
	 * before choosing compact mode.
	 */
	public DrumKitLayout(float displayWidth, float displayHeight, float gridStep, SkinAtlas skinAtlas, DrumCallback callback, int barsToCut, int rows)
	{
		width = displayWidth;
		height = displayHeight;
		// E.g. gridStep 10 and rows 5 give 50, then 55 after the 10% margin.
		rowHeight = gridStep * rows;
		rowHeight *= 1.1f;
		// E.g. a display height of 655 leaves a 600-high kit area.
		bottomY = displayHeight - rowHeight;
		
		// The logo width scales with the same inputs: 5 × 320 / 50 × 10 = 320.
		keyWidth = rows * 320.0f / 50.0f * gridStep;		
		// Buttons fill 89% of the row: 55 × 0.89 = 48.95.
		padSize = rowHeight * 0.89f;
		float availableSpace = (displayWidth - (gridStep * barsToCut));
		// The full button set ends at 4.79 padSize (record at 3.79 plus one). Any space under 5.5
		// padSize, here 269.2, switches to compact mode.
		if(availableSpace < (padSize * 5.5f))
		{
            compact = true;
            
            // Compact mode's last button ends at 2.79 padSize, so three padSize always fit. E.g.
            // 120 available gives 40, below 48.95, so padSize becomes 40 and the buttons end at
            // 111.6. With 200 available, padSize stays 48.95.
            float newSpace = availableSpace / 3;
            if(newSpace < (padSize))
            {
            	padSize = newSpace;
            }
		}
		// This is computed after any shrink, so a smaller button stays centred: (55 − 40) / 2 =
		// 7.5, or about 3.0 with 48.95.
		padOffset = (rowHeight / 2) - padSize / 2;

		skin = skinAtlas;
		listener = callback;
		
		// A value of 0.5 makes the lower catch-area row end exactly at bottomY. It is recomputed below
		// when the kit height is capped.
		scaleFactor = 0.5f;
		
		// When the kit area is more than half as tall as it is wide, x is scaled to twice bottomY
		// instead of the width. The kit area then keeps a 2:1 ratio and overflows the screen
		// sideways.
		if((displayWidth / bottomY) < 2)
		{
			float newY = bottomY * 2;
			// The overflow is capped at 10% of the width. The kit then shrinks to newY/2.0645
			// tall, and scaleFactor stretches the lower catch-area row so it still ends at the old
			// bottom. E.g. width 1000 and bottomY 600 give newY 1100, scale ≈ 532.8, factor 333.6,
			// scaleFactor ≈ 0.626 and offset 50; 0.5 × 532.8 + 333.6 = 600.
			if(newY > (displayWidth * 1.1f))
			{
				newY = displayWidth * 1.1f;
	            float scale = newY / 2.0645f; 
	            float factor = (bottomY - scale + (scale / 2));
	            scaleFactor = factor / scale;
				bottomY = scale;
			}
			DrumPad.setScaleX(newY);
			// The overflow is split evenly. Width 1000 and bottomY 520 give newY 1040, so pads
			// move 20 px left and 20 px fall off each side.
			float offset = (newY - displayWidth) / 2;
			DrumPad.setOffsetX(offset);
		}else
		{
			// This branch leaves DrumPad's static offsetX as it was.
			DrumPad.setScaleX(displayWidth);
		}
		// This runs after the capping above, so pads and banners use the reduced bottomY.
		DrumPad.setScaleY(bottomY);
		// Pads are shifted down by rowHeight, so the kit starts below the top row.
		DrumPad.setOffsetY(rowHeight);

		// Everything is built after DrumPad's scale and offsets are set, because each DrumPad
		// reads them in its constructor. The header, logo and buttons use this class's own fields
		// instead.
		buildHeader();
        buildLogo();
        buildConfigButton();
        buildFlipButton();
        
        // Compact mode builds only the plus button, so setup, play, stop, record, its indicator and
        // the balloon stay null. The balloon is built only in full mode while Settings.getPlayTouched() is false.
        if(compact)
        {
        	buildPlusButton();
        }else
        {
            buildSetupButton();
            buildPlayButton();
            buildStopButton();
            buildRecordButton();
            buildRecordIndicator();	
            if (Settings.getPlayTouched() == false)
            	buildBalloon();
        }
		buildBackground();
		
        /* Primary Pads */
        buildKick1Pad();
        buildKick2Pad();
        buildSnarePad();
        buildTom1Pad();
        buildTom2Pad();
        buildTom3Pad();
        buildCrash1Pad();

        buildRidePad();
        buildRideBellPad();
        
        /* Catch Areas */
        buildCrash1Area();
        buildTom2Area();
        buildRideArea();
        buildKickArea();
        
        // This must follow both builds. A ride bell hit reports the ride sprite to the listener,
        // not its own.
        rideBellPad.setOverlay(ridePad.getPad());
	}
	
	/*
	 * Create UI
	 */
	
	private void buildHeader()
    {
        float w = width;
        // The header is 20% taller than the row, so it overlaps the background that starts at
        // rowHeight; e.g. it is 66 tall while the background starts at 55.
        float h = rowHeight + (rowHeight * 0.2f);

        org.anddev.andengine.opengl.c.c.b region = skin.getHeaderRegion();
        header = new org.anddev.andengine.d.e.b(0, 0, w, h, region);
        header.b(true);
    }
	
	private void buildLogo()
    {
        // The logo is right-aligned and keyWidth wide. A keyWidth larger than width makes x
        // negative.
        float x = width - keyWidth;
        
        // Same height as the header, 1.2 × rowHeight.
        logo = new org.anddev.andengine.d.e.b(x, 0, keyWidth, rowHeight + (rowHeight * 0.2f), skin.getLogoRegion());
        logo.b(true);
    }

    /**
     * Button slots run along the top row in padSize units: config covers 0 to 0.79, flip 0.79 to
     * 1.79, and setup or plus sits at 1.79. Play and stop share 2.79, and record and its indicator share 3.79.
     */
    private void buildConfigButton()
    {
        float x = 0 * padSize;
        float y = padOffset;
        float w = 0.79f * padSize;
        float h = padSize;

        configButton = new org.anddev.andengine.d.e.b(x, y, w, h, skin.getConfigButtonRegion())
	    {
    		@Override
    		public boolean a(org.anddev.andengine.f.a.a_2 event, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	    	{
    			if(event.f())
    			{
    				listener.showMenu();
    			}
    			// This returns true for every event. The setup, plus, play, stop, record and balloon
    			// handlers return true only when event.f() holds.
    			return true;
    		};
	    };
        configButton.b(true);
    }
    
    private void buildFlipButton()
    {
        float x = 0.79f * padSize;
        float y = padOffset;
        float w = padSize;
        float h = padSize;

        flipButton = new org.anddev.andengine.d.e.b(x, y, w, h, skin.getFlipButtonRegion())
	    {
    		@Override
    		public boolean a(org.anddev.andengine.f.a.a_2 event, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	    	{
    			if(event.f())
    			{
    				listener.flipFloorSide();
    			}
    			return true;
    		};
	    };
        flipButton.b(true);
    }

    private void buildSetupButton()
    {
        // Same slot as the plus button; the constructor builds exactly one of the two.
        float x = 1.79f * padSize;
        float y = padOffset;
        float w = padSize;
        float h = padSize;
        
        setupButton = new org.anddev.andengine.d.e.b(x, y, w, h, skin.getSetupButtonRegion())
	    {
    		@Override
    		public boolean a(org.anddev.andengine.f.a.a_2 event, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	    	{
    			boolean consumed = false;

    			if(event.f())
    			{    				
    				consumed = true;
    				listener.openSetup();
    			}
    			return consumed;
    		}
	    };
        setupButton.b(true);
    }

    private void buildPlusButton()
    {
        float x = 1.79f * padSize;
        float y = padOffset;
        float w = padSize;
        float h = padSize;
        
        plusButton = new org.anddev.andengine.d.e.b(x, y, w, h, skin.getPlusButtonRegion())
	    {
    		@Override
    		public boolean a(org.anddev.andengine.f.a.a_2 event, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	    	{
    			boolean consumed = false;

    			if(event.f())
    			{    				
    				consumed = true;
    				listener.showShortToolbarMenu();
    			}
    			return consumed;
    		}
	    };
        plusButton.b(true);
    }

    private void buildPlayButton()
    {
        float x = 2.79f * padSize;
        float y = padOffset;
        float w = padSize;
        float h = padSize;

        playButton = new org.anddev.andengine.d.e.b(x, y, w, h, skin.getPlayButtonRegion())
	    {
    		@Override
    		public boolean a(org.anddev.andengine.f.a.a_2 event, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	    	{
    			boolean consumed = false; 

    			if(event.f())
    			{    				
    				consumed = true;
    				// The balloon calls onPlayPressed too, so both report the same press to the
    				// listener.
    				listener.onPlayPressed();
    			}
    			return consumed;
    		}
	    };
        playButton.b(true);
    }
    
    private void buildBalloon()
    {
        // It starts 0.09 padSize left of the play button and hangs just below the top row. With
        // padSize 48.95 that gives x 132.2, y 52 and a 293.7 × 146.9 box.
        float x = 2.7f * padSize;
        float y = padOffset + padSize;
        float w = 6.0f * padSize;
        float h = 3.0f * padSize;

        org.anddev.andengine.opengl.c.c.b region = skin.getBalloonRegion();
        balloon = new org.anddev.andengine.d.e.b(x, y, w, h, region)
        {

    		@Override
    		public boolean a(org.anddev.andengine.f.a.a_2 event, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	    	{
    			boolean consumed = false;

    			if(event.f())
    			{    				
    				consumed = true;
    				listener.onPlayPressed();
    			}
    			return consumed;
    		}
        };
        balloon.b(true);
    }

    private void buildStopButton()
    {
        float x = 2.79f * padSize;
        float y = padOffset;
        float w = padSize;
        float h = padSize;

        stopButton = new org.anddev.andengine.d.e.b(x, y, w, h, skin.getStopButtonRegion())
	    {
    		@Override
    		public boolean a(org.anddev.andengine.f.a.a_2 event, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	    	{
    			boolean consumed = false;

    			if(event.f())
    			{    				
    				consumed = true;
    				listener.pausePlayback();
    				listener.showInterstitial(0);
    			}
    			return consumed;
    		}
	    };
        stopButton.b(true);
    }

    private void buildRecordButton()
    {
        float x = 3.79f * padSize;
        float y = padOffset;
        float w = padSize;
        float h = padSize;

        // Uses the inactive region; buildRecordIndicator puts the active region in the same slot.
        recordButton = new org.anddev.andengine.d.e.b(x, y, w, h, skin.getRecordInactiveButtonRegion())
        {
        	@Override
    		public boolean a(org.anddev.andengine.f.a.a_2 event, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	    	{
    			boolean consumed = false;

    			if(event.f())
    			{    				
    				consumed = true;
    				listener.startRecording();
    			}
    			return consumed;
    		}
        };
        recordButton.b(true);
    }

    private void buildRecordIndicator()
    {
        float x = 3.79f * padSize;
        float y = padOffset;
        float w = padSize;
        float h = padSize;

        // The record indicator has no touch handler.
        recordIndicator = new org.anddev.andengine.d.e.b(x, y, w, h, skin.getRecordActiveButtonRegion());
        recordIndicator.b(true);
    }
	
	private void buildBackground()
	{
		float x = 0;
		// The background starts at rowHeight and fills the rest of the display height.
		float y = rowHeight;
		float w = width;
		// E.g. height 655 and rowHeight 55 give 600, equal to bottomY before any capping.
		float h = height - rowHeight;
		
		background = new org.anddev.andengine.d.e.b(x, y, w, h, skin.getBackgroundRegion());
		background.b(true);		
	}
	
	/**
	 * Pad rectangles are fractions of the kit area, which DrumPad converts: x and w times scaleX,
	 * y and h times bottomY, then rowHeight is added to y and offsetX taken from x. With width
	 * 1000, bottomY 600 and rowHeight 55, this kick sits at 175.8, 383.1 and is 317.2 × 384.7.
	 */
	private void buildKick1Pad()
	{
		float x = 0.1758f;
	    float y = 0.5468f;
	    float w = 0.3172f;
	    float h = 0.6411f;
	    
	    // Sound id 1. Every named drum pad passes true to enable the opaque-pixel test, while
	    // areas pass false.
	    kick1Pad = new DrumPad(skin.getKick1Region(), 1, x, y, w, h, true);
	    kick1Pad.getPad().b(true);
	}

	private void buildKick2Pad()
	{
		float x = 0.5070f;
	    float y = 0.5468f;
	    float w = 0.3172f;
	    float h = 0.6411f;

        // Kick 2 plays sound id 14, and so do all seven custom pads built by createKick2Pad1 to
        // createKick2Pad7.
        kick2Pad = new DrumPad(skin.getKick2Region(), 14, x, y, w, h, true);
        kick2Pad.getPad().b(true);
	}

    private void buildSnarePad()
    {
        float x = 0.3688f;
        float y = 0.3016f;
        float w = 0.2641f;
        float h = 0.5468f;
        
        snarePad = new DrumPad(skin.getSnareRegion(), 2, x, y, w, h, true);
        snarePad.getPad().b(true);
    }

    /**
     * Precondition: snarePad must already be built. This pad takes the snare's rectangle and
     * reports the snare sprite when hit.
     */
    public void createRimshot()
    {
    	float x = 0.3688f;
        float y = 0.3016f;
        float w = 0.2641f;
        float h = 0.5468f;

        rimshotPad = new DrumPad(skin.getRimshotRegion(),15, x, y, w, h, true);
        rimshotPad.getPad().b(true);
        rimshotPad.setOverlay(snarePad.getPad());
    }

    private void buildTom1Pad()
    {
        float x = 0.2336f;
        float y = 0.1968f;
        float w = 0.1813f;
        float h = 0.3661f;

        // Toms 1 to 3 use ids 3, 4 and 5; id 6 belongs to both floor toms.
        tom1Pad = new DrumPad(skin.getTom1Region(), 3, x, y, w, h, true);
        tom1Pad.getPad().b(true);
    }

    private void buildTom2Pad()
    {
        float x = 0.4023f;
        float y = 0.0387f;
        float w = 0.1961f;
        float h = 0.4065f;

        tom2Pad = new DrumPad(skin.getTom2Region(), 4, x, y, w, h, true);
        tom2Pad.getPad().b(true);
    }

    private void buildTom3Pad()
    {
        float x = 0.5891f;
        float y = 0.1694f;
        float w = 0.2188f;
        float h = 0.4484f;

        tom3Pad = new DrumPad(skin.getTom3Region(), 5, x, y, w, h, true);
        tom3Pad.getPad().b(true);
    }

    private void buildCrash1Pad()
    {
        float x = 0.0180f;
        // y 0 puts the crash at the very top of the kit area, right under the top row.
        float y = 0.0f;
        float w = 0.2594f;
        float h = 0.4710f;

        crash1Pad = new DrumPad(skin.getCrash1Region(),7, x, y, w, h, true);
        crash1Pad.getPad().b(true);
    }

    public void createCrash2()
    {
    	float x = 0.5234f;
        float y = 0.0f;
        float w = 0.2109f;
        float h = 0.2742f;

        // The crash 2 shares its rectangle and sound id 8 with the china pad.
        crash2Pad = new DrumPad(skin.getCrash2Region(),8, x, y, w, h, true);
        crash2Pad.getPad().b(true);
    }

    public void createChina()
    {
    	float x = 0.5234f;
        float y = 0.0f;
        float w = 0.2109f;
        float h = 0.2742f;

        // Built independently of createCrash2, so calling both leaves two pads on one rectangle.
        chinaPad = new DrumPad(skin.getChinaRegion(),8, x, y, w, h, true);
        chinaPad.getPad().b(true);
    }

    public void createSplash()
    {
    	float x = 0.2820f;
        float y = 0.0f;
        float w = 0.1656f;
        float h = 0.2613f;

        // The splash shares its rectangle and sound id 9 with the stack pad.
        splashPad = new DrumPad(skin.getSplashRegion(),9, x, y, w, h, true);
        splashPad.getPad().b(true);
    }

    public void createStack()
    {
    	float x = 0.2820f;
        float y = 0.0f;
        float w = 0.1656f;
        float h = 0.2613f;

        stackPad = new DrumPad(skin.getStackRegion(),9, x, y, w, h, true);
        stackPad.getPad().b(true);
    }

    /**
     * The constructor calls this before buildRideBellPad and buildRideArea, which both take
     * ridePad's pad object as their overlay.
     */
    public void buildRidePad()
    {
    	float x = 0.7375f;
        float y = 0.0f;
        float w = 0.2625f;
        float h = 0.4468f;

        ridePad = new DrumPad(skin.getRideRegion(),10, x, y, w, h, true);
        ridePad.getPad().b(true);
    }

    public void buildRideBellPad()
    {
    	float x = 0.8273f;
        float y = 0.0468f;
        float w = 0.1016f;
        float h = 0.2097f;

        // Uses the sine region and id 13. Its rectangle, x 0.8273 to 0.9289 and y 0.0468 to
        // 0.2565, lies inside the ride's.
        rideBellPad = new DrumPad(skin.getSineRegion(),13, x, y, w, h, true);
        rideBellPad.getPad().b(true);
    }

    public void createOpenHiHatRight()
    {
    	float x = 0.8328f;
        float y = 0.5952f;
        float w = 0.1672f;
        float h = 0.4375f;

        // Right and left variants share ids 11 (open), 12 (closed) and 6 (floor tom), and differ
        // only in region and rectangle. The right open hi-hat ends at x 1.0, and the left ones
        // start at or near 0.
        openHiHatRightPad = new DrumPad(skin.getOpenHiHatRightRegion(),11, x, y, w, h, true);
        openHiHatRightPad.getPad().b(true);
    }

    public void createClosedHiHatRight()
    {
    	float x = 0.8031f;
        float y = 0.3129f;
        float w = 0.1969f;
        float h = 0.4339f;

        closedHiHatRightPad = new DrumPad(skin.getCloseHiHatRightRegion(),12, x, y, w, h, true);
        closedHiHatRightPad.getPad().b(true);
    }

    public void createFloorTomRight()
    {
    	float x = 0.8266f;
        float y = 0.4484f;
        float w = 0.1734f;
        float h = 0.5371f;

        floorTomRightPad = new DrumPad(skin.getFloorRightRegion(),6, x, y, w, h, true);
        floorTomRightPad.getPad().b(true);
    }

    public void createOpenHiHatLeft()
    {
    	float x = 0f;
        float y = 0.5968f;
        float w = 0.1680f;
        float h = 0.4334f;

        openHiHatLeftPad = new DrumPad(skin.getOpenHiHatLeftRegion(),11, x, y, w, h, true);
        openHiHatLeftPad.getPad().b(true);
    }

    public void createClosedHiHatLeft()
    {
    	float x = 0.0125f;
        float y = 0.3145f;
        float w = 0.2109f;
        float h = 0.4323f;

        closedHiHatLeftPad = new DrumPad(skin.getCloseHiHatLeftRegion(),12, x, y, w, h, true);
        closedHiHatLeftPad.getPad().b(true);
    }

    public void createFloorTomLeft()
    {
    	float x = 0f;
        float y = 0.4500f;
        float w = 0.1734f;
        float h = 0.5355f;

        floorTomLeftPad = new DrumPad(skin.getFloorLeftRegion(),6, x, y, w, h, true);
        floorTomLeftPad.getPad().b(true);
    }

    /* Custom Pads */
    /* Block */
    public void createKick2Pad1()
    {
    	// This rectangle lies inside kick 2's, which spans x 0.5070 to 0.8242 and starts at y
    	// 0.5468.
    	float x = 0.5781f;
        float y = 0.6480f;
        float w = 0.1641f;
        float h = 0.3210f;

        blockPad = new DrumPad(skin.getBlockRegion(),14, x, y, w, h, true);
        blockPad.getPad().b(true);
    }

    /* Cowbell */
    public void createKick2Pad2()
    {
    	float x = 0.5883f;
        float y = 0.6548f;
        float w = 0.1719f;
        float h = 0.2984f;

        cowbellPad = new DrumPad(skin.getCowbellRegion(),14, x, y, w, h, true);
        cowbellPad.getPad().b(true);
    }

    /* Tambourine */
    public void createKick2Pad3()
    {
    	float x = 0.5563f;
        float y = 0.6145f;
        float w = 0.1758f;
        float h = 0.3694f;

        tambourinePad = new DrumPad(skin.getTambourineRegion(),14, x, y, w, h, true);
        tambourinePad.getPad().b(true);
    }

    /* Timbale */
    public void createKick2Pad4()
    {
    	// Timbale, stick, clap and tom FX share this exact rectangle; only the region differs.
    	float x = 0.5751f;
        float y = 0.5383f;
        float w = 0.2148f;
        float h = 0.4395f;

        timbalePad = new DrumPad(skin.getTimbaleRegion(),14, x, y, w, h, true);
        timbalePad.getPad().b(true);
    }

    /* Stick */
    public void createKick2Pad5()
    {
    	float x = 0.5751f;
        float y = 0.5383f;
        float w = 0.2148f;
        float h = 0.4395f;

        stickPad = new DrumPad(skin.getStickRegion(),14, x, y, w, h, true);
        stickPad.getPad().b(true);
    }

    /* Clap */
    public void createKick2Pad6()
    {
    	float x = 0.5751f;
        float y = 0.5383f;
        float w = 0.2148f;
        float h = 0.4395f;

        clapPad = new DrumPad(skin.getClapRegion(),14, x, y, w, h, true);
        clapPad.getPad().b(true);
    }

    /* Tom FX */
    public void createKick2Pad7()
    {
    	float x = 0.5751f;
        float y = 0.5383f;
        float w = 0.2148f;
        float h = 0.4395f;

        tomFxPad = new DrumPad(skin.getTomFxRegion(),14, x, y, w, h, true);
        tomFxPad.getPad().b(true);
    }

    /**
     * Banners are placed from width and bottomY directly, so DrumPad's offset does not shift
     * them. Adding rowHeight to y keeps them below the top row.
     */
    public void buildStartBanner()
    {
    	// With width 1000, bottomY 600 and rowHeight 55, this gives x 259.7, y 214.7 and a 481.4 ×
    	// 280.6 banner centred near x 500.
    	float x = width * 0.2597f;
        float y = (bottomY * 0.2661f) + rowHeight;
        float w = width * 0.4814f;
        float h = bottomY * 0.4677f;

        startBanner = new org.anddev.andengine.d.e.b(x, y, w, h, skin.getStartRegion());
        startBanner.b(true);
    }
    
    public void buildListenBanner()
    {
    	// Wider than the start banner but also centred: 218.7 + 562.5 / 2 ≈ 500.
    	float x = width * 0.2187f;
        float y = (bottomY * 0.2701f) + rowHeight;
        float w = width * 0.5625f;
        float h = bottomY * 0.4596f;

        listenBanner = new org.anddev.andengine.d.e.b(x, y, w, h, skin.getListenRegion());
        listenBanner.b(true);
    }

    /* Touchable only while the button is visible */
    public void buildSkipButton()
    {
    	// Top-left corner of the kit area. With width 1000, bottomY 600 and rowHeight 55, it sits
    	// at 9.7, 67.1 and is 87.8 × 108.8.
    	float x = width * 0.0097f;
        float y = (bottomY * 0.0201f) + rowHeight;
        float w = width * 0.0878f;
        float h = bottomY * 0.1814f;
        
        org.anddev.andengine.opengl.c.c.b region = skin.getSkipRegion();
        skipButton = new org.anddev.andengine.d.e.b(x, y, w, h, region)
        {

    		@Override
    		public boolean a(org.anddev.andengine.f.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	    	{
    			boolean consumed = false;
    			if(pSceneTouchEvent.f())
    			{    				
    				if(skipButton.a())
    				{
	    				consumed = true;
	    				listener.skipDemo();
    				}
    			}
    			return consumed;
    		}
        };
        skipButton.a(false);
        skipButton.b(true);
    }

    /* Custom Pads (options)  */
    public void createLeftLayoutArea1()
    {
    	// Layout areas reuse the square image without pixel masking. Each is a third of the width
    	// in the lower row and scaleFactor tall. leftLayoutArea1 and rightLayoutArea2 share the left
    	// cell, and rightLayoutArea1 and leftLayoutArea2 share the right one.
    	float x = 0.0f;
        float y = 0.5000f;
        float w = 0.3333f;
        float h = scaleFactor;

        // Precondition: the overlay pad (a floor tom or an open hi-hat) must be built first, or
        // the setOverlay call throws a NullPointerException. Each layout area plays that pad's sound
        // id.
        leftLayoutArea1 = new DrumPad(skin.getSquareRegion(),6, x, y, w, h, false);
        leftLayoutArea1.getPad().b(true);
        leftLayoutArea1.setOverlay(floorTomLeftPad.getPad());
    }

    public void createRightLayoutArea2()
    {
        float x = 0.0f;
        float y = 0.5000f;
        float w = 0.3333f;
        float h = scaleFactor;

        // Overlays the left open hi-hat and plays id 11, so createOpenHiHatLeft must run first.
        rightLayoutArea2 = new DrumPad(skin.getSquareRegion(),11, x, y, w, h, false);
        rightLayoutArea2.getPad().b(true);
        rightLayoutArea2.setOverlay(openHiHatLeftPad.getPad());
    }

    public void createRightLayoutArea1()
    {
    	float x = 0.6666f;
        float y = 0.5000f;
        float w = 0.3333f;
        float h = scaleFactor;

        // Overlays floorTomRightPad and plays id 6, so createFloorTomRight must run first.
        rightLayoutArea1 = new DrumPad(skin.getSquareRegion(),6, x, y, w, h, false);
        rightLayoutArea1.getPad().b(true);
        rightLayoutArea1.setOverlay(floorTomRightPad.getPad());
    }

    public void createLeftLayoutArea2()
    {
    	float x = 0.6666f;
        float y = 0.5000f;
        float w = 0.3333f;
        float h = scaleFactor;

        // Overlays openHiHatRightPad and plays id 11, so createOpenHiHatRight must run first.
        leftLayoutArea2 = new DrumPad(skin.getSquareRegion(),11, x, y, w, h, false);
        leftLayoutArea2.getPad().b(true);
        leftLayoutArea2.setOverlay(openHiHatRightPad.getPad());
    }
    
    /**
     * Catch areas form a three-column grid, with crash 1, tom 2 and ride across the upper half and kick in the
     * middle of the lower row, which is scaleFactor tall. Each one plays its overlay pad's sound
     * id and reports that pad's sprite. All four overlay pads are built earlier in the
     * constructor.
     */
    private void buildCrash1Area()
    {
    	float x = 0.0f;
        float y = 0.0f;
        float w = 0.3333f;
        float h = 0.5000f;

        // x values of 0, 0.3333 and 0.6666 split the width in thirds; with width 1000 each area is
        // 333.3 wide.
        crash1Area = new DrumPad(skin.getSquareRegion(),7, x, y, w, h, false);
        crash1Area.getPad().b(true);
        crash1Area.setOverlay(crash1Pad.getPad());
    }

    private void buildTom2Area()
    {
        float x = 0.3333f;
        float y = 0.0f;
        float w = 0.3333f;
        float h = 0.5000f;

        tom2Area = new DrumPad(skin.getSquareRegion(),4, x, y, w, h, false);
        tom2Area.getPad().b(true);
        tom2Area.setOverlay(tom2Pad.getPad());
    }
    
    private void buildRideArea()
    {
    	float x = 0.6666f;
        float y = 0.0f;
        float w = 0.3333f;
        float h = 0.5000f;

        rideArea = new DrumPad(skin.getSquareRegion(),10, x, y, w, h, false);
        rideArea.getPad().b(true);
        rideArea.setOverlay(ridePad.getPad());
    }

    private void buildKickArea()
    {
        float x = 0.3333f;
        float y = 0.5000f;
        float w = 0.3333f;
        // With scaleFactor 0.5, bottomY 600 and rowHeight 55, the area is 300 tall and runs from y
        // 355 to 655, the bottom of a 655-high display.
        float h = scaleFactor;

        kickArea = new DrumPad(skin.getSquareRegion(),1, x, y, w, h, false);
        kickArea.getPad().b(true);
        kickArea.setOverlay(kick1Pad.getPad());
    }
    
    /**
     * It sits in the same vertical band as the start banner but is narrower and centred.
     */
    public void createCountdown()
    {
    	// With width 1000 it spans x 386.7 to 613.2, centred like the banners.
    	float x = width * 0.3867f;
        float y = (bottomY * 0.2661f) + rowHeight;
        float w = width * 0.2265f;
        float h = bottomY * 0.4677f;

        countdown = new org.anddev.andengine.d.e.c(x, y, w, h, skin.getCountdownRegion());
        countdown.b(true);
    }

	
	/*
	 * Accessors
	 */
	
	public org.anddev.andengine.d.e.b getHeader() {return header;}
	public org.anddev.andengine.d.e.b getLogo() {return logo;}
	public org.anddev.andengine.d.e.b getBackground() {return background;}
	/**
	 * Pads built in the constructor are read directly; optional ones are null-checked and return
	 * null until created.
	 */
	public org.anddev.andengine.d.e.b getKick1() { return kick1Pad.getPad(); }
	public org.anddev.andengine.d.e.b getKick2() { return kick2Pad.getPad(); }
	public org.anddev.andengine.d.e.b getSnare() { return snarePad.getPad(); }
	public org.anddev.andengine.d.e.b getRimshot() { return rimshotPad == null ? null : rimshotPad.getPad(); }
	public org.anddev.andengine.d.e.b getTom1() { return tom1Pad.getPad(); }
	public org.anddev.andengine.d.e.b getTom2() { return tom2Pad.getPad(); }
	public org.anddev.andengine.d.e.b getTom3() { return tom3Pad.getPad(); }
	public org.anddev.andengine.d.e.b getCrash1() { return crash1Pad.getPad(); }
	public org.anddev.andengine.d.e.b getCrash2() { return crash2Pad == null ? null : crash2Pad.getPad(); }
	public org.anddev.andengine.d.e.b getChina() { return chinaPad == null ? null : chinaPad.getPad(); }
	public org.anddev.andengine.d.e.b getSplash() { return splashPad == null ? null : splashPad.getPad(); }
	public org.anddev.andengine.d.e.b getStack() { return stackPad == null ? null : stackPad.getPad(); }
	public org.anddev.andengine.d.e.b getRide() { return ridePad.getPad(); }
	public org.anddev.andengine.d.e.b getRideBell() { return rideBellPad.getPad(); }
	public org.anddev.andengine.d.e.b getOpenHiHatRight() { return openHiHatRightPad == null ? null : openHiHatRightPad.getPad(); }
	public org.anddev.andengine.d.e.b getClosedHiHatRight() { return closedHiHatRightPad == null ? null : closedHiHatRightPad.getPad(); }
	public org.anddev.andengine.d.e.b getFloorTomRight() { return floorTomRightPad == null ? null : floorTomRightPad.getPad(); }
	public org.anddev.andengine.d.e.b getOpenHiHatLeft() { return openHiHatLeftPad == null ? null : openHiHatLeftPad.getPad(); }
	public org.anddev.andengine.d.e.b getClosedHiHatLeft() { return closedHiHatLeftPad == null ? null : closedHiHatLeftPad.getPad(); }
	public org.anddev.andengine.d.e.b getFloorTomLeft() { return floorTomLeftPad == null ? null : floorTomLeftPad.getPad(); }
	public org.anddev.andengine.d.e.b getKick2Pad1() { return blockPad == null ? null : blockPad.getPad(); }
	public org.anddev.andengine.d.e.b getKick2Pad2() { return cowbellPad == null ? null :  cowbellPad.getPad(); }
	public org.anddev.andengine.d.e.b getKick2Pad3() { return tambourinePad == null ? null : tambourinePad.getPad(); }
	public org.anddev.andengine.d.e.b getKick2Pad4() { return timbalePad == null ? null : timbalePad.getPad(); }
	public org.anddev.andengine.d.e.b getKick2Pad5() { return stickPad == null ? null : stickPad.getPad(); }
	public org.anddev.andengine.d.e.b getKick2Pad6() { return clapPad == null ? null : clapPad.getPad(); }
	public org.anddev.andengine.d.e.b getKick2Pad7() { return tomFxPad == null ? null : tomFxPad.getPad(); }
	public org.anddev.andengine.d.e.b getConfigButton() { return configButton; }
	public org.anddev.andengine.d.e.b getFlipButton() { return flipButton; }
	/**
	 * Play, stop, record and its indicator are null in compact mode. Plus is null in full mode and
	 * setup is null in compact mode, while config and flip always exist.
	 */
	public org.anddev.andengine.d.e.b getPlayButton() { return playButton; }
	public org.anddev.andengine.d.e.b getStopButton() { return stopButton; }
	public org.anddev.andengine.d.e.b getRecordButton() { return recordButton; }
	public org.anddev.andengine.d.e.b getRecordIndicator() { return recordIndicator; }
	/**
	 * Unlike the other getters, this returns the DrumPad itself rather than its pad object.
	 */
	public DrumPad getKick2Trigger() { return kick2Pad; }
	public org.anddev.andengine.d.e.b getPlusButton() { return plusButton; }
	public org.anddev.andengine.d.e.b getSetupButton() { return setupButton; }
	public org.anddev.andengine.d.e.b getStartBanner() { return startBanner; }
	public org.anddev.andengine.d.e.b getListenBanner() { return listenBanner; }
	public org.anddev.andengine.d.e.b getSkipButton() { return skipButton; }
	/**
	 * This is true when the row is too narrow for the full button set, in which case only the
	 * plus button exists.
	 */
	public boolean hasShortToolbar() { return compact; }
	/**
	 * Catch areas are built in the constructor, so these need no null check.
	 */
	public org.anddev.andengine.d.e.b getCrash1Area() { return crash1Area.getPad(); }
	public org.anddev.andengine.d.e.b getTom2Area() { return tom2Area.getPad(); }
	public org.anddev.andengine.d.e.b getRideArea() { return rideArea.getPad(); }
	public org.anddev.andengine.d.e.b getKickArea() { return kickArea.getPad(); }
	public org.anddev.andengine.d.e.b getLeftLayoutArea1() { return leftLayoutArea1 == null ? null : leftLayoutArea1.getPad(); }
	public org.anddev.andengine.d.e.b getRightLayoutArea2() { return rightLayoutArea2 == null ? null : rightLayoutArea2.getPad(); }
	public org.anddev.andengine.d.e.b getRightLayoutArea1() { return rightLayoutArea1 == null ? null : rightLayoutArea1.getPad(); }
	public org.anddev.andengine.d.e.b getLeftLayoutArea2() { return leftLayoutArea2 == null ? null : leftLayoutArea2.getPad(); }
	public org.anddev.andengine.d.e.c getCountdown() { return countdown; }
	public org.anddev.andengine.d.e.b getBalloon() { return balloon; }
}

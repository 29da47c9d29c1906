package br.com.dalvelio.realdrumfree;

public class DrumKitLayout {
	private DrumPad snarePad;
	private DrumPad kickPad;

	private DrumPad hihatPad;
	private DrumPad crashPad;
	private DrumPad ridePad;
	private DrumPad tom1Pad;
	private DrumPad tom2Pad;
	private DrumPad floorTomPad;

	private DrumPad openHatPad;
	private DrumPad closedHatPad;
	private DrumPad rimPad;
	private DrumPad sidestickPad;
	private DrumPad crash2Pad;
	private DrumPad splashPad;
	private DrumPad chinaPad;
	private DrumPad bellPad;
	private DrumPad cowbellPad;
	private DrumPad trashPad;
	private DrumPad tambourinePad;
	private DrumPad clapPad;

	private DrumPad shakerPad;
	private DrumPad congaPad;
	private DrumPad bongoPad;

	private DrumPad timbalePad;
	private DrumPad cabasaPad;
	private DrumPad maracasPad;
	private DrumPad guiroPad;

	private DrumPad loopPadA;
	private DrumPad loopPadB;
	private DrumPad loopPadC;
	private DrumPad loopPadD;

	private DrumPad extraPadA;
	private DrumPad extraPadB;
	private DrumPad extraPadC;
	private DrumPad extraPadD;	

	private org.anddev.andengine.d.e.b altPad;
	private org.anddev.andengine.d.e.b topBar;
	private org.anddev.andengine.d.e.b sideBar;
	private org.anddev.andengine.d.e.b bottomBar;
	private org.anddev.andengine.d.e.b okButton;
	private org.anddev.andengine.d.e.b recordButton;
	private org.anddev.andengine.d.e.b cancelButton;
	private org.anddev.andengine.d.e.b stopButton;
	private org.anddev.andengine.d.e.b tapButton;
	private org.anddev.andengine.d.e.b recButton;
	private org.anddev.andengine.d.e.b muteButton;
	private org.anddev.andengine.d.e.b playButton;
	
	private org.anddev.andengine.d.e.b displayBox;
	private org.anddev.andengine.d.e.b lcdBox;
	private org.anddev.andengine.d.e.b meterBox;
	private org.anddev.andengine.d.e.c waveView;
	
	private float width;
	private float height;
	private float rowHeight;
	private float bottomY;
	private float keyWidth;
	private boolean compact;
	private float padSize;
	private float padOffset;
	private SkinAtlas skin;
	private DrumCallback listener;
	private float scaleFactor;
	
	/**
	 * Order matters here. The static DrumPad scales and offset must be set before the first
	 * DrumPad is built, because each pad reads them once at construction. A pad must also exist
	 * before any pad that overlays it.
	 */
	public DrumKitLayout(float displayWidth, float displayHeight, float gridStep, SkinAtlas skinAtlas, DrumCallback callback, int barsToCut, int rows)
	{
		width = displayWidth;
		height = displayHeight;
		// The top row is rows grid steps tall plus 10%; e.g. gridStep 10 and rows 5 give 55.
		rowHeight = gridStep * rows;
		rowHeight *= 1.1f;
		bottomY = displayHeight - rowHeight;
		
		// E.g. rows 5 and gridStep 10 give 5 × 320 / 50 × 10 = 320.
		keyWidth = rows * 320.0f / 50.0f * gridStep;		
		padSize = rowHeight * 0.89f;
		float availableSpace = (displayWidth - (gridStep * barsToCut));
		// Compact mode applies when fewer than 5.5 pads fit in the width left after barsToCut grid
		// steps; e.g. padSize 48.95 needs 269.2. Compact mode shrinks padSize to a third of that
		// space when the third is smaller, so three button slots still fit.
		if(availableSpace < (padSize * 5.5f))
		{
            compact = true;
            
            float newSpace = availableSpace / 3;
            if(newSpace < (padSize))
            {
            	padSize = newSpace;
            }
		}
		// This centres a pad vertically in the top row: (55 - 48.95) / 2 ≈ 3.0.
		padOffset = (rowHeight / 2) - padSize / 2;

		skin = skinAtlas;
		listener = callback;
		
		// A value of 0.5 makes the lower loop row end exactly at bottomY. It is recomputed below
		// when the kit height is capped.
		scaleFactor = 0.5f;
		
		// When the area under the top row is less than twice as wide as it is tall, the horizontal
		// pad scale becomes twice its height. Pads then shift left by half the overflow, so both
		// sides are cropped equally.
		if((displayWidth / bottomY) < 2)
		{
			float newY = bottomY * 2;
			// The overflow is capped at 10% of the width. The kit then shrinks to newY/2.0645
			// tall, and scaleFactor stretches the lower loop row so it still ends at the old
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
			float offset = (newY - displayWidth) / 2;
			DrumPad.setOffset(offset);
		}else
		{
			DrumPad.setScaleX(displayWidth);
		}
		// This runs after the capping above, so pads and display boxes use the reduced bottomY.
		DrumPad.setScaleY(bottomY);
		// Pad y values are moved down by rowHeight, so the kit starts below the top row.
		DrumPad.setPadScale(rowHeight);

		buildTopBar();
        buildSideBar();
        buildOkButton();
        buildCancelButton();
        
        // Compact mode builds only the record button, so play, stop, tap, rec, mute and altPad
        // stay null. altPad is built only in full mode while Settings.getPlayTouched() is false.
        if(compact)
        {
        	buildRecordButton();
        }else
        {
            buildPlayButton();
            buildStopButton();
            buildTapButton();
            buildRecButton();
            buildMuteButton();	
            if (Settings.getPlayTouched() == false)
            	buildAltButton();
        }
		buildBottomBar();
		
        /* Primary Pads */
        buildKickPad();
        buildSnarePad();
        buildHihatPad();
        buildRidePad();
        buildTom1Pad();
        buildTom2Pad();
        buildFloorTomPad();

        buildCrash2Pad();
        buildSplashPad();
        
        /* Loop Pads */
        buildLoopPadA();
        buildLoopPadB();
        buildLoopPadC();
        buildLoopPadD();
        
        // This must follow both builds. A splash hit reports the crash 2 sprite to the listener,
        // not its own.
        splashPad.setOverlay(crash2Pad.getPad());
	}
	
	/*
	 * Create UI
	 */
	
	private void buildTopBar()
    {
        float w = width;
        // The top bar is 20% taller than the row, so it overlaps the bottom bar that starts at
        // rowHeight; e.g. it is 66 tall while the bottom bar starts at 55.
        float h = rowHeight + (rowHeight * 0.2f);

        org.anddev.andengine.opengl.c.c.b region = skin.getTopBarRegion();
        topBar = new org.anddev.andengine.d.e.b(0, 0, w, h, region);
        topBar.b(true);
    }
	
	private void buildSideBar()
    {
        // The side bar is right-aligned and keyWidth wide. A keyWidth larger than width makes x
        // negative.
        float x = width - keyWidth;
        
        sideBar = new org.anddev.andengine.d.e.b(x, 0, keyWidth, rowHeight + (rowHeight * 0.2f), skin.getSideBarRegion());
        sideBar.b(true);
    }

    /**
     * Button slots run along the top row in padSize units: ok covers 0 to 0.79, cancel 0.79 to
     * 1.79, and play or record sits at 1.79. Stop and tap share 2.79, and rec and mute share 3.79.
     */
    private void buildOkButton()
    {
        float x = 0 * padSize;
        float y = padOffset;
        float w = 0.79f * padSize;
        float h = padSize;

        okButton = new org.anddev.andengine.d.e.b(x, y, w, h, skin.getOkButtonRegion())
	    {
    		@Override
    		public boolean a(org.anddev.andengine.f.a.a_2 event, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	    	{
    			if(event.f())
    			{
    				listener.showMenu();
    			}
    			// This returns true for every event. The play, record, stop, tap, rec and alt
    			// handlers return true only when event.f() holds.
    			return true;
    		};
	    };
        okButton.b(true);
    }
    
    private void buildCancelButton()
    {
        float x = 0.79f * padSize;
        float y = padOffset;
        float w = padSize;
        float h = padSize;

        cancelButton = new org.anddev.andengine.d.e.b(x, y, w, h, skin.getCancelButtonRegion())
	    {
    		@Override
    		public boolean a(org.anddev.andengine.f.a.a_2 event, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	    	{
    			if(event.f())
    			{
    				listener.hideMenu();
    			}
    			return true;
    		};
	    };
        cancelButton.b(true);
    }

    private void buildPlayButton()
    {
        float x = 1.79f * padSize;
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
    				listener.refreshView();
    			}
    			return consumed;
    		}
	    };
        playButton.b(true);
    }

    private void buildRecordButton()
    {
        float x = 1.79f * padSize;
        float y = padOffset;
        float w = padSize;
        float h = padSize;
        
        recordButton = new org.anddev.andengine.d.e.b(x, y, w, h, skin.getRecordButtonRegion())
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
    				listener.reset();
    			}
    			return consumed;
    		}
	    };
        stopButton.b(true);
    }
    
    private void buildAltButton()
    {
        // It spans six pads by three, starting one pad below the button row's top, so it covers
        // part of the kit area.
        float x = 2.7f * padSize;
        float y = padOffset + padSize;
        float w = 6.0f * padSize;
        float h = 3.0f * padSize;

        org.anddev.andengine.opengl.c.c.b region = skin.getAltPadRegion();
        altPad = new org.anddev.andengine.d.e.b(x, y, w, h, region)
        {

    		@Override
    		public boolean a(org.anddev.andengine.f.a.a_2 event, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	    	{
    			boolean consumed = false;

    			if(event.f())
    			{    				
    				consumed = true;
    				listener.reset();
    			}
    			return consumed;
    		}
        };
        altPad.b(true);
    }

    private void buildTapButton()
    {
        float x = 2.79f * padSize;
        float y = padOffset;
        float w = padSize;
        float h = padSize;

        tapButton = new org.anddev.andengine.d.e.b(x, y, w, h, skin.getTapButtonRegion())
	    {
    		@Override
    		public boolean a(org.anddev.andengine.f.a.a_2 event, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	    	{
    			boolean consumed = false;

    			if(event.f())
    			{    				
    				consumed = true;
    				listener.pausePlayback();
    				listener.setPad(0);
    			}
    			return consumed;
    		}
	    };
        tapButton.b(true);
    }

    private void buildRecButton()
    {
        float x = 3.79f * padSize;
        float y = padOffset;
        float w = padSize;
        float h = padSize;

        recButton = new org.anddev.andengine.d.e.b(x, y, w, h, skin.getRecButtonRegion())
        {
        	@Override
    		public boolean a(org.anddev.andengine.f.a.a_2 event, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	    	{
    			boolean consumed = false;

    			if(event.f())
    			{    				
    				consumed = true;
    				listener.clearPattern();
    			}
    			return consumed;
    		}
        };
        recButton.b(true);
    }

    private void buildMuteButton()
    {
        float x = 3.79f * padSize;
        float y = padOffset;
        float w = padSize;
        float h = padSize;

        // The mute button has no touch handler.
        muteButton = new org.anddev.andengine.d.e.b(x, y, w, h, skin.getMuteButtonRegion());
        muteButton.b(true);
    }
	
	private void buildBottomBar()
	{
		float x = 0;
		// The bottom bar starts at rowHeight and fills the rest of the display height.
		float y = rowHeight;
		float w = width;
		float h = height - rowHeight;
		
		bottomBar = new org.anddev.andengine.d.e.b(x, y, w, h, skin.getBottomBarRegion());
		bottomBar.b(true);		
	}
	
	private void buildKickPad()
	{
		// Kit coordinates are fractions of the kit area. DrumPad multiplies x and w by scaleX, and
		// y and h by scaleY. The final true makes only opaque pixels count as hits.
		float x = 0.1758f;
	    float y = 0.5468f;
	    float w = 0.3172f;
	    float h = 0.6411f;
	    
	    // The second argument is the sound id handed to the sample bank on a hit.
	    kickPad = new DrumPad(skin.getKickRegion(), 1, x, y, w, h, true);
	    kickPad.getPad().b(true);
	}

	private void buildSnarePad()
	{
		float x = 0.5070f;
	    float y = 0.5468f;
	    float w = 0.3172f;
	    float h = 0.6411f;

        snarePad = new DrumPad(skin.getSnareRegion(), 14, x, y, w, h, true);
        snarePad.getPad().b(true);
	}

    private void buildHihatPad()
    {
        float x = 0.3688f;
        float y = 0.3016f;
        float w = 0.2641f;
        float h = 0.5468f;
        
        hihatPad = new DrumPad(skin.getHihatRegion(), 2, x, y, w, h, true);
        hihatPad.getPad().b(true);
    }

    /**
     * Precondition: hihatPad must already be built. This pad takes the hi-hat's rectangle and
     * reports the hi-hat sprite when hit.
     */
    public void createRimshot()
    {
    	float x = 0.3688f;
        float y = 0.3016f;
        float w = 0.2641f;
        float h = 0.5468f;

        crashPad = new DrumPad(skin.getCrashRegion(),15, x, y, w, h, true);
        crashPad.getPad().b(true);
        crashPad.setOverlay(hihatPad.getPad());
    }

    private void buildRidePad()
    {
        float x = 0.2336f;
        float y = 0.1968f;
        float w = 0.1813f;
        float h = 0.3661f;

        ridePad = new DrumPad(skin.getRideRegion(), 3, x, y, w, h, true);
        ridePad.getPad().b(true);
    }

    private void buildTom1Pad()
    {
        float x = 0.4023f;
        float y = 0.0387f;
        float w = 0.1961f;
        float h = 0.4065f;

        tom1Pad = new DrumPad(skin.getTom1Region(), 4, x, y, w, h, true);
        tom1Pad.getPad().b(true);
    }

    private void buildTom2Pad()
    {
        float x = 0.5891f;
        float y = 0.1694f;
        float w = 0.2188f;
        float h = 0.4484f;

        tom2Pad = new DrumPad(skin.getTom2Region(), 5, x, y, w, h, true);
        tom2Pad.getPad().b(true);
    }

    private void buildFloorTomPad()
    {
        float x = 0.0180f;
        float y = 0.0f;
        float w = 0.2594f;
        float h = 0.4710f;

        floorTomPad = new DrumPad(skin.getFloorTomRegion(),7, x, y, w, h, true);
        floorTomPad.getPad().b(true);
    }

    /* Open Hat */
    public void createCrash2()
    {
    	float x = 0.5234f;
        float y = 0.0f;
        float w = 0.2109f;
        float h = 0.2742f;

        // The open hat shares its rectangle and sound id 8 with the closed-hat pad.
        openHatPad = new DrumPad(skin.getOpenHatRegion(),8, x, y, w, h, true);
        openHatPad.getPad().b(true);
    }

    /* Closed Hat */
    public void createChina()
    {
    	float x = 0.5234f;
        float y = 0.0f;
        float w = 0.2109f;
        float h = 0.2742f;

        closedHatPad = new DrumPad(skin.getClosedHatRegion(),8, x, y, w, h, true);
        closedHatPad.getPad().b(true);
    }

    /* Rim */
    public void createSplash()
    {
    	float x = 0.2820f;
        float y = 0.0f;
        float w = 0.1656f;
        float h = 0.2613f;

        // The rim shares its rectangle and sound id 9 with the sidestick pad.
        rimPad = new DrumPad(skin.getRimRegion(),9, x, y, w, h, true);
        rimPad.getPad().b(true);
    }

    /* Sidestick */
    public void createStack()
    {
    	float x = 0.2820f;
        float y = 0.0f;
        float w = 0.1656f;
        float h = 0.2613f;

        sidestickPad = new DrumPad(skin.getSidestickRegion(),9, x, y, w, h, true);
        sidestickPad.getPad().b(true);
    }

    /* Crash 2 */
    public void buildCrash2Pad()
    {
    	float x = 0.7375f;
        float y = 0.0f;
        float w = 0.2625f;
        float h = 0.4468f;

        crash2Pad = new DrumPad(skin.getCrash2Region(),10, x, y, w, h, true);
        crash2Pad.getPad().b(true);
    }

    /* Splash */
    public void buildSplashPad()
    {
    	float x = 0.8273f;
        float y = 0.0468f;
        float w = 0.1016f;
        float h = 0.2097f;

        splashPad = new DrumPad(skin.getSplashRegion(),13, x, y, w, h, true);
        splashPad.getPad().b(true);
    }

    /* China */
    public void createOpenHiHatRight()
    {
    	float x = 0.8328f;
        float y = 0.5952f;
        float w = 0.1672f;
        float h = 0.4375f;

        chinaPad = new DrumPad(skin.getChinaRegion(),11, x, y, w, h, true);
        chinaPad.getPad().b(true);
    }

    /* Bell */
    public void createClosedHiHatRight()
    {
    	float x = 0.8031f;
        float y = 0.3129f;
        float w = 0.1969f;
        float h = 0.4339f;

        bellPad = new DrumPad(skin.getBellRegion(),12, x, y, w, h, true);
        bellPad.getPad().b(true);
    }

    /* Cowbell */
    public void createFloorTomRight()
    {
    	float x = 0.8266f;
        float y = 0.4484f;
        float w = 0.1734f;
        float h = 0.5371f;

        cowbellPad = new DrumPad(skin.getCowbellRegion(),6, x, y, w, h, true);
        cowbellPad.getPad().b(true);
    }

    /* Trash */
    public void createOpenHiHatLeft()
    {
    	float x = 0f;
        float y = 0.5968f;
        float w = 0.1680f;
        float h = 0.4334f;

        trashPad = new DrumPad(skin.getTrashRegion(),11, x, y, w, h, true);
        trashPad.getPad().b(true);
    }

    /* Tambourine */
    public void createClosedHiHatLeft()
    {
    	float x = 0.0125f;
        float y = 0.3145f;
        float w = 0.2109f;
        float h = 0.4323f;

        tambourinePad = new DrumPad(skin.getTambourineRegion(),12, x, y, w, h, true);
        tambourinePad.getPad().b(true);
    }

    /* Clap */
    public void createFloorTomLeft()
    {
    	float x = 0f;
        float y = 0.4500f;
        float w = 0.1734f;
        float h = 0.5355f;

        clapPad = new DrumPad(skin.getClapRegion(),6, x, y, w, h, true);
        clapPad.getPad().b(true);
    }

    /* Custom Pads */
    /* Shaker */
    public void createKick2Pad1()
    {
    	float x = 0.5781f;
        float y = 0.6480f;
        float w = 0.1641f;
        float h = 0.3210f;

        shakerPad = new DrumPad(skin.getShakerRegion(),14, x, y, w, h, true);
        shakerPad.getPad().b(true);
    }

    /* Conga */
    public void createKick2Pad2()
    {
    	float x = 0.5883f;
        float y = 0.6548f;
        float w = 0.1719f;
        float h = 0.2984f;

        congaPad = new DrumPad(skin.getCongaRegion(),14, x, y, w, h, true);
        congaPad.getPad().b(true);
    }

    /* Bongo */
    public void createKick2Pad3()
    {
    	float x = 0.5563f;
        float y = 0.6145f;
        float w = 0.1758f;
        float h = 0.3694f;

        bongoPad = new DrumPad(skin.getBongoRegion(),14, x, y, w, h, true);
        bongoPad.getPad().b(true);
    }

    /* Timbale */
    public void createKick2Pad4()
    {
    	float x = 0.5751f;
        float y = 0.5383f;
        float w = 0.2148f;
        float h = 0.4395f;

        timbalePad = new DrumPad(skin.getTimbaleRegion(),14, x, y, w, h, true);
        timbalePad.getPad().b(true);
    }

    /* Cabasa */
    public void createKick2Pad5()
    {
    	float x = 0.5751f;
        float y = 0.5383f;
        float w = 0.2148f;
        float h = 0.4395f;

        cabasaPad = new DrumPad(skin.getCabasaRegion(),14, x, y, w, h, true);
        cabasaPad.getPad().b(true);
    }

    /* Maracas */
    public void createKick2Pad6()
    {
    	float x = 0.5751f;
        float y = 0.5383f;
        float w = 0.2148f;
        float h = 0.4395f;

        maracasPad = new DrumPad(skin.getMaracasRegion(),14, x, y, w, h, true);
        maracasPad.getPad().b(true);
    }

    /* Guiro */
    public void createKick2Pad7()
    {
    	float x = 0.5751f;
        float y = 0.5383f;
        float w = 0.2148f;
        float h = 0.4395f;

        guiroPad = new DrumPad(skin.getGuiroRegion(),14, x, y, w, h, true);
        guiroPad.getPad().b(true);
    }

    /**
     * Display boxes are placed from width and bottomY directly, so DrumPad's offset does not shift
     * them. Adding rowHeight to y keeps them below the top row.
     */
    public void buildDisplayBox()
    {
    	float x = width * 0.2597f;
        float y = (bottomY * 0.2661f) + rowHeight;
        float w = width * 0.4814f;
        float h = bottomY * 0.4677f;

        displayBox = new org.anddev.andengine.d.e.b(x, y, w, h, skin.getDisplayBoxRegion());
        displayBox.b(true);
    }
    
    public void buildLcdBox()
    {
    	float x = width * 0.2187f;
        float y = (bottomY * 0.2701f) + rowHeight;
        float w = width * 0.5625f;
        float h = bottomY * 0.4596f;

        lcdBox = new org.anddev.andengine.d.e.b(x, y, w, h, skin.getLcdBoxRegion());
        lcdBox.b(true);
    }

    /* Touchable only while the box is visible */
    public void buildMeterBox()
    {
    	float x = width * 0.0097f;
        float y = (bottomY * 0.0201f) + rowHeight;
        float w = width * 0.0878f;
        float h = bottomY * 0.1814f;
        
        org.anddev.andengine.opengl.c.c.b region = skin.getMeterBoxRegion();
        meterBox = new org.anddev.andengine.d.e.b(x, y, w, h, region)
        {

    		@Override
    		public boolean a(org.anddev.andengine.f.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	    	{
    			boolean consumed = false;
    			if(pSceneTouchEvent.f())
    			{    				
    				if(meterBox.a())
    				{
	    				consumed = true;
	    				listener.onInterstitialClosed();
    				}
    			}
    			return consumed;
    		}
        };
        meterBox.a(false);
        meterBox.b(true);
    }

    /* Custom Pads (options)  */
    /* Pad A */
    public void createLeftLayoutArea1()
    {
    	// Extra pads reuse the loop-pad image without pixel masking. Each is a third of the width
    	// in the lower row and scaleFactor tall. A and B share the left cell, and C and D share
    	// the right one.
    	float x = 0.0f;
        float y = 0.5000f;
        float w = 0.3333f;
        float h = scaleFactor;

        // Precondition: the overlay pad (clap, trash, cowbell or china) must be built first, or
        // the setOverlay call throws a NullPointerException. Each extra pad plays that pad's sound
        // id.
        extraPadA = new DrumPad(skin.getLoopPadRegion(),6, x, y, w, h, false);
        extraPadA.getPad().b(true);
        extraPadA.setOverlay(clapPad.getPad());
    }

    /* Pad B */
    public void createRightLayoutArea2()
    {
        float x = 0.0f;
        float y = 0.5000f;
        float w = 0.3333f;
        float h = scaleFactor;

        extraPadB = new DrumPad(skin.getLoopPadRegion(),11, x, y, w, h, false);
        extraPadB.getPad().b(true);
        extraPadB.setOverlay(trashPad.getPad());
    }

    /* Pad C */
    public void createRightLayoutArea1()
    {
    	float x = 0.6666f;
        float y = 0.5000f;
        float w = 0.3333f;
        float h = scaleFactor;

        extraPadC = new DrumPad(skin.getLoopPadRegion(),6, x, y, w, h, false);
        extraPadC.getPad().b(true);
        extraPadC.setOverlay(cowbellPad.getPad());
    }

    /* Pad D */
    public void createLeftLayoutArea2()
    {
    	float x = 0.6666f;
        float y = 0.5000f;
        float w = 0.3333f;
        float h = scaleFactor;

        extraPadD = new DrumPad(skin.getLoopPadRegion(),11, x, y, w, h, false);
        extraPadD.getPad().b(true);
        extraPadD.setOverlay(chinaPad.getPad());
    }
    
    /**
     * Loop pads form a three-column grid, with A, B and C across the upper half and D in the
     * middle of the lower row, which is scaleFactor tall. Each one plays its overlay pad's sound
     * id and reports that pad's sprite. All four overlay pads are built earlier in the
     * constructor.
     */
    private void buildLoopPadA()
    {
    	float x = 0.0f;
        float y = 0.0f;
        float w = 0.3333f;
        float h = 0.5000f;

        loopPadA = new DrumPad(skin.getLoopPadRegion(),7, x, y, w, h, false);
        loopPadA.getPad().b(true);
        loopPadA.setOverlay(floorTomPad.getPad());
    }

    private void buildLoopPadB()
    {
        float x = 0.3333f;
        float y = 0.0f;
        float w = 0.3333f;
        float h = 0.5000f;

        loopPadB = new DrumPad(skin.getLoopPadRegion(),4, x, y, w, h, false);
        loopPadB.getPad().b(true);
        loopPadB.setOverlay(tom1Pad.getPad());
    }
    
    private void buildLoopPadC()
    {
    	float x = 0.6666f;
        float y = 0.0f;
        float w = 0.3333f;
        float h = 0.5000f;

        loopPadC = new DrumPad(skin.getLoopPadRegion(),10, x, y, w, h, false);
        loopPadC.getPad().b(true);
        loopPadC.setOverlay(crash2Pad.getPad());
    }

    private void buildLoopPadD()
    {
        float x = 0.3333f;
        float y = 0.5000f;
        float w = 0.3333f;
        float h = scaleFactor;

        loopPadD = new DrumPad(skin.getLoopPadRegion(),1, x, y, w, h, false);
        loopPadD.getPad().b(true);
        loopPadD.setOverlay(kickPad.getPad());
    }
    
    /**
     * It sits in the same vertical band as the display box but is narrower and centred.
     */
    public void createCountdown()
    {
    	float x = width * 0.3867f;
        float y = (bottomY * 0.2661f) + rowHeight;
        float w = width * 0.2265f;
        float h = bottomY * 0.4677f;

        waveView = new org.anddev.andengine.d.e.c(x, y, w, h, skin.getWaveViewRegion());
        waveView.b(true);
    }

	
	/*
	 * Accessors
	 */
	
	public org.anddev.andengine.d.e.b getHeader() {return topBar;}
	public org.anddev.andengine.d.e.b getLogo() {return sideBar;}
	public org.anddev.andengine.d.e.b getBackground() {return bottomBar;}
	/**
	 * Pads built only on request return null until built. Pads always built by the constructor are
	 * read directly.
	 */
	public org.anddev.andengine.d.e.b getKick1() { return kickPad.getPad(); }
	public org.anddev.andengine.d.e.b getKick2() { return snarePad.getPad(); }
	public org.anddev.andengine.d.e.b getSnare() { return hihatPad.getPad(); }
	public org.anddev.andengine.d.e.b getRimshot() { return crashPad == null ? null : crashPad.getPad(); }
	public org.anddev.andengine.d.e.b getTom1() { return ridePad.getPad(); }
	public org.anddev.andengine.d.e.b getTom2() { return tom1Pad.getPad(); }
	public org.anddev.andengine.d.e.b getTom3() { return tom2Pad.getPad(); }
	public org.anddev.andengine.d.e.b getCrash1() { return floorTomPad.getPad(); }
	public org.anddev.andengine.d.e.b getCrash2() { return openHatPad == null ? null : openHatPad.getPad(); }
	public org.anddev.andengine.d.e.b getChina() { return closedHatPad == null ? null : closedHatPad.getPad(); }
	public org.anddev.andengine.d.e.b getSplash() { return rimPad == null ? null : rimPad.getPad(); }
	public org.anddev.andengine.d.e.b getStack() { return sidestickPad == null ? null : sidestickPad.getPad(); }
	public org.anddev.andengine.d.e.b getRide() { return crash2Pad.getPad(); }
	public org.anddev.andengine.d.e.b getRideBell() { return splashPad.getPad(); }
	public org.anddev.andengine.d.e.b getOpenHiHatRight() { return chinaPad == null ? null : chinaPad.getPad(); }
	public org.anddev.andengine.d.e.b getClosedHiHatRight() { return bellPad == null ? null : bellPad.getPad(); }
	public org.anddev.andengine.d.e.b getFloorTomRight() { return cowbellPad == null ? null : cowbellPad.getPad(); }
	public org.anddev.andengine.d.e.b getOpenHiHatLeft() { return trashPad == null ? null : trashPad.getPad(); }
	public org.anddev.andengine.d.e.b getClosedHiHatLeft() { return tambourinePad == null ? null : tambourinePad.getPad(); }
	public org.anddev.andengine.d.e.b getFloorTomLeft() { return clapPad == null ? null : clapPad.getPad(); }
	public org.anddev.andengine.d.e.b getKick2Pad1() { return shakerPad == null ? null : shakerPad.getPad(); }
	public org.anddev.andengine.d.e.b getKick2Pad2() { return congaPad == null ? null :  congaPad.getPad(); }
	public org.anddev.andengine.d.e.b getKick2Pad3() { return bongoPad == null ? null : bongoPad.getPad(); }
	public org.anddev.andengine.d.e.b getKick2Pad4() { return timbalePad == null ? null : timbalePad.getPad(); }
	public org.anddev.andengine.d.e.b getKick2Pad5() { return cabasaPad == null ? null : cabasaPad.getPad(); }
	public org.anddev.andengine.d.e.b getKick2Pad6() { return maracasPad == null ? null : maracasPad.getPad(); }
	public org.anddev.andengine.d.e.b getKick2Pad7() { return guiroPad == null ? null : guiroPad.getPad(); }
	public org.anddev.andengine.d.e.b getFlipButtonBase() { return okButton; }
	public org.anddev.andengine.d.e.b getFlipButton() { return cancelButton; }
	public org.anddev.andengine.d.e.b getPlayButton() { return stopButton; }
	public org.anddev.andengine.d.e.b getStopButton() { return tapButton; }
	public org.anddev.andengine.d.e.b getRecordButton() { return recButton; }
	public org.anddev.andengine.d.e.b getRecordIndicator() { return muteButton; }
	public DrumPad getKick2Trigger() { return snarePad; }
	public org.anddev.andengine.d.e.b getShortToolbar() { return recordButton; }
	public org.anddev.andengine.d.e.b getToolbar() { return playButton; }
	public org.anddev.andengine.d.e.b getStartBanner() { return displayBox; }
	public org.anddev.andengine.d.e.b getListenBanner() { return lcdBox; }
	public org.anddev.andengine.d.e.b getSkipButton() { return meterBox; }
	/**
	 * This is true when the row is too narrow for the full button set, in which case only the
	 * record button exists.
	 */
	public boolean hasShortToolbar() { return compact; }
	public org.anddev.andengine.d.e.b getToolbarButton1() { return loopPadA.getPad(); }
	public org.anddev.andengine.d.e.b getToolbarButton2() { return loopPadB.getPad(); }
	public org.anddev.andengine.d.e.b getToolbarButton3() { return loopPadC.getPad(); }
	public org.anddev.andengine.d.e.b getToolbarButton4() { return loopPadD.getPad(); }
	public org.anddev.andengine.d.e.b getLeftLayoutArea1() { return extraPadA == null ? null : extraPadA.getPad(); }
	public org.anddev.andengine.d.e.b getRightLayoutArea2() { return extraPadB == null ? null : extraPadB.getPad(); }
	public org.anddev.andengine.d.e.b getRightLayoutArea1() { return extraPadC == null ? null : extraPadC.getPad(); }
	public org.anddev.andengine.d.e.b getLeftLayoutArea2() { return extraPadD == null ? null : extraPadD.getPad(); }
	public org.anddev.andengine.d.e.c getCountdown() { return waveView; }
	public org.anddev.andengine.d.e.b getBalloon() { return altPad; }
}

/*
 * Turns one rectangle, given as fractions, into a touch target that plays a sound id. The
 * constructor applies the class-wide scale and offsets, and a touch counts only on an opaque pixel
 * of a scaled copy of the image. The static scale and offsets must be set before construction, and
 * the sound player and listener before the first hit.
 */
package br.com.dalvelio.realdrumfree;

import android.graphics.Bitmap;
import android.graphics.Color;

public class DrumPad  
{
	private static DrumSoundPlayer sampleBank;
	private int soundId;
	
	private static float scaleX;
	private static float scaleY;
	private static float offsetY;
	private static float offsetX = 0.0f;
	
	private org.anddev.andengine.d.e.b pad;
	
	private static DrumCallback listener;
	private Bitmap hitMap;
	private org.anddev.andengine.d.e.b overlay = null;

	public DrumPad(org.anddev.andengine.opengl.c.c.b region, int id, float x, float y, float w, float h, boolean isHittable)
	{
		soundId = id;
		
		// E.g. x 0.5 with scaleX 1000 and offsetX 20 gives 480.
		x *= scaleX;
		y *= scaleY;
		y += offsetY;
		w *= scaleX;
		h *= scaleY;
		
		x -= offsetX;
		
		pad = new org.anddev.andengine.d.e.b(x, y, w, h, region)
	    {	
    		@Override
    		public boolean a(org.anddev.andengine.f.a.a_2 event, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	    	{
    			boolean consumed = false;
				try
				{
	    			if(event.f())
	    			{
	    				consumed = true;
	    				
	    				int alpha = 255;

	    				// Only opaque pixels of the pad image count as a hit
	    				if(isHittable)
	    				{
	    					// hitMap is (int)w × (int)h, so local coordinates index it directly.
	    					// An out-of-range point throws, and the catch then returns false, as
	    					// it does for any failure while triggering.
	    					int color = hitMap.getPixel((int) pTouchAreaLocalX, (int)pTouchAreaLocalY);
	    					alpha = Color.alpha(color);
	    				}

	    				if(alpha != 0)
	    				{
		    				triggerPad();
		    				consumed = true;
	    				}else
	    				{
	    					consumed = false;	    					
	    				}
	    			}
				}catch(Exception e)
				{
					consumed = false;
				}
    			return consumed;
    		};
	    };
	    
	    if(isHittable)
	    {
	    	int newWidth = (int) w;
	    	int newHeight = (int) h;
	    
	    	Bitmap baseBitmap = pad.w().m();
	    
	    	hitMap = Bitmap.createScaledBitmap(baseBitmap, newWidth, newHeight, false);
	    }
	}

	private void triggerPad()
	{
		sampleBank.playSound(soundId);
		// When an overlay is set, it replaces this pad in the listener call.
		if(overlay != null)
		{
			listener.pulseAndVibrate(overlay);
		}else
		{
			listener.pulseAndVibrate(pad);
		}
	}
	
	/*
	 * Accessors
	 */
	public org.anddev.andengine.d.e.b getPad()
	{
		return pad;
	}
	
	/*
	 * Class Methods
	 */
	public static void setScaleX(float newScaleX)
	{
		scaleX = newScaleX;
	}
	
	public static void setScaleY(float newScaleY)
	{
		scaleY = newScaleY;
	}

	public static void setOffsetY(float newOffsetY)
	{
		offsetY = newOffsetY;
	}
	
	public static void setListener(DrumCallback callback)
	{
		listener = callback;
	}

	public static void setSampleBank(DrumSoundPlayer newSampleBank) 
	{
		sampleBank = newSampleBank;
	}

	public static void setOffsetX(float newOffsetX) 
	{
		offsetX  = newOffsetX;		
	}

	public void setOverlay(org.anddev.andengine.d.e.b overlay) 
	{
		this.overlay = overlay;		
	}
}

// Stand-in for the AndEngine game engine's render surface view: a plain View that draws nothing
// and passes touches to the engine's scene in scene coordinates.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Unlike AndEngine's render surface view, which is a GLSurfaceView that draws the engine's scene
 * with OpenGL, this one extends View and keeps no renderer.
 */
public class RenderSurfaceView extends View {

    private org.anddev.andengine.c.a_2 engine;

    public RenderSurfaceView(Context context) {
        super(context);
    }

    public RenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEngine(org.anddev.andengine.c.a_2 engine) {
        this.engine = engine;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        org.anddev.andengine.d.c.b scene = engine == null ? null : engine.getScene();
        if (scene == null) {
            return true;
        }
        int action = event.getActionMasked();
        int index = action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP
                ? event.getActionIndex() : 0;
        float scaleX = 1;
        float scaleY = 1;
        org.anddev.andengine.c.a.a_2 camera = engine.getOptions() == null ? null : engine.getOptions().getCamera();
        if (camera != null && getWidth() > 0 && getHeight() > 0) {
            scaleX = camera.e() / getWidth();
            scaleY = camera.f() / getHeight();
        }
        float x = event.getX(index) * scaleX;
        float y = event.getY(index) * scaleY;
        scene.onSceneTouchEvent(new org.anddev.andengine.f.a.a_2(action, x, y));
        return true;
    }
}

// Stand-in for the Google Mobile Ads banner view: there is no ad service, so it shows no ad and
// calls no listener; it only takes the banner's place (320 x 50 dp).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSize getAdSize() {
        return AdSize.BANNER;
    }

    /** Loads nothing: no ad is shown and the listener is not called. */
    public void loadAd(AdRequest request) {
    }

    /** No ad loads here, so the listener is never called. */
    public void setAdListener(AdListener listener) {
    }

    public void resume() {
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = Math.round(getAdSize().getWidth() * density);
        int height = Math.round(getAdSize().getHeight() * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}

package com.zaltatec.ganesh.symbol;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class OverGLSurface extends GLSurfaceView {
    private KRenderer mRenderer;

    public OverGLSurface(Context context) {
        super(context);
    }

    public OverGLSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the renderer before handing it to GLSurfaceView, which accepts setRenderer only once
     * per view.
     */
    public void setRenderer(KRenderer renderer)
    {
        mRenderer = renderer;
        super.setRenderer(renderer);
    }

}

/*
 * Sets up the cocos2d director on this GL surface as it is built: attach, FPS counter off, a 30
 * frames per second animation interval and 32-bit ARGB textures, then G.init and the splash scene.
 * G.init runs before the first scene is created.
 */
package com.dorleno;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.CCTexture2D;

public class ArchSurfaceView extends CCGLSurfaceView {
    public ArchSurfaceView(Context context, AttributeSet attrs) {
		super(context);
        // attach the OpenGL view to a window
        CCDirector.sharedDirector().attachInView(this);
        // show FPS
        CCDirector.sharedDirector().setDisplayFPS(false);
        // frames per second
        CCDirector.sharedDirector().setAnimationInterval(1.0f / 30);

        CCTexture2D.setDefaultAlphaPixelFormat(Bitmap.Config.ARGB_8888);
        
    	G.init();
    	
        CCDirector.sharedDirector().runWithScene(SplashLayer.scene());
    }
}

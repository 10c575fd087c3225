// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.opengl.CCTexture2D;

/** The frames a CCAnimate steps a sprite through. */
public class CCAnimation {
	private final List<CCTexture2D> frames = new ArrayList<CCTexture2D>();

	public static CCAnimation animation(String name) {
		return new CCAnimation();
	}

	public void addFrame(String path) {
		frames.add(CCTextureCache.sharedTextureCache().addImage(path));
	}

	public List<CCTexture2D> frames() {
		return frames;
	}
}

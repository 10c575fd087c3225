// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.opengl;

import android.graphics.Bitmap;

import org.cocos2d.types.CGSize;

/** A picture's name and pixel size; no pixels are kept. */
public class CCTexture2D {
	private final String name;
	private final CGSize size;

	public CCTexture2D(String name, float width, float height) {
		this.name = name;
		this.size = CGSize.make(width, height);
	}

	/** No pixels are kept, so the format changes nothing. */
	public static void setDefaultAlphaPixelFormat(Bitmap.Config format) {
	}

	public String getName() {
		return name;
	}

	public CGSize getContentSize() {
		return CGSize.make(size.width, size.height);
	}
}

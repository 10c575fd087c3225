// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

/** A picture; its content size is its texture's. */
public class CCSprite extends CCNode {
	private CCTexture2D texture;

	public static CCSprite sprite(String path) {
		return new CCSprite(CCTextureCache.sharedTextureCache().addImage(path));
	}

	public CCSprite(CCTexture2D texture) {
		setAnchorPoint(0.5f, 0.5f);
		setTexture(texture);
	}

	public void setTexture(CCTexture2D texture) {
		this.texture = texture;
		setContentSize(texture.getContentSize());
	}

	public CCTexture2D getTexture() {
		return texture;
	}
}

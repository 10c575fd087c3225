// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/** The root of a tree that the director runs. */
public class CCScene extends CCNode {
	public static CCScene node() {
		return new CCScene();
	}

	protected CCScene() {
		relativeAnchorPoint = false;
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(CCDirector.sharedDirector().winSize());
	}
}

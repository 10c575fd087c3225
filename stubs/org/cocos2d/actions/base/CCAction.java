// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** Something a node does over the frames; step says when it is done. */
public abstract class CCAction {
	protected CCNode target;

	public void startWithTarget(CCNode node) {
		target = node;
	}

	/** Advances by dt seconds; true once the action is done. */
	public abstract boolean step(float dt);
}

// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** An action that runs over a duration, updated with the part of it that has passed. */
public abstract class CCIntervalAction extends CCAction {
	protected final float duration;
	private double elapsed;

	protected CCIntervalAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		elapsed = 0;
	}

	@Override
	public boolean step(float dt) {
		elapsed += dt;
		update(duration <= 0 ? 1 : (float) Math.min(1, elapsed / duration));
		return elapsed >= duration;
	}

	/** t runs from 0 to 1. */
	public abstract void update(float t);
}

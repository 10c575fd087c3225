// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** Runs its actions together; it lasts as long as the longest. */
public class CCSpawn extends CCIntervalAction {
	private final CCIntervalAction[] actions;

	public static CCSpawn actions(CCIntervalAction... actions) {
		float duration = 0;
		for (CCIntervalAction action : actions)
			duration = Math.max(duration, action.duration);
		return new CCSpawn(duration, actions);
	}

	protected CCSpawn(float duration, CCIntervalAction[] actions) {
		super(duration);
		this.actions = actions;
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		for (CCIntervalAction action : actions)
			action.startWithTarget(node);
	}

	@Override
	public void update(float t) {
		for (CCIntervalAction action : actions)
			action.update(action.duration <= 0 ? 1 : Math.min(1, t * duration / action.duration));
	}
}

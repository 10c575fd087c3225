// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions one after another. */
public class CCSequence extends CCAction {
	private final CCAction[] actions;
	private int current;

	public static CCSequence actions(CCAction... actions) {
		return new CCSequence(actions);
	}

	protected CCSequence(CCAction[] actions) {
		this.actions = actions;
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		current = 0;
		if (actions.length > 0)
			actions[0].startWithTarget(node);
	}

	@Override
	public boolean step(float dt) {
		while (current < actions.length) {
			if (!actions[current].step(dt))
				return false;
			dt = 0;
			if (++current < actions.length)
				actions[current].startWithTarget(target);
		}
		return true;
	}
}

// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Calls the target's named public method, which takes no argument, once. */
public class CCCallFunc extends CCAction {
	private final Object callTarget;
	private final String selector;

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	protected CCCallFunc(Object target, String selector) {
		this.callTarget = target;
		this.selector = selector;
	}

	@Override
	public boolean step(float dt) {
		try {
			CCNode.invoke(callTarget, callTarget.getClass().getMethod(selector));
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e);
		}
		return true;
	}
}

// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.menus;

import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;

/** An item that, when activated, calls its target's named method with itself as the sender. */
public class CCMenuItem extends CCNode {
	protected boolean isEnabled_ = true;
	protected boolean isSelected_;
	private final Object target;
	private final String selector;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
		setAnchorPoint(0.5f, 0.5f);
	}

	public void activate() {
		if (!isEnabled_ || target == null)
			return;
		try {
			Method method = target.getClass().getMethod(selector, Object.class);
			invoke(target, method, this);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void selected() {
		isSelected_ = true;
	}

	public void unselected() {
		isSelected_ = false;
	}

	public void setIsEnabled(boolean enabled) {
		isEnabled_ = enabled;
	}

	public boolean isEnabled() {
		return isEnabled_;
	}
}

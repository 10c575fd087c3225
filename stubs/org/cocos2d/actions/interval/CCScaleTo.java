// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** Scales a node from its scale when it starts. */
public class CCScaleTo extends CCIntervalAction {
	private final float end;
	private float start;

	public static CCScaleTo action(float duration, float scale) {
		return new CCScaleTo(duration, scale);
	}

	protected CCScaleTo(float duration, float scale) {
		super(duration);
		end = scale;
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		start = node.getScale();
	}

	@Override
	public void update(float t) {
		target.setScale(start + (end - start) * t);
	}
}

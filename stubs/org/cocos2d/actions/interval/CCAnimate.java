// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;

/** Steps a sprite through an animation's frames over the duration. */
public class CCAnimate extends CCIntervalAction {
	private final List<CCTexture2D> frames;
	private final boolean restoreOriginalFrame;
	private CCTexture2D original;

	public static CCAnimate action(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
		return new CCAnimate(duration, animation, restoreOriginalFrame);
	}

	protected CCAnimate(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
		super(duration);
		frames = animation.frames();
		this.restoreOriginalFrame = restoreOriginalFrame;
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		original = ((CCSprite) node).getTexture();
	}

	@Override
	public void update(float t) {
		CCSprite sprite = (CCSprite) target;
		// This stub puts the original texture back on the update that reaches t = 1, whereas
		// cocos2d-android restores the original frame in stop().
		if (t >= 1 && restoreOriginalFrame)
			sprite.setTexture(original);
		else
			sprite.setTexture(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
	}
}

// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * A node of the scene tree. Its transform maps its own space to its parent's: the point at the
 * anchor lands on the position, scaled around it. A node whose relativeAnchorPoint is false
 * (layers, scenes, menus) puts its lower-left corner at the position instead.
 */
public class CCNode {
	private static class Timer {
		Method method;
		float interval;
		double elapsed;
	}

	protected CGPoint position = CGPoint.zero();
	protected CGPoint anchorPoint = CGPoint.zero();
	protected CGSize contentSize = CGSize.make(0, 0);
	protected float scaleX = 1;
	protected float scaleY = 1;
	protected boolean visible = true;
	protected boolean relativeAnchorPoint = true;
	protected boolean isRunning;

	private CCNode parent;
	private int zOrder;
	private final List<CCNode> children = new ArrayList<CCNode>();
	private final Map<String, Timer> timers = new LinkedHashMap<String, Timer>();
	private final List<CCAction> actions = new ArrayList<CCAction>();

	public void addChild(CCNode child) {
		addChild(child, 0);
	}

	/** Children are kept in z order; equal z keeps the order of adding. */
	public void addChild(CCNode child, int z) {
		int index = 0;
		while (index < children.size() && children.get(index).zOrder <= z)
			index++;
		child.zOrder = z;
		child.parent = this;
		children.add(index, child);
		if (isRunning)
			child.onEnter();
	}

	/** A null or foreign child is ignored. Cleanup stops the child's timers and actions. */
	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || !children.remove(child))
			return;
		if (isRunning)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent = null;
	}

	public List<CCNode> getChildren() {
		return new ArrayList<CCNode>(children);
	}

	public CCNode getParent() {
		return parent;
	}

	public void onEnter() {
		isRunning = true;
		for (CCNode child : getChildren())
			child.onEnter();
	}

	public void onExit() {
		isRunning = false;
		for (CCNode child : getChildren())
			child.onExit();
	}

	public void cleanup() {
		unscheduleAllSelectors();
		stopAllActions();
		for (CCNode child : getChildren())
			child.cleanup();
	}

	public void setPosition(float x, float y) {
		position = CGPoint.ccp(x, y);
	}

	public void setPosition(CGPoint pt) {
		setPosition(pt.x, pt.y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.ccp(x, y);
	}

	public void setAnchorPoint(CGPoint pt) {
		setAnchorPoint(pt.x, pt.y);
	}

	public void setContentSize(CGSize size) {
		contentSize = CGSize.make(size.width, size.height);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	public void setScale(float scale) {
		scaleX = scaleY = scale;
	}

	public float getScale() {
		return scaleX;
	}

	public void setScaleY(float scale) {
		scaleY = scale;
	}

	/** Drawing only, and nothing is drawn. */
	public void setRotation(float degrees) {
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	public void draw(GL10 gl) {
	}

	/** The node's rectangle in its parent's space. */
	public CGRect getBoundingBox() {
		CGSize size = getContentSize();
		CGPoint origin = toParent(CGPoint.zero(), size);
		return CGRect.make(origin.x, origin.y, size.width * scaleX, size.height * scaleY);
	}

	/** Converts a point of the scene (GL space) to this node's own space. */
	public CGPoint convertToNodeSpace(CGPoint world) {
		CGPoint pt = parent == null ? world : parent.convertToNodeSpace(world);
		CGSize size = getContentSize();
		CGPoint origin = toParent(CGPoint.zero(), size);
		return CGPoint.ccp((pt.x - origin.x) / scaleX, (pt.y - origin.y) / scaleY);
	}

	/** Converts a point of this node's own space to the scene (GL space). */
	public CGPoint convertToWorldSpace(CGPoint local) {
		CGPoint pt = toParent(local, getContentSize());
		return parent == null ? pt : parent.convertToWorldSpace(pt);
	}

	private CGPoint toParent(CGPoint local, CGSize size) {
		float ax = anchorPoint.x * size.width;
		float ay = anchorPoint.y * size.height;
		float offsetX = relativeAnchorPoint ? 0 : ax;
		float offsetY = relativeAnchorPoint ? 0 : ay;
		return CGPoint.ccp(position.x + offsetX + (local.x - ax) * scaleX,
				position.y + offsetY + (local.y - ay) * scaleY);
	}

	/** Calls the public method name(float dt) every frame. */
	public void schedule(String name) {
		schedule(name, 0);
	}

	/** Calls the public method name(float dt) each time the interval has passed. */
	public void schedule(String name, float interval) {
		Timer timer = new Timer();
		try {
			timer.method = getClass().getMethod(name, float.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e);
		}
		timer.interval = interval;
		timers.put(name, timer);
	}

	public void unschedule(String name) {
		timers.remove(name);
	}

	public void unscheduleAllSelectors() {
		timers.clear();
	}

	public boolean isScheduled(String name) {
		return timers.containsKey(name);
	}

	public void runAction(CCAction action) {
		action.startWithTarget(this);
		actions.add(action);
	}

	public void stopAllActions() {
		actions.clear();
	}

	/** One frame of this node's timers and actions, dt seconds long. */
	void tick(float dt) {
		for (Map.Entry<String, Timer> entry : new ArrayList<Map.Entry<String, Timer>>(timers.entrySet())) {
			Timer timer = entry.getValue();
			if (timers.get(entry.getKey()) != timer)
				continue;
			timer.elapsed += dt;
			if (timer.elapsed >= timer.interval) {
				float elapsed = (float) timer.elapsed;
				timer.elapsed = 0;
				invoke(this, timer.method, elapsed);
			}
		}
		for (CCAction action : new ArrayList<CCAction>(actions)) {
			if (actions.contains(action) && action.step(dt))
				actions.remove(action);
		}
	}

	/** Calls a method found by name, passing on what it throws. */
	public static void invoke(Object target, Method method, Object... args) {
		try {
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}

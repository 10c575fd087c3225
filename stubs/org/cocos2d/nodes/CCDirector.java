// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * Runs the scenes. Its frame loop is a Handler on the main looper: each frame first carries out
 * the scene changes asked for since the last one, then steps the timers and actions of the running
 * scene's nodes by the animation interval.
 */
public class CCDirector {
	private static final CCDirector sharedDirector = new CCDirector();

	Context context;
	private CGSize winSize = CGSize.make(0, 0);
	private float animationInterval = 1.0f / 60;
	private boolean paused;
	private Handler handler;
	private final List<CCScene> scenes = new ArrayList<CCScene>();
	private final List<Runnable> pending = new ArrayList<Runnable>();
	private CCMenuItem touchedItem;

	private final Runnable frame = new Runnable() {
		public void run() {
			mainLoop();
			if (handler != null)
				handler.postDelayed(this, (long) (animationInterval * 1000));
		}
	};

	public static CCDirector sharedDirector() {
		return sharedDirector;
	}

	/** Takes the window size from the view's display metrics. */
	public void attachInView(View view) {
		context = view.getContext();
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		winSize = CGSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	public void setDisplayFPS(boolean show) {
	}

	public void setAnimationInterval(double seconds) {
		animationInterval = (float) seconds;
	}

	public CGSize winSize() {
		return CGSize.make(winSize.width, winSize.height);
	}

	/** Flips y against the window height: view space (y down) to GL space (y up). */
	public CGPoint convertToGL(CGPoint pt) {
		return CGPoint.ccp(pt.x, winSize.height - pt.y);
	}

	public CCScene getRunningScene() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	/** Starts the scene at once, and the frame loop with it. */
	public void runWithScene(CCScene scene) {
		enter(scene);
		if (handler != null)
			handler.removeCallbacks(frame);
		handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(frame, (long) (animationInterval * 1000));
	}

	public void replaceScene(final CCScene scene) {
		pending.add(new Runnable() {
			public void run() {
				leave(true);
				enter(scene);
			}
		});
	}

	public void pushScene(final CCScene scene) {
		pending.add(new Runnable() {
			public void run() {
				leave(false);
				enter(scene);
			}
		});
	}

	public void popScene() {
		pending.add(new Runnable() {
			public void run() {
				leave(true);
				if (!scenes.isEmpty())
					getRunningScene().onEnter();
			}
		});
	}

	private void leave(boolean remove) {
		CCScene scene = getRunningScene();
		if (scene == null)
			return;
		scene.onExit();
		if (remove) {
			scenes.remove(scenes.size() - 1);
			scene.cleanup();
		}
	}

	private void enter(CCScene scene) {
		scenes.add(scene);
		scene.onEnter();
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	/** Leaves and clears every scene and stops the frame loop. */
	public void end() {
		pending.clear();
		leave(false);
		for (CCScene scene : scenes)
			scene.cleanup();
		scenes.clear();
		touchedItem = null;
		if (handler != null)
			handler.removeCallbacks(frame);
		handler = null;
	}

	void mainLoop() {
		while (!pending.isEmpty())
			pending.remove(0).run();
		CCScene scene = getRunningScene();
		if (paused || scene == null)
			return;
		List<CCNode> nodes = new ArrayList<CCNode>();
		collect(scene, nodes, false);
		for (CCNode node : nodes)
			node.tick(animationInterval);
	}

	private static void collect(CCNode node, List<CCNode> nodes, boolean visibleOnly) {
		if (visibleOnly && !node.getVisible())
			return;
		nodes.add(node);
		for (CCNode child : node.getChildren())
			collect(child, nodes, visibleOnly);
	}

	/**
	 * A press on a visible, enabled item of a visible menu selects it, and the release over it
	 * activates it. Any other touch goes to the touch-enabled layers.
	 */
	public void dispatchTouch(MotionEvent event) {
		CCScene scene = getRunningScene();
		if (scene == null)
			return;
		CGPoint pt = convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchedItem = itemAt(scene, pt);
			if (touchedItem != null) {
				touchedItem.selected();
				return;
			}
		} else if (touchedItem != null) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				CCMenuItem item = touchedItem;
				touchedItem = null;
				item.unselected();
				if (action == MotionEvent.ACTION_UP && item == itemAt(scene, pt))
					item.activate();
			}
			return;
		}
		List<CCNode> nodes = new ArrayList<CCNode>();
		collect(scene, nodes, false);
		for (CCNode node : nodes) {
			if (!(node instanceof CCLayer) || !((CCLayer) node).isTouchEnabled())
				continue;
			CCLayer layer = (CCLayer) node;
			if (action == MotionEvent.ACTION_DOWN)
				layer.ccTouchesBegan(event);
			else if (action == MotionEvent.ACTION_MOVE)
				layer.ccTouchesMoved(event);
			else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				layer.ccTouchesEnded(event);
		}
	}

	private static CCMenuItem itemAt(CCScene scene, CGPoint pt) {
		List<CCNode> nodes = new ArrayList<CCNode>();
		collect(scene, nodes, true);
		for (int i = nodes.size() - 1; i >= 0; i--) {
			if (!(nodes.get(i) instanceof CCMenu))
				continue;
			CCMenu menu = (CCMenu) nodes.get(i);
			CGPoint local = menu.convertToNodeSpace(pt);
			List<CCNode> items = menu.getChildren();
			for (int j = items.size() - 1; j >= 0; j--) {
				CCNode node = items.get(j);
				if (node instanceof CCMenuItem && node.getVisible() && ((CCMenuItem) node).isEnabled()
						&& CGRect.containsPoint(node.getBoundingBox(), local))
					return (CCMenuItem) node;
			}
		}
		return null;
	}
}

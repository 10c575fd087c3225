package com.dorleno;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvonia.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Launches GameActivity as the launcher would and drives it as a player: taps, drags, time. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void finish() {
		if (controller != null)
			controller.pause().stop().destroy();
	}

	protected void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected CCScene scene() {
		return CCDirector.sharedDirector().getRunningScene();
	}

	protected <T> T find(Class<T> type) {
		for (CCNode node : nodes(scene()))
			if (type.isInstance(node))
				return type.cast(node);
		return null;
	}

	protected static List<CCNode> nodes(CCNode root) {
		List<CCNode> nodes = new ArrayList<>();
		nodes.add(root);
		for (CCNode child : root.getChildren())
			nodes.addAll(nodes(child));
		return nodes;
	}

	/** The strings of the visible labels of the running scene. */
	protected List<String> labels() {
		List<String> strings = new ArrayList<>();
		for (CCNode node : nodes(scene()))
			if (node instanceof CCLabel && shown(node))
				strings.add(((CCLabel) node).getString());
		return strings;
	}

	protected static boolean shown(CCNode node) {
		for (CCNode n = node; n != null; n = n.getParent())
			if (!n.getVisible())
				return false;
		return true;
	}

	/** The view point of a node's centre. */
	protected static float[] screenPoint(CCNode node) {
		CGSize size = node.getContentSize();
		CGPoint gl = node.convertToWorldSpace(CGPoint.ccp(size.width / 2, size.height / 2));
		return new float[] { gl.x, CCDirector.sharedDirector().winSize().height - gl.y };
	}

	protected void touch(int action, float[] pt) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, pt[0], pt[1], 0);
		// ArchSurfaceView does not hand its attributes on, so it is found as the layout's first child.
		((ViewGroup) activity.findViewById(R.id.mainlayout)).getChildAt(0).dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps a node, then lets a few frames pass. */
	protected void tap(CCNode node) {
		float[] pt = screenPoint(node);
		touch(MotionEvent.ACTION_DOWN, pt);
		touch(MotionEvent.ACTION_UP, pt);
		idle(0.2);
	}

	protected void tapView(View view) {
		view.performClick();
		idle(0.2);
	}

	protected View view(int id) {
		return activity.findViewById(id);
	}

	/** Clicks a row of the list with this id as a tap would; returns the list's row count. */
	protected int clickRow(int listId, int position) {
		ListView list = (ListView) view(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		idle(0.2);
		return list.getCount();
	}

	protected AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected void answer(int button) {
		dialog().getButton(button).performClick();
		idle(0.2);
	}

	/** Main menu, then the given button of it (0 Single Player, 1 Option, 2 Multi Player). */
	protected void mainMenu(int button) {
		idle(2.5);
		tap(find(MainMenuLayer.class).getChildren().get(1).getChildren().get(button));
	}

	protected GameLayer startGame() {
		mainMenu(0);
		return find(GameLayer.class);
	}

	protected GameState state() {
		return activity.m_pGameUtility.getCurrGameState();
	}

	/** Presses the puller and drags the hand by (dx, dy) design units, without releasing. */
	protected float[] aim(GameLayer game, float dx, float dy) {
		float[] pt = screenPoint(game.m_pimgPuller);
		touch(MotionEvent.ACTION_DOWN, pt);
		for (int i = 1; i <= 5; i++) {
			idle(0.05);
			touch(MotionEvent.ACTION_MOVE, new float[] { pt[0] + dx * G.fscale * i / 5, pt[1] - dy * G.fscale * i / 5 });
		}
		idle(0.3);
		return new float[] { pt[0] + dx * G.fscale, pt[1] - dy * G.fscale };
	}

	/** Aims, releases, and waits for the flight and the report. */
	protected void shoot(GameLayer game, float dx, float dy) {
		touch(MotionEvent.ACTION_UP, aim(game, dx, dy));
		idle(1.8);
	}

	protected static String image(CCNode item) {
		return ((CCMenuItemImage) item).getShownImage().getTexture().getName();
	}

	protected static String texture(CCSprite sprite) {
		return sprite.getTexture().getName();
	}
}

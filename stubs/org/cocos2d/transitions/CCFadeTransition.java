// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

/** A scene that, after its duration, has the director replace it with the scene it was given. */
public class CCFadeTransition extends CCScene {
	private final CCScene inScene;

	public static CCFadeTransition transition(float duration, CCScene scene) {
		return new CCFadeTransition(duration, scene);
	}

	protected CCFadeTransition(float duration, CCScene scene) {
		inScene = scene;
		schedule("finish", duration);
	}

	public void finish(float dt) {
		unscheduleAllSelectors();
		CCDirector.sharedDirector().replaceScene(inScene);
	}
}

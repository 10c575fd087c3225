/*
 * Checks the launch flow: a SplashLayer is found at once, and a MainMenuLayer after idle(2.5),
 * whose single CCMenu holds three items with a fixed order of y and fixed image paths.
 */
package com.dorleno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

public class StartTest extends AppTest {
	@Test
	public void launchShowsSplashThenMainMenu() {
		assertNotNull(find(SplashLayer.class));
		idle(2.5);
		assertNotNull(find(MainMenuLayer.class));
		List<CCNode> items = find(CCMenu.class).getChildren();
		assertEquals(3, items.size());
		float[] single = screenPoint(items.get(0)), option = screenPoint(items.get(1)), multi = screenPoint(items.get(2));
		// Index 1 of each point is y, so the first item must have the smallest y and the third the
		// largest.
		assertTrue(single[1] < option[1] && option[1] < multi[1]);
		assertEquals("Images/single player1.png", image(items.get(0)));
		assertEquals("Images/option1.png", image(items.get(1)));
		assertEquals("Images/Multi Player1.png", image(items.get(2)));
	}
}

// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;

/** Holds menu items; the director hands it the presses on them. */
public class CCMenu extends CCLayer {
	public static CCMenu menu(CCMenuItem... items) {
		CCMenu menu = new CCMenu();
		for (CCMenuItem item : items)
			menu.addChild(item);
		return menu;
	}

	/** Stacks the items, first on top, centred on the menu's position. */
	public void alignItemsVertically(float padding) {
		float height = -padding;
		for (CCNode child : getChildren())
			height += child.getContentSize().height * child.getScale() + padding;
		float y = height / 2;
		for (CCNode child : getChildren()) {
			float h = child.getContentSize().height * child.getScale();
			child.setPosition(0, y - h / 2);
			y -= h + padding;
		}
	}
}

// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

/** Shows one of its items; activating it moves to the next one before calling the target. */
public class CCMenuItemToggle extends CCMenuItem {
	private final CCMenuItem[] items;
	private int selectedIndex = -1;

	public static CCMenuItemToggle item(CCNode target, String selector, CCMenuItem... items) {
		return new CCMenuItemToggle(target, selector, items);
	}

	protected CCMenuItemToggle(CCNode target, String selector, CCMenuItem[] items) {
		super(target, selector);
		this.items = items;
		for (CCMenuItem item : items) {
			item.setAnchorPoint(0, 0);
			item.setPosition(0, 0);
			addChild(item);
		}
		setSelectedIndex(0);
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		for (int i = 0; i < items.length; i++)
			items[i].setVisible(i == index);
		setContentSize(items[index].getContentSize());
	}

	public int selectedIndex() {
		return selectedIndex;
	}

	@Override
	public void activate() {
		if (isEnabled_)
			setSelectedIndex((selectedIndex + 1) % items.length);
		super.activate();
	}
}

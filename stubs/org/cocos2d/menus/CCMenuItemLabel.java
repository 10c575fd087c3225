// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

/** An item of text; its size follows its label's text. */
public class CCMenuItemLabel extends CCMenuItem {
	private final CCLabel label;

	public static CCMenuItemLabel item(CCLabel label, CCNode target, String selector) {
		return new CCMenuItemLabel(label, target, selector);
	}

	protected CCMenuItemLabel(CCLabel label, CCNode target, String selector) {
		super(target, selector);
		this.label = label;
		label.setAnchorPoint(0, 0);
		addChild(label);
	}

	public CCLabel getLabel() {
		return label;
	}

	@Override
	public CGSize getContentSize() {
		return label.getContentSize();
	}
}

// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/** A line of text; it sizes itself from the text and the font size. */
public class CCLabel extends CCNode {
	private final float fontSize;
	private String string;

	public static CCLabel makeLabel(String string, String fontName, float fontSize) {
		return new CCLabel(string, fontSize);
	}

	protected CCLabel(String string, float fontSize) {
		this.fontSize = fontSize;
		setAnchorPoint(0.5f, 0.5f);
		setString(string);
	}

	public void setString(String string) {
		this.string = string;
		setContentSize(CGSize.make(string.length() * fontSize * 0.6f, fontSize));
	}

	public String getString() {
		return string;
	}

	/** Drawing only, and nothing is drawn. */
	public void setColor(ccColor3B color) {
	}
}

// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.types;

public class CGRect {
	public CGPoint origin;
	public CGSize size;

	public static CGRect make(float x, float y, float width, float height) {
		CGRect rect = new CGRect();
		rect.origin = CGPoint.ccp(x, y);
		rect.size = CGSize.make(width, height);
		return rect;
	}

	/** The lower and left edges are inside, the upper and right ones outside. */
	public static boolean containsPoint(CGRect rect, CGPoint pt) {
		return pt.x >= rect.origin.x && pt.y >= rect.origin.y
				&& pt.x < rect.origin.x + rect.size.width && pt.y < rect.origin.y + rect.size.height;
	}
}

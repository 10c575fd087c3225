// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.types;

/** A point in GL space, y up. */
public class CGPoint {
	public float x;
	public float y;

	public static CGPoint ccp(float x, float y) {
		CGPoint pt = new CGPoint();
		pt.x = x;
		pt.y = y;
		return pt;
	}

	public static CGPoint make(float x, float y) {
		return ccp(x, y);
	}

	public static CGPoint zero() {
		return new CGPoint();
	}

	public static boolean equalToPoint(CGPoint a, CGPoint b) {
		return a.x == b.x && a.y == b.y;
	}
}

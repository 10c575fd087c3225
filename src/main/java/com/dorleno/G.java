/*
 * Holds global screen-scaling and sound state. init reads the window size once and derives two
 * values: a scale that fits the 640×960 design canvas to the real width, and a vertical margin
 * that centres it. getLayoutParams and getSupposedPoint convert between design and screen
 * coordinates with those values, so init must run before either is used. The sound helpers play
 * through the cocos2d SoundEngine.
 */
package com.dorleno;

import android.widget.RelativeLayout;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class G {
	public static CGSize supposedSize;
	public static CGPoint supposedCenterPos;
	public static CGPoint realCenterPos;
	public static float fscale;
	public static float m_fTopMargin;

	public static final float SUPPOSED_WIN_WIDTH = 640;
	public static final float SUPPOSED_WIN_HEIGHT = 960;
	
	public final static int MAIN_PLAYER = 0;
	public final static int TEMP_PLAYER = 1;
	public static SoundEngine sndEngine;
	public static GameActivity _activity;
	
	public static void init() {
		CGSize size = CCDirector.sharedDirector().winSize();

		realCenterPos = CGPoint.ccp(size.width / 2, size.height / 2);
		// Example: a 720×1280 screen gives fscale 1.125 and a scaled height of 1080, so
		// m_fTopMargin is (1280−1080)/2 = 100. A 768×1024 screen gives a margin of −64.
		fscale = size.width / SUPPOSED_WIN_WIDTH;
		supposedSize = CGSize.make(SUPPOSED_WIN_WIDTH, SUPPOSED_WIN_HEIGHT);
		supposedCenterPos = CGPoint.ccp(SUPPOSED_WIN_WIDTH/2, SUPPOSED_WIN_HEIGHT/2);
		m_fTopMargin = (size.height - fscale * SUPPOSED_WIN_HEIGHT) / 2;

		sndEngine = SoundEngine.sharedEngine();
		_activity = GameActivity.getSharedActivity();
		bInitialized = true;
	}
	
	public static RelativeLayout.LayoutParams getLayoutParams(int l, int t, int w, int h) {
		// Example with fscale 1.125 and margin 100: (300, 288, 230, 76) becomes width 258, height
		// 85, left 337 and top 424, each value truncated to int.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams((int)(w * fscale), (int)(h * fscale));
		rl.setMargins((int)(l * fscale), (int)(t * fscale + m_fTopMargin), 0, 0);
		return rl;
	}

	public static CGPoint getSupposedPoint(CGPoint pt) {
		// Inverts the layer mapping: it subtracts the margin, then divides by the scale.
		return CGPoint.ccp(pt.x / fscale, (pt.y - m_fTopMargin) / fscale);
	}

	/**
	 * Lets stopSound skip the engine calls until init has assigned sndEngine.
	 */
	public static boolean bInitialized = false;

	public static void loadSound(int sndResId, boolean loop) {
		loadSound(sndResId, MAIN_PLAYER, loop);
	}
	
	public static void loadSound(int nSndResId, int nPlayerId)
	{
		loadSound(nSndResId, nPlayerId, false);
	}
	
	/** The main player loops as the caller asks; effects play once. */
	private static void loadSound(int nSndResId, int nPlayerId, boolean loop)
	{
		// Nothing plays while the sound setting is off.
		if (!_activity.m_pGameUtility.m_bSound)
			return;
		try
		{
			if(nPlayerId == MAIN_PLAYER)
			{
				sndEngine.playSound(_activity, nSndResId, loop);
			}
			else if(nPlayerId == TEMP_PLAYER)
			{
				sndEngine.playEffect(_activity, nSndResId);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void stopSound() {
		if (bInitialized) {
			sndEngine.realesAllSounds();
			sndEngine.realesAllEffects();
		}

	}
	
}

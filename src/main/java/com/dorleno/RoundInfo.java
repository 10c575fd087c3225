/*
 * Plain data holder for one round's settings: target geometry, image names for the target, arrow,
 * arm and backgrounds, a movement flag and the round number.
 */
package com.dorleno;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class RoundInfo
{
	public CGPoint m_ptTargetCenter;
	public CGPoint m_ptImageCenter;
	public float m_nTargetRadius;
	public CGSize m_TargetImageSize;
	public String m_pstrTarget;
	public boolean m_bTargetMove = false;
	public int m_nRoundNum = 0;
	
	public String m_pstrArrow;
	public String m_pstrArm;
	public String m_pstrTopBG;
	public String m_pstrBottomBG;
}

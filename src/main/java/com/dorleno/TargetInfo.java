/*
 * Holds one target's image size, image centre, hit-circle centre and radius, name and sky flag,
 * all set once by the constructor in that argument order.
 */
package com.dorleno;

public class TargetInfo {
	public float m_nWidth;
	public float m_nHeight;
	public float m_nImageCenterX;
	public float m_nImageCenterY;
	
	public float m_nTargetCenterX;
	public float m_nTargetCenterY;
	public float m_nTargetRadius;
	
	public String m_pName;
	public boolean m_bSky;

	public TargetInfo(String pName, boolean bSky, float nWidth, float nHeight, float nImageCenterX, float nImageCenterY, float nTargetCenterX, float nTargetCenterY, float nTargetRadius) {
		m_pName = pName;
		m_bSky = bSky;
		m_nWidth = nWidth;
		m_nHeight = nHeight;
		m_nImageCenterX = nImageCenterX;
		m_nImageCenterY = nImageCenterY;
		m_nTargetCenterX = nTargetCenterX;
		m_nTargetCenterY = nTargetCenterY;
		m_nTargetRadius = nTargetRadius;
	}
}

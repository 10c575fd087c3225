package com.dorleno;

/**
 * Plain holder for a point with whole-number coordinates: a hand path step or a hit mark.
 */
public class SPoint {
	public int m_nX;
	public int m_nY;
}

/*
 * Holds one player's per-game state; init resets every field, and the constructor calls it.
 */
package com.dorleno;

import java.util.Vector;

public class GameState {
	public boolean m_bOk;
	public int m_nCurrArrowNum;
	public float m_fRemainArrowCount;
	public int m_nPoint;
	public int m_nTotalPoint;
	public Vector<SPoint> m_pArrayPoint;
	
	public GameState() {
		init();
	}
	
	public void init() {
		m_bOk = false;
		m_nCurrArrowNum = 1;
		// −1 marks the count as not yet set; getRemainArrowCount reports it as 0.
		m_fRemainArrowCount = -1;
		m_nPoint = 0;
		m_nTotalPoint = 0;
		m_pArrayPoint = new Vector<SPoint>(0);
	}
}

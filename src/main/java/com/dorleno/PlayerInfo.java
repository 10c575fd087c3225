/*
 * Holds one player's name, country and game state; initGame resets the state, keeps the running
 * total unless told otherwise, and sets the remaining arrows to 10.
 */
package com.dorleno;

public class PlayerInfo {
	public String m_pstrName;
	public String m_pstrCountry;
	public GameState m_pGameState;
	
	public PlayerInfo() {
		m_pstrName = "";
		m_pstrCountry = "";
		m_pGameState = new GameState();
	}
	public void initGame(boolean bMultiPlay, boolean bInitTotal) {
		int nTempTotal = m_pGameState.m_nTotalPoint;
		m_pGameState.init();
		
		if(!bInitTotal) {
			m_pGameState.m_nTotalPoint = nTempTotal;
		}
		
		m_pGameState.m_fRemainArrowCount = 10;
	}
	
}

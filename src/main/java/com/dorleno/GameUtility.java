/*
 * Holds the game's shared settings and session state: the player list, the per-round layouts,
 * sound options and the best score. The constructor sets defaults and then loads saved values from
 * the activity's SharedPreferences. If no players were saved, it adds a placeholder player, then
 * builds the round list. initRoundInfo builds three fixed rounds when m_bMultiPlay is set and
 * eight rounds taken in order from the target table otherwise, so initGame has to set the mode
 * before checkPlayer rebuilds the rounds. writeEnvironment saves the same keys that
 * readEnvironment loads, and playSound and stopSound drive a single MediaPlayer.
 */
package com.dorleno;

import android.content.SharedPreferences;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.Vector;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class GameUtility 
{
	/**
	 * These are modulo divisors and loop bounds for setRoundInfo and initRoundInfo. Each must not
	 * exceed the length of its matching path array or target table, or an index runs past the end.
	 */
	public static final int BOTTOMBG_NUM = 8;
	public static final int TOPBG_NUM = 8;
	public static final int ARROW_NUM = 3;
	public static final int HAND_NUM = 3;
	public static final int TARGET_NUM = 8;
	
	public boolean m_bIdiomPhone;
	
	String[] m_pArrayTopBG = {"Images/topBG1.png", "Images/topBG2.png", "Images/topBG3.png", "Images/topBG4.png",
			"Images/topBG5.png", "Images/topBG6.png", "Images/topBG7.png", "Images/topBG8.png"}; 
	int m_nTempTopBGIndex;
	String[] m_pArrayBottomBG = {"Images/bottomBG1.png", "Images/bottomBG2.png", "Images/bottomBG3.png",
			"Images/bottomBG4.png", "Images/bottomBG5.png", "Images/bottomBG6.png", "Images/bottomBG7.png",
			"Images/bottomBG8.png"};
	int m_nTempBottomBGIndex;
	String[] m_pArrayHand = {"Images/hand1.png", "Images/hand1.png", "Images/hand1.png"};
	String[] m_pArrayArrow = {"Images/arrow.png", "Images/arrow.png", "Images/arrow.png"};
	
	/**
	 * A single player is shared by playSound and stopSound, so only one sound plays at a time.
	 */
	MediaPlayer mp=new MediaPlayer();
	
	/**
	 * This round number is 1-based, and the main menu callbacks set it back to 1 when a game
	 * starts.
	 */
	public int m_nRound = 1 ;           
	public boolean m_bMultiPlay ;
	
	/**
	 * This is an index into m_pArrayPlayerInfo that getCurrGameState uses to choose whose state to
	 * return.
	 */
	public int m_nPlayerNum ;
	
	public boolean m_bSound;
	public float m_fVolume;
	
	public Vector<RoundInfo> m_pArrayRoundInfo;
	public Vector<PlayerInfo> m_pArrayPlayerInfo;
	/**
	 * This value is persisted under the "Max Point" key.
	 */
	public int m_nMaxPoint;
	public String currentLeaderBoard;
	
	final public static int SINGLE_PLAYER_ROUND_COUNT = 8;
	final public static int MULTI_PLAYER_ROUND_COUNT = 3;
	
	final public static int SINGLE_PLAYER_ARROW_COUNT = 10; 
	final public static int MULTI_PLAYER_ARROW_COUNT = 10 ;
	
	/**
	 * readEnvironment and writeEnvironment both open preferences under this name, so changing it
	 * orphans saved data.
	 */
	final public static String  PREFS_NAME = "MyPrefsFile" ;
	
	/**
	 * The table is indexed by target number 0 to 7. setRoundInfo copies the name, sky flag,
	 * centers, size and radius of one entry into a RoundInfo, and single-player round n uses entry
	 * n-1.
	 */
	final public static TargetInfo[]  TARGET_INFO_ARRAY_FOR_IPHONE = 
		{
			new TargetInfo( "Images/butterfly.png", false, 208, 160, 100, 100, 100, 100, 52), 
			new TargetInfo( "Images/butterfly.png", false, 208, 160, 100, 100, 100, 100, 52),
			new TargetInfo( "Images/parrot.png", false, 208, 160, 100, 100, 100, 100, 52),
			new TargetInfo( "Images/parrot.png", false, 208, 160, 100, 100, 100, 100, 52),
			new TargetInfo( "Images/eagle.png", false, 180, 140, 100, 100, 100, 100, 46),
			new TargetInfo( "Images/eagle.png", true, 180, 140, 100, 100, 100, 100, 46),
			new TargetInfo( "Images/owl.png", false, 152, 120, 100, 100, 100, 100, 40),
			new TargetInfo( "Images/owl.png", true, 152, 120, 100, 100, 100, 100, 40)
		};
	
	
	/**
	 * These are screen identifiers. The main menu stores MAIN_VIEW in GameLayer.snFromViewType
	 * before it starts a single-player game.
	 */
	final public static int ADDUSER_VIEW = 3;
	final public static int EDITUSER_VIEW =6;
	final public static int MAIN_VIEW = 1;
	final public static int OPTION_VIEW = 4;
	final public static int PLAYER_VIEW = 2;
	final public static int REPORT_VIEW = 5;
	
	
	public GameUtility()
	{
		m_bMultiPlay = false;
		m_nPlayerNum = 0;
		m_bSound = true;
		m_fVolume = 0.5f;
		m_pArrayRoundInfo = new Vector<RoundInfo>(0);
		m_pArrayPlayerInfo = new Vector<PlayerInfo>(0);
		// Read after the defaults and the vectors it fills, so the saved values win.
		readEnvironment();
		// With no saved players, this placeholder keeps m_pArrayPlayerInfo non-empty after
		// construction, so index 0 is valid.
		if( m_pArrayPlayerInfo.size() < 1 )
		{
			PlayerInfo pPlayerInfo = new PlayerInfo() ;       
			pPlayerInfo.m_pstrName = "anam";
			pPlayerInfo.m_pstrCountry = "ad";
			m_pArrayPlayerInfo.add( pPlayerInfo);
		}
		// m_bMultiPlay is still false here, so the first round list is the eight-round
		// single-player layout.
		initRoundInfo();
	}
	/**
	 * This sets the mode and resets every player's per-game state, passing bInitTotal through. It
	 * does not rebuild the rounds, so callers follow it with checkPlayer.
	 */
	void initGame( boolean bMultiPlay, boolean bInitTotal )
	{
		m_bMultiPlay = bMultiPlay; 
		
		for( int i = 0; i < m_pArrayPlayerInfo.size() ; i ++ )
		{
			PlayerInfo pPlayerInfo = m_pArrayPlayerInfo.get(i) ;
			pPlayerInfo.initGame(bMultiPlay, bInitTotal) ;
		}
	}
	
	/**
	 * This repeats the constructor's fallback for an empty player list, then rebuilds the rounds
	 * for whatever m_bMultiPlay is now.
	 */
	void checkPlayer()
	{
		if( m_pArrayPlayerInfo.size() < 1 )
		{
			PlayerInfo pPlayerInfo = new PlayerInfo() ;       
			pPlayerInfo.m_pstrName = "anam";
			pPlayerInfo.m_pstrCountry = "ad";
			m_pArrayPlayerInfo.add( pPlayerInfo);
		}
		initRoundInfo();
	}
	
	/**
	 * It returns null when the list is null, when m_nPlayerNum is at or past its size, or when
	 * that entry is null. A negative index would throw from get.
	 */
	synchronized GameState getCurrGameState()
	{
		GameState pGameState = null;
		
		if( m_pArrayPlayerInfo != null )
		{
			int nPlayerCount = m_pArrayPlayerInfo.size() ;
			if( m_nPlayerNum < nPlayerCount )
			{
				PlayerInfo pPlayerInfo = m_pArrayPlayerInfo.get(m_nPlayerNum );
				if( pPlayerInfo != null )
				{
					 pGameState = pPlayerInfo.m_pGameState   ;
				}
			}

		}
		return pGameState;
	}
	
	/**
	 * nRound is 1-based and cycles through the art arrays. For example, nRound 3 gives index
	 * (3-1)%8 = 2, which is topBG3.png and bottomBG3.png, and 2%3 = 2 for hand and arrow. nTarget
	 * must be 0 to 7, and nRound 0 yields index -1 and throws.
	 */
	void setRoundInfo(int nRound, int nTarget)
	{
		RoundInfo pInfo = new RoundInfo();
		pInfo.m_nRoundNum = nRound;
		
		pInfo.m_pstrTopBG = m_pArrayTopBG[ (nRound-1)%GameUtility.TOPBG_NUM ];
		pInfo.m_pstrBottomBG = m_pArrayBottomBG[ (nRound-1)%GameUtility.BOTTOMBG_NUM ];
		pInfo.m_pstrArm = m_pArrayHand[ (nRound-1)%GameUtility.HAND_NUM ];
		pInfo.m_pstrArrow = m_pArrayArrow[ (nRound-1)%GameUtility.ARROW_NUM ];
		
		pInfo.m_pstrTarget = TARGET_INFO_ARRAY_FOR_IPHONE[nTarget].m_pName;
		pInfo.m_bTargetMove = TARGET_INFO_ARRAY_FOR_IPHONE[nTarget].m_bSky;
		pInfo.m_ptTargetCenter = CGPoint.ccp(TARGET_INFO_ARRAY_FOR_IPHONE[nTarget].m_nTargetCenterX,
												TARGET_INFO_ARRAY_FOR_IPHONE[nTarget].m_nTargetCenterY);
		pInfo.m_ptImageCenter = CGPoint.ccp(TARGET_INFO_ARRAY_FOR_IPHONE[nTarget].m_nImageCenterX,
				TARGET_INFO_ARRAY_FOR_IPHONE[nTarget].m_nImageCenterY);
		
		pInfo.m_TargetImageSize = CGSize.make(TARGET_INFO_ARRAY_FOR_IPHONE[nTarget].m_nWidth, TARGET_INFO_ARRAY_FOR_IPHONE[nTarget].m_nHeight);
		pInfo.m_nTargetRadius = TARGET_INFO_ARRAY_FOR_IPHONE[nTarget].m_nTargetRadius;
				
		m_pArrayRoundInfo.add(pInfo);
	}
	
	void initRoundInfo()
	{
		// Clearing first keeps repeated calls from checkPlayer from appending duplicate rounds.
		m_pArrayRoundInfo.removeAllElements();
		Math.random();
		
		// Multiplayer uses table entries 2, 7 and 5 with matching backgrounds. Round 1 forces the
		// target still, while rounds 2 and 3 take the table's sky flag, which is true for both.
		if( m_bMultiPlay )
		{
			RoundInfo pInfo = new RoundInfo();
			
			pInfo.m_nRoundNum = 1;
			pInfo.m_pstrTopBG = m_pArrayTopBG[2];   // parrot
			pInfo.m_pstrBottomBG = m_pArrayBottomBG[2];
			pInfo.m_pstrArm = m_pArrayHand[0];
			pInfo.m_pstrArrow = m_pArrayArrow[0];
			pInfo.m_pstrTarget = TARGET_INFO_ARRAY_FOR_IPHONE[2].m_pName;
			pInfo.m_bTargetMove = false;
			pInfo.m_ptTargetCenter = CGPoint.ccp(TARGET_INFO_ARRAY_FOR_IPHONE[2].m_nTargetCenterX,
													TARGET_INFO_ARRAY_FOR_IPHONE[2].m_nTargetCenterY);
			pInfo.m_ptImageCenter = CGPoint.ccp(TARGET_INFO_ARRAY_FOR_IPHONE[2].m_nImageCenterX,
					TARGET_INFO_ARRAY_FOR_IPHONE[2].m_nImageCenterY);
			pInfo.m_TargetImageSize = CGSize.make(TARGET_INFO_ARRAY_FOR_IPHONE[2].m_nWidth, TARGET_INFO_ARRAY_FOR_IPHONE[2].m_nHeight);
			pInfo.m_nTargetRadius = TARGET_INFO_ARRAY_FOR_IPHONE[2].m_nTargetRadius;
			                         
			m_pArrayRoundInfo.add(pInfo);
			
			
			pInfo = new RoundInfo();
			
			pInfo.m_nRoundNum = 2;
			pInfo.m_pstrTopBG = m_pArrayTopBG[7];   // owl
			pInfo.m_pstrBottomBG = m_pArrayBottomBG[7];
			pInfo.m_pstrArm = m_pArrayHand[0];
			pInfo.m_pstrArrow = m_pArrayArrow[0];
			pInfo.m_pstrTarget = TARGET_INFO_ARRAY_FOR_IPHONE[7].m_pName;
			pInfo.m_bTargetMove = TARGET_INFO_ARRAY_FOR_IPHONE[7].m_bSky;
			pInfo.m_ptTargetCenter = CGPoint.ccp(TARGET_INFO_ARRAY_FOR_IPHONE[7].m_nTargetCenterX,
													TARGET_INFO_ARRAY_FOR_IPHONE[7].m_nTargetCenterY);
			pInfo.m_ptImageCenter = CGPoint.ccp(TARGET_INFO_ARRAY_FOR_IPHONE[7].m_nImageCenterX,
					TARGET_INFO_ARRAY_FOR_IPHONE[7].m_nImageCenterY);
			pInfo.m_TargetImageSize = CGSize.make(TARGET_INFO_ARRAY_FOR_IPHONE[7].m_nWidth, TARGET_INFO_ARRAY_FOR_IPHONE[7].m_nHeight);
			pInfo.m_nTargetRadius = TARGET_INFO_ARRAY_FOR_IPHONE[7].m_nTargetRadius;
			
			m_pArrayRoundInfo.add(pInfo);
			
			
			pInfo = new RoundInfo();
			pInfo.m_nRoundNum = 3;
			pInfo.m_pstrTopBG = m_pArrayTopBG[5];  // eagle
			pInfo.m_pstrBottomBG = m_pArrayBottomBG[5];
			pInfo.m_pstrArm = m_pArrayHand[0];
			pInfo.m_pstrArrow = m_pArrayArrow[0];
			pInfo.m_pstrTarget = TARGET_INFO_ARRAY_FOR_IPHONE[5].m_pName;
			pInfo.m_bTargetMove = TARGET_INFO_ARRAY_FOR_IPHONE[5].m_bSky;
			pInfo.m_ptTargetCenter = CGPoint.ccp(TARGET_INFO_ARRAY_FOR_IPHONE[5].m_nTargetCenterX,
													TARGET_INFO_ARRAY_FOR_IPHONE[5].m_nTargetCenterY);
			pInfo.m_ptImageCenter = CGPoint.ccp(TARGET_INFO_ARRAY_FOR_IPHONE[5].m_nImageCenterX,
					TARGET_INFO_ARRAY_FOR_IPHONE[5].m_nImageCenterY);
			pInfo.m_TargetImageSize = CGSize.make(TARGET_INFO_ARRAY_FOR_IPHONE[5].m_nWidth, TARGET_INFO_ARRAY_FOR_IPHONE[5].m_nHeight);
			pInfo.m_nTargetRadius = TARGET_INFO_ARRAY_FOR_IPHONE[5].m_nTargetRadius;
			
			m_pArrayRoundInfo.add(pInfo);
		}
		else
		{
			// Round i+1 uses target i, so rounds 1 to 8 walk the table in order, and only rounds 6
			// and 8 have a moving target.
			for(int i = 0; i< GameUtility.TARGET_NUM; i++)
			{
				setRoundInfo(i+1, i);
			}
		}
	}
	
	/**
	 * Players are stored as indexed keys such as "0Player Name" and "0Player Country" up to
	 * "Player Count", and a missing key reads as "". Loaded players are appended without clearing
	 * the list, so a second call would duplicate them.
	 */
	void readEnvironment()
	{
		 SharedPreferences settings =GameActivity.getSharedActivity().getSharedPreferences(PREFS_NAME, 0);
		 m_nMaxPoint = settings.getInt( "Max Point", 0 );
		 int nPlayerCount = settings.getInt("Player Count", 0);
		 
		 for( int i = 0; i < nPlayerCount; i ++ )
		 {
			 PlayerInfo pPlayerInfo = new PlayerInfo();
			 String pstrNameKey;
			 // These key formats must stay identical to writeEnvironment's, or saved players are
			 // not found.
			 pstrNameKey =  String.format("%dPlayer Name", i);
			 pPlayerInfo.m_pstrName = settings.getString(pstrNameKey, "");
			 
			 String pstrCountryKey;
			 pstrCountryKey = String.format( "%dPlayer Country", i);
			 pPlayerInfo.m_pstrCountry = settings.getString(pstrCountryKey, "");
			 m_pArrayPlayerInfo.add( pPlayerInfo );
		 }
		 m_bSound = settings.getBoolean( "Sound", true );
		 m_fVolume= settings.getFloat( "Volume", 0.5f );
	}
	
	 /**
	  * Every current player is written under indices 0 to count-1. Keys left from a larger earlier
	  * list remain stored but are never read, because readEnvironment stops at "Player Count".
	  */
	 void writeEnvironment()  
	{
		 	SharedPreferences settings =GameActivity.getSharedActivity().getSharedPreferences(PREFS_NAME, 0);
		    SharedPreferences.Editor editor = settings.edit();
		    
		    editor.putInt( "Max Point", m_nMaxPoint);
		    
			int nPlayerCount = m_pArrayPlayerInfo.size() ;
			editor.putInt("Player Count", nPlayerCount );

			for( int i = 0; i < nPlayerCount; i ++ )
			{
				PlayerInfo pPlayerInfo = m_pArrayPlayerInfo.get(i);
				String pstrNameKey = String.format("%dPlayer Name", i);
				editor.putString(pstrNameKey, pPlayerInfo.m_pstrName);
				
				String pstrCountryKey = String.format("%dPlayer Country", i);
				editor.putString(pstrCountryKey, pPlayerInfo.m_pstrCountry);
			}
			editor.putBoolean("Sound", m_bSound);
			editor.putFloat("Volume", m_fVolume);
			// commit writes the preferences synchronously on the calling thread.
			editor.commit();
	}
	 
	 /**
	  * There is one shared MediaPlayer, so starting a sound stops whatever is playing and resets
	  * it for the new source. fileName goes straight to setDataSource, so it must be a path or
	  * URI string. A sound that cannot be loaded is printed and not started.
	  */
	 public void playSound(String fileName, boolean loop) {
	     if (mp.isPlaying()) {
	       mp.stop();
	     }
	     mp.reset();

	     try {
	       mp.setDataSource(fileName);
	       // prepare blocks until the source is loaded, and looping is set only once the player is
	       // prepared.
	       mp.prepare();
	       mp.setLooping(loop);
	     } catch (IOException e) {
	       e.printStackTrace();
	       return;
	     }

	     mp.start();
	   }

	   /**
	    * This stops the shared player without resetting it; playSound resets it before it loads
	    * the next source.
	    */
	   public void stopSound() {
	     mp.stop();
	   }
}

/*
 * Hosts the game as one full-screen portrait activity and keeps a static reference that the layers
 * reach through getSharedActivity. It owns the GameUtility holding players, rounds and settings.
 * It gives the layers id-based helpers for native views in the main layout, builds the alert
 * dialogs they request by id, and forwards lifecycle events to the cocos2d director. The remaining
 * methods read or reset the current player's GameState and the current round's data.
 */
package com.dorleno;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lorvonia.R;

import java.util.Vector;

import org.cocos2d.nodes.CCDirector;

public class GameActivity extends Activity {
	private static GameActivity g_activity;
	public static GameActivity getSharedActivity() { return g_activity; } 

	public final static int GAME_GO_OUT = 0;
	public final static int GAME_TIME_OUT = 1;
	public final static int DELUSER_SELECT = 3;
	public final static int DELUSER_CONFIRM = 4;
	public final static int ADDUSER_NOUSER = 5;
	public final static int EDITUSER_INPUT_NAME = 6;
	
	public GameUtility	m_pGameUtility;
		
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned first so that code reached during setup can find the activity; a recreated
		// activity replaces the reference.
		g_activity = this;
		
        // Full screen settings
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
		setContentView(R.layout.main);
		
		m_pGameUtility = new GameUtility();
		// The saved volume reaches the sound engine before any screen plays.
		G.sndEngine.setSoundVolume(m_pGameUtility.m_fVolume);
		G.sndEngine.setEffectsVolume(m_pGameUtility.m_fVolume);
	}
	
	public void showCtrl(int id, boolean bShow) {
		// Throws NullPointerException when no view with that id is in the content view.
		findViewById(id).setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
	}
	
	public boolean isShowCtrl(int id) {
		return findViewById(id).getVisibility() == View.VISIBLE;
	}
	
	public void removeCtrl(int id) {
		RelativeLayout layout = (RelativeLayout)(findViewById(R.id.mainlayout));
		layout.removeView(findViewById(id));
	}
	
	public void onStart() {
		super.onStart();
	}
	
	@Override
	 public void onPause() {
		 super.onPause();
		 // Stops all sounds on pause and saves the settings. onResume resumes the director but
		 // does not restart sound.
		 CCDirector.sharedDirector().pause();
		 G.stopSound();
		 m_pGameUtility.writeEnvironment();
	}

	@Override
	 public void onResume() {
		 super.onResume();
		 CCDirector.sharedDirector().resume();
	}

	 @Override
	public void onDestroy() {
		 super.onDestroy();
		 CCDirector.sharedDirector().end();
	}

	/**
	 * Android builds each managed dialog once per id and reuses it on later showDialog calls.
	 * Button handlers schedule a named layer method on the cocos2d scheduler instead of running
	 * game logic in this UI-thread listener.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
        switch(id) {
        case GAME_GO_OUT:
            dialog = new AlertDialog.Builder(this)
                .setTitle("Go out")
                .setMessage("Are you sure want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	GameLayer.getInstance().schedule("gotoMainView");
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create();
            break;
        case GAME_TIME_OUT:
            dialog = new AlertDialog.Builder(this)
                .setTitle("Time out")
                .setMessage("Your arrow count is decreased!")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        GameLayer.getInstance().schedule("procTimeOut");
                   }
                })
                .create();
            break;
        case DELUSER_SELECT:
            dialog = new AlertDialog.Builder(this)
        .setTitle("Warning")
        .setMessage("Please Select Player!")
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) { }
        })
        .create();
            break;
        case DELUSER_CONFIRM:
            dialog = new AlertDialog.Builder(this)
                .setTitle("Delete Player")
                .setMessage("Are you sure want to delete selected player?")
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) { }
                })
                .setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        AddUserLayer.getInstance().schedule("deleteUser");
                   }
                })
                .create();
            break;
        case ADDUSER_NOUSER:
            dialog = new AlertDialog.Builder(this)
        .setTitle("Warning")
        .setMessage("No Player!")
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) { }
        })
        .create();
            break;
        case EDITUSER_INPUT_NAME:
            dialog = new AlertDialog.Builder(this)
        .setTitle("Warning")
        .setMessage("Please edit player name!")
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) { }
        })
        .create();
            break;
        default:
            // An unknown id yields null, so showDialog displays nothing for it.
            dialog = null;
        }
        return dialog;
    }

	/**
	 * Clamps the current player's count for display. Example: −1 (GameState's initial value) gives
	 * 0, 0.3 gives 1, and 2.5 stays 2.5, so any fractional remainder shows as at least one.
	 */
	public float getRemainArrowCount() {
		Vector<PlayerInfo> pArrayPlayerInfo = m_pGameUtility.m_pArrayPlayerInfo;

		// m_nPlayerNum indexes the player vector; an index out of range throws.
		PlayerInfo pPlayerInfo = pArrayPlayerInfo.get(m_pGameUtility.m_nPlayerNum);
		GameState pGameState = pPlayerInfo.m_pGameState;

		float fCount = pGameState.m_fRemainArrowCount;
		if (fCount < 0)
			fCount = 0;
		if (fCount > 0 && fCount < 1)
			fCount = 1;
		
		return fCount;
	}
	
	void initRemainArrowCount() {
		Vector<PlayerInfo> pArrayPlayerInfo = m_pGameUtility.m_pArrayPlayerInfo;
		
		PlayerInfo pPlayerInfo = pArrayPlayerInfo.get(m_pGameUtility.m_nPlayerNum);
		GameState pGameState = pPlayerInfo.m_pGameState;
		
		// Resets the current player's count to the multi-player or single-player constant,
		// depending on the mode.
		if (m_pGameUtility.m_bMultiPlay == true) {
			pGameState.m_fRemainArrowCount = GameUtility.MULTI_PLAYER_ARROW_COUNT;
		} else {
			pGameState.m_fRemainArrowCount = GameUtility.SINGLE_PLAYER_ARROW_COUNT;
		}
	}
	
	synchronized boolean getMoveTarget() {
		int nRound = m_pGameUtility.m_nRound;
		Vector<RoundInfo> pArrayRoundInfo = m_pGameUtility.m_pArrayRoundInfo;

		// m_nRound is 1-based, so round 1 reads element 0, and round 0 throws.
		RoundInfo pRoundInfo = pArrayRoundInfo.get(nRound - 1);
		return pRoundInfo.m_bTargetMove;
	}
	
	/**
	 * Empties every player's point history but leaves the scores untouched.
	 */
	void clearArrayPointHistory() {
		Vector<PlayerInfo> pArrayPlayerInfo = m_pGameUtility.m_pArrayPlayerInfo;

		int nPlayerCount = pArrayPlayerInfo.size();
		for ( int iPlayer=0; iPlayer<nPlayerCount; iPlayer++) {
			PlayerInfo pPlayerInfo = pArrayPlayerInfo.get(iPlayer);
			
			GameState pGameState = pPlayerInfo.m_pGameState;
			pGameState.m_pArrayPoint.removeAllElements();
		}	
	}
}

/*
 * Shows the multiplayer player roster: a cocos2d layer with four image buttons, plus an Android
 * ListView laid over the GL view that lists the player Vector held by the game utility. The button
 * callbacks add a player by pushing the edit scene, ask through dialogs before deleting, start a
 * game by replacing this scene with the game scene, or go back to the main menu. Every list change
 * runs on the UI thread through showTableCtrl, and the list is removed before each scene change
 * and rebuilt in onEnter. The highlighted row is kept in m_nSelection, which deleteUser uses as
 * the index to remove.
 */
package com.dorleno;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorvonia.R;

import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class AddUserLayer extends CCLayer {
	public  static final int    	MAINLABEL_TAG      			= 1;
	public  static final int    	SECONDLABEL_TAG    			= 2;
	public  static final int    	PHOTO_TAG          			= 3;
	
	public static final int ADD_STYLE 		= 1;
	public static final int DELETE_STYLE 	= 0;
	
    CCMenuItemImage 		m_pbtnAddUser;
    CCMenuItemImage 		m_pbtnDelUser;
    CCMenuItemImage 		m_pbtnStart;
    CCMenuItemImage 		m_pbtnOut;
    
    /**
     * The overlay list, or null while it is not on screen; null is what makes showTableCtrl(true)
     * build a new one.
     */
    ListView				m_ptblPlayer = null;
    
    /**
     * The same Vector object the game utility holds, not a copy, so rows removed here are gone
     * from the game's player list and the list adapter sees the change too.
     */
    Vector<PlayerInfo>		m_pArrayPlayerInfo;
    
    /**
     * Index of the highlighted row. setSelectHold sets it to 0 when no list exists; showing an
     * empty list and a delete set it to -1, which onDelUser treats as "nothing selected".
     */
    int						m_nSelection;
    /**
     * View id given to the list and used again to remove it from the activity.
     */
    static final int ID_USERS = 20;
    boolean			m_bStart;
    /**
     * Last constructed layer, set in the constructor; getInstance returns null until one exists.
     */
    static AddUserLayer 	g_instance;
    
    public static CCScene scene() {
        CCScene scene = CCScene.node();
        CCLayer layer = new AddUserLayer();
        scene.addChild(layer);

        return scene;
    }

	public static AddUserLayer getInstance() {
		return g_instance;
	}
	
    public AddUserLayer() {
		g_instance = this;
    	
    	// The button positions below are in design units, because the layer's scale also scales
    	// its children; the whole layer is shifted up by G.m_fTopMargin.
    	setScale (G.fscale);
		this.setAnchorPoint(0.0f, 0.0f);
		this.setPosition (0.0f, G.m_fTopMargin);
		
		CCSprite bg = CCSprite.sprite ("Images/background_MultiPlay.png");
		bg.setPosition (G.supposedCenterPos);
		this.addChild(bg);

		m_bStart = false;

		// The string names the method on this layer that the button calls, so renaming onAddUser
		// or the other callbacks without changing these strings breaks the buttons.
		m_pbtnAddUser = CCMenuItemImage.item ("Images/add1.png", "Images/add2.png", this, "onAddUser");
		m_pbtnAddUser.setPosition(180f, 743f);
		
		m_pbtnDelUser = CCMenuItemImage.item ("Images/delete1.png", "Images/delete2.png", this, "onDelUser");
		m_pbtnDelUser.setPosition(460f, 743f);			

		m_pbtnStart = CCMenuItemImage.item ("Images/start1_1.png", "Images/start1_2.png", this, "onStart");
		m_pbtnStart.setPosition(180f, 288f);			

		m_pbtnOut = CCMenuItemImage.item ("Images/back1.png", "Images/back2.png", this, "onOut");
		m_pbtnOut.setPosition(460f, 288f);			
		
		CCMenu menu = CCMenu.menu (m_pbtnAddUser, m_pbtnDelUser, m_pbtnStart, m_pbtnOut);
		menu.setPosition(0f, 0f);
		this.addChild(menu);
		
		// m_pArrayPlayerInfo must be set before showTableCtrl, because the task it posts reads the
		// Vector.
		GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
		m_pArrayPlayerInfo = pGameUtility.m_pArrayPlayerInfo;
		showTableCtrl (true);
    }

    public void onEnter () {
    	super.onEnter();
    	G.loadSound(R.raw.playerbg, true);
    	
    	// After the edit scene is popped, this rebuilds the list that onAddUser removed; on first
    	// entry the list from the constructor is reused and only the highlight is reset.
    	showTableCtrl (true);
    }
    
    public void onExit() {
		super.onExit();
		G.stopSound();
	}
    
    void dealloc () {
    	
    }
    /**
     * Android views may only be changed on the UI thread, so the work is posted there. Showing
     * reuses an existing list and resets the highlight to row 0, or to none (-1) when there are
     * no players.
     */
    void showTableCtrl (final boolean bShow) {
		GameActivity.getSharedActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (bShow) {
                	// Creating the list only when absent keeps repeated show calls from stacking a
                	// second list in the layout.
                	if (m_ptblPlayer == null)
                		m_ptblPlayer = createUserList (ID_USERS, 116, 234, 406, 340);
                	setSelectHold (m_pArrayPlayerInfo.isEmpty() ? -1 : 0);
        		}
                else {
                	// Cleared first so that a later setSelectHold falls back to selection 0 once
                	// the list is gone.
                	m_ptblPlayer = null;
                	GameActivity.getSharedActivity().removeCtrl(ID_USERS);
                }
            }			
		});
    }
    
    /**
     * Callback on add user button.
     *  
     * @param sender
     */
    public void onAddUser(Object sender) {
    	// The list is an Android view outside the cocos2d scene graph, so it has to be removed by
    	// hand or it would stay over the next scene.
    	showTableCtrl (false);
    	// pushScene keeps this scene underneath, so popping the edit scene brings the user back
    	// here and onEnter runs again.
    	CCDirector.sharedDirector().pushScene(EditUserLayer.scene());
    }

    /**
     * Callback on delete user button.
     *  
     * @param sender
     */
    public void onDelUser(Object sender) {
    	// -1 asks for a selection; any other value asks to confirm and restarts the background sound.
    	if (m_nSelection == -1) {
			GameActivity.getSharedActivity().runOnUiThread(new Runnable() {
	            public void run() {
	            	GameActivity.getSharedActivity().showDialog (GameActivity.DELUSER_SELECT);
	            }			
			});	
    	}
    	else {
			GameActivity.getSharedActivity().runOnUiThread(new Runnable() {
	            public void run() {
	            	GameActivity.getSharedActivity().showDialog (GameActivity.DELUSER_CONFIRM);
	            }			
			});	
            G.loadSound(R.raw.playerbg, true);
    	}
    }

    /**
     * Callback on out button.
     *  
     * @param sender
     */
    public void onOut(Object sender) {
    	showTableCtrl (false);
    	CCDirector.sharedDirector().replaceScene(MainMenuLayer.scene());
    }

    /**
     * Callback on start button.
     *  
     * @param sender
     */
    public void onStart(Object sender) {
		int nPlayerCount = m_pArrayPlayerInfo.size(); 
	    // With no players, say so and stay on this scene.
	    if (nPlayerCount < 1){
			GameActivity.getSharedActivity().runOnUiThread(new Runnable() {
	            public void run() {
	            	GameActivity.getSharedActivity().showDialog (GameActivity.ADDUSER_NOUSER);
	            }			
			});	
	    }
	    else {
			//Initialize game utility module.
	    	GameActivity.getSharedActivity().m_pGameUtility.initGame (true, true);
			
	    	m_bStart = true;
	    	
	    	// Tells GameLayer that the game was started from this screen.
	    	GameLayer.snFromViewType = GameUtility.ADDUSER_VIEW;
        	
	    	showTableCtrl (false);
	        CCDirector.sharedDirector().replaceScene(GameLayer.scene());
	    }
    }

    /**
     * Scheduled callback; unscheduling first makes it fire only once. The removal runs on the UI
     * thread so the Vector is not changed while the list draws from it. m_nSelection must be a
     * valid row index; afterwards it is -1, so a second delete asks for a selection first.
     */
    public void deleteUser(float dt) {
    	unschedule ("deleteUser");
		GameActivity.getSharedActivity().runOnUiThread(new Runnable() {
            public void run() {
            	m_pArrayPlayerInfo.removeElementAt (m_nSelection);
            	m_nSelection = -1;
            	m_ptblPlayer.invalidateViews();
            }			
		});	
    }
    @SuppressWarnings("deprecation")
	public ListView createUserList (int id, int l, int t, int w, int h) {
		Activity act = GameActivity.getSharedActivity(); 
		ListView listView = new ListView(act); 
		 
		RelativeLayout layout = (RelativeLayout) act.findViewById(R.id.mainlayout);
		layout.addView(listView);
		
		// All backgrounds and the cache colour hint are transparent so the game background shows
		// through the rows.
		listView.setBackgroundResource(android.R.color.transparent);
		listView.setBackgroundColor(Color.TRANSPARENT);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
		
		listView.setId (id);
		listView.setDividerHeight(0);
		listView.setItemsCanFocus(false); 
		layout.setGravity(Gravity.RIGHT);
		RelativeLayout.LayoutParams rl = G.getLayoutParams(l,t,w,h);
		listView.setLayoutParams(rl);
		listView.setVisibility(View.VISIBLE);
		
		listView.setAdapter(new EfficientAdapter(act, m_pArrayPlayerInfo, false)); 
		listView.setOnItemClickListener (new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setSelectHold (position);
			}
		});
		listView.setOnItemLongClickListener (new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press becomes an ordinary click, which reaches the click listener above
				// and selects the row; returning true consumes the long press.
				m_ptblPlayer.performItemClick(view, position, id);
				return true;
			}
		});
		return listView;
    }
    /**
     * Paints row pos with the list's selector drawable and clears every other visible row. It
     * checks all rows, but only rows on screen have a child view: with first visible position 3
     * and pos 5, child 2 is painted. Rows off screen give null and are skipped, and pos -1 clears
     * every row.
     */
    void setSelectHold (int pos) {
    	if (m_ptblPlayer == null)
    		m_nSelection = 0;
    	else {
        	m_nSelection = pos;
        	int nCnt = m_ptblPlayer.getCount();
        	
        	for (int i = 0; i < nCnt; ++i) {
        		// Child views are only the rows on screen, counted from the first visible one.
        		View view = m_ptblPlayer.getChildAt(i - m_ptblPlayer.getFirstVisiblePosition());
        		if (view != null) {
            		if (i == pos)
            			view.setBackgroundDrawable(m_ptblPlayer.getSelector());
            		else
            			view.setBackgroundResource(android.R.color.transparent);
            		view.invalidate();
        		}
        	}    		
    	}
    }
}

/*
 * Builds the end-of-round report screen as a cocos2d layer, choosing one of three layouts from the
 * static snViewType, which callers set before calling scene(). The constructor also posts the
 * creation of a native Android ListView of the shared player records, hidden at first, and each
 * init method then shows or hides it. Each init method then draws a background, one button and
 * score labels, raises the stored high score, and calls initGame and resets the round counters on
 * the shared GameUtility. Pressing the button removes the list view, clears the point history and
 * switches to the main menu or, after a round transition, back to the game layer.
 */
package com.dorleno;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorvonia.R;

import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ReportLayer extends CCLayer
{
    /**
     * The three layouts that snViewType can select.
     */
    public static final int GAMEOVER_VIEW_TYPE 		= 0;
    public static final int TRANSLATIONROUND_VIEW_TYPE = 1;
    public static final int SUCCESS_VIEW_TYPE 			= 2;
    
    
    /**
     * Static, so it must be set before scene() builds the layer; both the constructor and onBtn
     * read it. Any value outside 0 to 2 gives a screen with only the hidden table and no sprites.
     */
    public static int snViewType = 0;
   
	/**
	 * The same Vector object that GameUtility holds, so the table adapter sees that list rather
	 * than a snapshot.
	 */
	Vector<PlayerInfo> m_pArrayPlayerInfo;
    
    public static CCScene scene()
    {
        CCScene scene = CCScene.node();
        
        CCLayer layer = new ReportLayer();
        scene.addChild(layer);
           
        return scene;
    }
    
    public ReportLayer()
    {
    	// Scaled by the global factor and shifted down by the top margin, the same way SplashLayer
    	// places itself.
    	this.setScale(G.fscale);
    	
        this.setAnchorPoint(0, 0);
        this.setPosition(0, G.m_fTopMargin);
    	
        GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
        
    	m_pArrayPlayerInfo = pGameUtility.m_pArrayPlayerInfo;

    	// Android views must be built on the UI thread. Both this post and the later one in
    	// showReportTable go through runOnUiThread, so the table is created before the init
    	// method's show or hide call runs.
    	GameActivity.getSharedActivity().runOnUiThread(new Runnable() { public void run() {

    		// The table sits at left 120, top 250, with a size of 400 by 316, in the units that
    		// G.getLayoutParams expects.
    		createReportTable(ID_REPORT_TABLE, 120, 250, 400, 316);
    		GameActivity.getSharedActivity().showCtrl(ID_REPORT_TABLE, false);
    	} });
    	   
        switch (snViewType) {
        case GAMEOVER_VIEW_TYPE:
              initGameOver();
              break;
        case TRANSLATIONROUND_VIEW_TYPE:
              initTranslationRound();
              break;
        case SUCCESS_VIEW_TYPE:
              initSuccess();
              break;
        default:
              break;
        }
	}
    
    public void onExit()
	{
		super.onExit();
		// Stops the looping music that the init method started with G.loadSound.
		G.stopSound();
	}
    
    void initGameOver()
    {
        GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
        Vector<PlayerInfo> pArrayPlayerInfo = pGameUtility.m_pArrayPlayerInfo;
        // The report is built for the player at index m_nPlayerNum, read before initGame and the
        // counter resets further down.
        PlayerInfo pPlayerInfo = pArrayPlayerInfo.elementAt(pGameUtility.m_nPlayerNum);
        GameState pGameState = pPlayerInfo.m_pGameState;
        boolean bMultiPlay = pGameUtility.m_bMultiPlay;
        
        CGSize size = G.supposedSize;
        
        // Bg
        CCSprite background;
        background = CCSprite.sprite("Images/game over.png");    
        background.setPosition(size.width / 2, size.height / 2);
 
        this.addChild(background);
        
        
        CCMenuItem itemNewGame_Up = CCMenuItemImage.item("Images/New game1.png", "Images/New game2.png", this, "onBtn");

        itemNewGame_Up.setPosition(size.width/2, 248);
        
        
        CCMenu menuNewGame = CCMenu.menu(itemNewGame_Up);
        menuNewGame.setPosition(0, 0);

        this.addChild(menuNewGame);
        
        // Shows the round and the arrows used so far. For example, round 3 with m_nCurrArrowNum 5
        // shows "3R - 4A". It is formatted before initGame runs below.
        CCLabel plblRound = CCLabel.makeLabel(String.format("%dR - %dA", pGameUtility.m_nRound, pGameState.m_nCurrArrowNum-1), "DroidSans", 36);
        plblRound.setColor(ccColor3B.ccRED);
        plblRound.setPosition(size.width / 2.0f, 760);
        this.addChild(plblRound);
        
        if(bMultiPlay) {
        	showReportTable(true);
        	int nPlayerCount = pArrayPlayerInfo.size();

            boolean bNewRecord = false;
            // Raises m_nMaxPoint to the highest total of any player. With a stored 50 and totals
            // 40, 70 and 60, it ends at 70 and the record label appears. A total equal to the old
            // maximum does not count as a record.
            for(int i = 0; i < nPlayerCount; i++) {
                PlayerInfo pPlayer = pArrayPlayerInfo.elementAt(i);
                GameState pState = pPlayer.m_pGameState;
                
                if(pState.m_nTotalPoint > pGameUtility.m_nMaxPoint) {
                	pGameUtility.m_nMaxPoint = pState.m_nTotalPoint;
                    bNewRecord = true;
                }
            }

            if(bNewRecord) {
                CCLabel plblMessage = CCLabel.makeLabel(String.format("New record : %d", pGameUtility.m_nMaxPoint), "DroidSans", 36);
                plblMessage.setColor(ccColor3B.ccBLUE);
                plblMessage.setPosition(size.width / 2.0f, 332);
                this.addChild(plblMessage);
            }            
        	
        	// Only after the labels are built is the game re-initialised, starting again from the
        	// first player in round 1.
        	pGameUtility.initGame(bMultiPlay, false);
        	pGameUtility.m_nPlayerNum = 0;		
    		pGameUtility.m_nRound = 1;

        } else {
        	showReportTable(false);

        	CCLabel plblPoint = CCLabel.makeLabel(String.format("%d Point", pGameState.m_nTotalPoint), "DroidSans", 34);
        	plblPoint.setColor(ccColor3B.ccBLACK);
        	plblPoint.setPosition(size.width / 2.0f, 632);
        	this.addChild(plblPoint);
        	
        	// Strict comparison, so matching the old high score shows no record message.
        	if(pGameState.m_nTotalPoint > pGameUtility.m_nMaxPoint)
        	{
        		pGameUtility.m_nMaxPoint = pGameState.m_nTotalPoint;

        		CCLabel plblMessage = CCLabel.makeLabel(String.format("New record : %d", pGameUtility.m_nMaxPoint), "DroidSans", 36);
        		plblMessage.setColor(ccColor3B.ccBLUE);
        		plblMessage.setPosition(size.width / 2.0f, 332);
        		this.addChild(plblMessage);
        	}
        	
            // Unlike the multiplayer branch, m_nPlayerNum is left unchanged here.
            pGameUtility.initGame(bMultiPlay, false);
        	pGameUtility.m_nRound = 1;		
        }
    	
        G.loadSound(R.raw.reportbg, true);
    }

    void initTranslationRound()
    {
    	GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
        Vector<PlayerInfo> pArrayPlayerInfo = pGameUtility.m_pArrayPlayerInfo;
        
        PlayerInfo pPlayerInfo = pArrayPlayerInfo.elementAt(pGameUtility.m_nPlayerNum);
        GameState pGameState = pPlayerInfo.m_pGameState;
        
        boolean bMultiPlay = pGameUtility.m_bMultiPlay;

        CGSize size = G.supposedSize;
        
        // Bg
        CCSprite background;
        background = CCSprite.sprite("Images/Success.png");    
        background.setPosition(size.width / 2, size.height / 2);
 
        this.addChild(background);
        
        CCMenuItem itemNewGame_Up = CCMenuItemImage.item("Images/start1.png", "Images/start2.png", this, "onBtn");
        itemNewGame_Up.setPosition(size.width / 2, 248);
        
        CCMenu menuNewGame = CCMenu.menu(itemNewGame_Up);
        menuNewGame.setPosition(0, 0);
        this.addChild(menuNewGame);

        // In single play, only this player's per-round fields are cleared and m_nTotalPoint is
        // kept, so the score carries into the next round.
        if(!bMultiPlay) {
        	showReportTable(false);
        	
        	CCLabel plblPoint = CCLabel.makeLabel(String.format("%d Point", pGameState.m_nTotalPoint), "DroidSans", 34);
        	plblPoint.setColor(ccColor3B.ccBLACK);
        	plblPoint.setPosition(size.width / 2.0f, 632);
        	this.addChild(plblPoint);
        	
        	pGameState.m_bOk = false;
        	pGameState.m_nPoint 		= 0;
        	pGameState.m_nCurrArrowNum 	= 1;
        	pGameState.m_pArrayPoint.removeAllElements();
        	pGameUtility.m_nRound++;
        } else {
        	showReportTable(true);
        	
        	// In multiplayer, initGame runs instead, and play restarts from player 0 with the
        	// round counter still moving forward.
        	pGameUtility.initGame(bMultiPlay, false);
        	pGameUtility.m_nPlayerNum = 0;	
        	pGameUtility.m_nRound++;
        }
        
        // Uses the playing music rather than the report music, since play continues after this
        // screen.
        G.loadSound(R.raw.playerbg, true);
    }

    /**
     * The same flow as initGameOver, but with the success background and without the round and
     * arrow label.
     */
    void initSuccess()
    {

    	GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
        Vector<PlayerInfo> pArrayPlayerInfo = pGameUtility.m_pArrayPlayerInfo;
        PlayerInfo pPlayerInfo = pArrayPlayerInfo.elementAt(pGameUtility.m_nPlayerNum);
        GameState pGameState = pPlayerInfo.m_pGameState;
        
        boolean bMultiPlay = pGameUtility.m_bMultiPlay;

        
    	
        CGSize size = G.supposedSize;
        
        
        // Bg
        CCSprite background;
        background = CCSprite.sprite("Images/Success.png");    
        background.setPosition(size.width / 2, size.height / 2);
 
        this.addChild(background);
        
        
        CCMenuItem itemNewGame_Up = CCMenuItemImage.item("Images/New game1.png", "Images/New game2.png", this, "onBtn");

        itemNewGame_Up.setPosition(size.width/2, 248);
        
        
        CCMenu menuNewGame = CCMenu.menu(itemNewGame_Up);
        menuNewGame.setPosition(0, 0);

        this.addChild(menuNewGame);
        
        if(bMultiPlay) {
        	showReportTable(true);
        	int nPlayerCount = pArrayPlayerInfo.size();

            boolean bNewRecord = false;
            for(int i = 0; i < nPlayerCount; i++) {
                PlayerInfo pPlayer = pArrayPlayerInfo.elementAt(i);
                GameState pState = pPlayer.m_pGameState;
                
                if(pState.m_nTotalPoint > pGameUtility.m_nMaxPoint) {
                	pGameUtility.m_nMaxPoint = pState.m_nTotalPoint;
                    bNewRecord = true;
                }
            }

            if(bNewRecord) {
                CCLabel plblMessage = CCLabel.makeLabel(String.format("New record : %d", pGameUtility.m_nMaxPoint), "DroidSans", 36);
                plblMessage.setColor(ccColor3B.ccBLUE);
                plblMessage.setPosition(size.width / 2.0f, 332);
                this.addChild(plblMessage);
            }            
        	
        	pGameUtility.initGame(bMultiPlay, false);
        	pGameUtility.m_nPlayerNum = 0;		
    		pGameUtility.m_nRound = 1;

        } else {
        	showReportTable(false);

        	CCLabel plblPoint = CCLabel.makeLabel(String.format("%d Point", pGameState.m_nTotalPoint), "DroidSans", 34);
        	plblPoint.setColor(ccColor3B.ccBLACK);
        	plblPoint.setPosition(size.width / 2.0f, 632);
        	this.addChild(plblPoint);
        	
        	if(pGameState.m_nTotalPoint > pGameUtility.m_nMaxPoint)
        	{
        		pGameUtility.m_nMaxPoint = pGameState.m_nTotalPoint;
        		CCLabel plblMessage = CCLabel.makeLabel(String.format("New record : %d", pGameUtility.m_nMaxPoint), "DroidSans", 36);
        		plblMessage.setColor(ccColor3B.ccBLUE);
        		plblMessage.setPosition(size.width / 2.0f, 332);
        		this.addChild(plblMessage);
        	}
        	
            pGameUtility.initGame(bMultiPlay, false);
        	pGameUtility.m_nRound = 1;		
        }
    	
        G.loadSound(R.raw.reportbg, true);
    }
    
    void dealloc()
    {
    	
    }
    
    // button events
    public void onBtn(Object sender)
    {
    	// Removes the native table on the UI thread before the cocos2d scene is replaced, so it
    	// does not stay over the next scene.
    	GameActivity.getSharedActivity().runOnUiThread(new Runnable() { public void run() {

    		GameActivity.getSharedActivity().removeCtrl(ID_REPORT_TABLE);
    	} });
    	
    	GameActivity.getSharedActivity().clearArrayPointHistory();

    	// The two checks are exclusive because snViewType is not changed here. The game-over and
    	// success screens both lead to the main menu.
    	if(snViewType == GAMEOVER_VIEW_TYPE || snViewType == SUCCESS_VIEW_TYPE) {
    		CCDirector.sharedDirector().replaceScene(MainMenuLayer.scene());
    	}

    	if(snViewType == TRANSLATIONROUND_VIEW_TYPE) {
    		// continue the game with the next round
    		GameLayer.snFromViewType = GameUtility.REPORT_VIEW;
    		CCDirector.sharedDirector().replaceScene(GameLayer.scene());
    	}
    	
    }

    /**
     * Posts the visibility change, because this is called from the cocos2d side while the view
     * belongs to the UI thread.
     */
    void showReportTable(final boolean bShow) {

    	GameActivity.getSharedActivity().runOnUiThread(new Runnable() {public void run() {
    		GameActivity.getSharedActivity().showCtrl(ID_REPORT_TABLE, bShow);
    	} });

    }
        
    /**
     * Adds a ListView to the activity's main RelativeLayout, sets its id so it can be found again
     * by showCtrl and removeCtrl, and fills it from m_pArrayPlayerInfo. It returns the view,
     * although the constructor ignores the result.
     */
    public ListView createReportTable(int id, int l, int t, int w, int h) {
    	Activity act = GameActivity.getSharedActivity();

    	ListView listView = new ListView(act);
    	RelativeLayout layout = (RelativeLayout) act.findViewById(R.id.mainlayout);
    	layout.addView(listView);
    	
    	listView.setBackgroundResource(android.R.color.white); 
    	
    	// The white background is set twice, first from a resource and then as ARGB 0xffffffff. A
    	// cache colour hint of 0 stops Android drawing a dark background while the list scrolls.
    	listView.setBackgroundColor(0xffffffff);
    	listView.setCacheColorHint(0);
    	listView.setDrawingCacheBackgroundColor(0x0);
    	
    	listView.setId(id);
    	listView.setDividerHeight(0);
    	listView.setItemsCanFocus( false );
    	    	
    	RelativeLayout.LayoutParams rl = G.getLayoutParams(l, t, w, h);
    	// Gravity is set on the parent layout, not on the list.
    	layout.setGravity(Gravity.RIGHT);
    	
    	listView.setLayoutParams(rl);

    	// By default, display the control
    	listView.setVisibility(View.VISIBLE);

    	// The list starts visible, but the constructor hides it straight after creation.
    	listView.setAdapter(new EfficientAdapter(act, m_pArrayPlayerInfo, true));

    	return listView;
    	
    }
    
    // data declaration
    public static final int ID_REPORT_TABLE =  30;
    
    public static final int MAINLABEL_TAG = 1;
    public static final int SECONDLABEL_TAG = 2;
    public static final int PHOTO_TAG = 3;

}

package com.dorleno;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class MainMenuLayer extends CCLayer 
{

	/**
	 Creates the scene that holds the main menu layer
	 */
	public static CCScene scene()
	{
		// Create the scene
		CCScene scene = CCScene.node();
		
		//
		// In addition to using the standard Cocos2d objects such as CCLayer
		// and CCSprite etc.. it's common for Android games to extend
		// the base objects. ( Like most Activity/Views ).
		//
		//extend Layer class so we can place code inside here
		CCLayer layer = new MainMenuLayer();
		
		// Add the layer to the scene
		scene.addChild(layer);
		
		return scene;
	}
	
    /**
     * The constructor for the MainMenuLayer
     */
    public MainMenuLayer() 
    {
		// The anchor is at (0, 0), so the scale is applied from the lower-left corner before the
		// layer is offset.
		this.setScale(G.fscale);
		this.setAnchorPoint(0, 0);
		this.setPosition(0, G.m_fTopMargin);
		
        /*
         * Center of the layout used for the background and the menu
         */
        CGPoint POSITION_BACKGROUND = G.supposedCenterPos;
        
        /*
         * Create the sprite to be the background
         */
        CCSprite bg = CCSprite.sprite("Images/Archer.png");

        /*
         * Sets the position of the sprite to be centered
         */
        bg.setPosition(POSITION_BACKGROUND);

        this.addChild(bg);
        
 		// Menu
 		// This creates the menu items and assigns their actions
    	CCMenuItem pbtnSinglePlayer = CCMenuItemImage.item("Images/single player1.png", "Images/single player2.png", this, "onSinglePlayer");
 		CCMenuItem pbtnMultiPlayer = CCMenuItemImage.item("Images/Multi Player1.png", "Images/Multi Player2.png", this, "onMultiPlayer");
 		CCMenuItem pbtnOption = CCMenuItemImage.item("Images/option1.png", "Images/option2.png", this, "onOption");

 		// Menu order sets the vertical order: single player, then option, then multi player.
 		CCMenu menu = CCMenu.menu(pbtnSinglePlayer, pbtnOption, pbtnMultiPlayer);

 		// Arrange the menu items vertically
 		menu.alignItemsVertically(20);
 		menu.setPosition(POSITION_BACKGROUND);

 		// add the menu to your scene
 		addChild(menu);

    }
    
    /**
     * The single player menu item callback function
     * 
     * @param sender
     *            menu item that was clicked
     * 
     */
    public void onSinglePlayer(Object sender) 
    {
       
    	GameUtility sharedGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
		// initGame must come before checkPlayer, because checkPlayer rebuilds the rounds for the
		// mode just set. Swapping the two keeps the previous mode's rounds.
		sharedGameUtility.initGame(false,true);
		sharedGameUtility.checkPlayer();

		sharedGameUtility.m_nRound = 1;
		GameLayer.snFromViewType = GameUtility.MAIN_VIEW;
				
       	// replaceScene discards this menu. Option below uses pushScene so the menu stays
       	// underneath.
       	CCDirector.sharedDirector().replaceScene(GameLayer.scene());
	
    }
    
    public void onMultiPlayer(Object sender) {
        
    	GameActivity pMainActivity = GameActivity.getSharedActivity();
    	
    	pMainActivity.clearArrayPointHistory();
    	
    	pMainActivity.m_pGameUtility.initGame(true, true);
		pMainActivity.m_pGameUtility.checkPlayer();

		pMainActivity.m_pGameUtility.m_nRound = 1;
		
		// Multiplayer goes to player entry first instead of straight into the game.
		CCDirector.sharedDirector().replaceScene(AddUserLayer.scene());
    }
    
    public void onOption(Object sender) {
		
		// This ensures at least one player exists before the option screen is shown.
		GameActivity.getSharedActivity().m_pGameUtility.checkPlayer();
		
    	CCDirector.sharedDirector().pushScene(OptionLayer.scene());
	}

}

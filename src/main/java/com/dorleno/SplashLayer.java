/*
 * Shows the splash image, placed and scaled like the other layers, then fades to the main menu.
 * Because update is scheduled every 0.1 seconds and unschedules itself on its first call, the
 * image stays for about 0.1 seconds before a 2-second fade.
 */
package com.dorleno;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;

public class SplashLayer extends CCLayer {

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		CCLayer layer = new SplashLayer();
        scene.addChild(layer);
        
        
        return scene;
	}
	
	public SplashLayer()
    {

    	this.setScale(G.fscale);
        this.setAnchorPoint(0, 0);
        this.setPosition(0, G.m_fTopMargin);
    	
		CCSprite spBG = CCSprite.sprite("Images/splash.png");
		spBG.setPosition(G.supposedCenterPos);
		addChild(spBG);  

		schedule("update", 0.1f);
    }
	
	public void update(float dt)
    {
		// Unscheduling first keeps later ticks from starting a second scene change.
		unscheduleAllSelectors();
		CCScene s2 = MainMenuLayer.scene();
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(2, s2));
	}
}

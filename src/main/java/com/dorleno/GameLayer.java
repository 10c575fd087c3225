/*
 * Runs one shot at a time on a moving or fixed target, reading and updating the current player's
 * GameState and round data held in the shared GameUtility. A touch on the puller starts the wind,
 * clock, hand-drift and optional target-move timers. Dragging queues hand positions that the drift
 * timer consumes. Release freezes wind and clock, builds a 12-point flight trace and moves the
 * ball along it. When the flight ends, the shot is scored, the report panel animates in and the
 * next-button state is chosen. onNext then either resets for another arrow or hands over to
 * ReportLayer.
 */
package com.dorleno;

import android.view.MotionEvent;

import com.lorvonia.R;

import java.util.Vector;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * getInstance exposes the layer through g_instance, which each constructor overwrites.
 */
public class GameLayer extends CCLayer {
	
	static public final String 	LOG_TAG = GameLayer.class.getSimpleName();
	/**
	 * States held in m_nNextArrowState.
	 */
	public static final int 		NEXT_ARROW	= 0;
	/**
	 * updateNextButton chooses one of these and checkNextRound acts on it. ROUND_OVER, GAME_OVER
	 * and SUCCESS replace the scene with ReportLayer, PLAYER_TURN moves to the next player, and
	 * NEXT_ARROW and LAST_ARROW keep this layer. The value -1 means no state has been chosen yet.
	 */
	public static final int 		LAST_ARROW	= 1;
	public static final int 		ROUND_OVER  = 2;
	public static final int 		PLAYER_TURN	= 3;
	public static final int		GAME_OVER	= 4;
	public static final int 		SUCCESS		= 5;

	/**
	 * Values of m_nAnimation that didStartAnimation and didStopAnimation switch on. The value -1
	 * means no animation is running.
	 */
	public static final int		ARROW_ANIMATION	= 0;
	public static final int		REPORT_ANIMATION= 1;
	
	/**
	 * Only DISS_VIEW has a branch of its own in showView. Any value other than DISS_VIEW or
	 * GAME_OVER falls into showView's default aiming layout.
	 */
	public static final int		FROM_MAINVIEW	= 0;
	public static final int		FROM_OPTIONVIEW	= 1;
	public static final int		DISS_VIEW		= 2;
	
	/**
	 * Second argument of G.loadSound. Pull, flight and report sounds use MAIN_PLAYER, while the
	 * start sound and the random cry use TEMP_PLAYER.
	 */
	public static final int 		MAIN_PLAYER		= 0;
	public static final int 		TEMP_PLAYER		= 1;
	
	/**
	 * calcArrowTrack fills 7 rise frames and then 5 fall frames, which make up the 12 of
	 * FLY_TOTAL_FRAME_COUNT. FLY_OFFSET_Y is subtracted from the start y, so -60 puts the apex 60
	 * units above the hand.
	 */
	public static final int 		FLY_FALL_FRAME_COUNT	= 5;
	public static final float		FLY_FALL_FRAME_SCALE	= 0.55f;
	public static final int 		FLY_OFFSET_Y			= -60;
	
	public static final int 		FLY_RISE_FRAME_COUNT	= 7;
	public static final float		FLY_RISE_FRAME_SCALE	= 0.9f;
	public static final int 		FLY_TOTAL_FRAME_COUNT	= 12;
	
	/**
	 * Used as the duration of every CCMoveTo that sends the ball back to (320,360).
	 */
	public static final float		ROTATE_HAND_ANIMATION_DURATION	= 0.2f;
	/**
	 * The target moves 6 units per tick of MOVE_TARGET_TIMER_INTERVAL, which is 60 units per
	 * second at 0.1 s.
	 */
	public static final int 		MOVE_STEP						= 6;
	public static final float		WIND_TIMER_INTERVAL				= 1.5f;
	public static final float		MOVE_HAND_TIMER_INTERVAL		= 0.03f;
	public static final float		MOVE_TARGET_TIMER_INTERVAL		= 0.1f;
	public static final float		CLOCK_TIMER_INTERVAL			= 0.15f;
	/**
	 * The clock starts at 10.0 and loses 0.1 per 0.15 s tick. Reaching 0.0 therefore takes 100
	 * ticks, about 15 s, and the timeout fires on the tick after that.
	 */
	public static final int 		TOTAL_TIME						= 10;
	public static final int		REPORT_FRAME_TOTAL_COUNT		= 20;
	/**
	 * The wind timer draws sizes from 0 to 15 inclusive.
	 */
	public static final int		MAX_WIND_SIZE					= 15;

	/**
	 * Interval of the flight timer. Twelve trace frames at 0.03 s give a flight of about 0.36 s.
	 */
	public static final float		SMALL_BALL_MOVE_TIMER_INTERVAL	= 0.03f;

	/**
	 * Computed once when the class loads, so later changes to G.supposedSize do not move the
	 * limits.
	 */
	public static final float		LEFT_LIMIT	= (G.supposedSize.width/4);
	/**
	 * For a width of 640 the target turns around near x = 160 and x = 480.
	 */
	public static final float		RIGHT_LIMIT = (G.supposedSize.width*3/4);

    /**
     * Null until the first GameLayer is built, and afterwards always the most recently built one.
     */
    static GameLayer 	g_instance;
    
    /**
     * Being static, this survives from one GameLayer to the next, and the constructor branches on
     * it. Within this class only gotoOptionView writes it.
     */
    public static int snFromViewType;
    
    public static GameLayer getInstance(){
    	return g_instance;
    }
    
    /**
     * Set just before a scene change so that onExit can tell whether the game state must be kept.
     */
    int		m_nToViewType;
    
	/**
	 * Multiplayer arrows per player per round: 4 in the last round and 3 otherwise.
	 */
	int		m_nArrowCntPerRound;	
    /**
     * Index into m_arrayTrace for the flight timer, running from 0 to 11.
     */
    int		m_nArrowMoveFrameNum;	
    /**
     * Holds one of the state constants, or -1.
     */
    int		m_nNextArrowState;
    /**
     * Must be set before an animation starts, because the start and stop callbacks branch on it.
     */
    int		m_nAnimation;	
    boolean	m_bRepeatPlay;
    boolean m_bFromOptionView;
    
    float	m_fStepWidth;
    float	m_fStepHeight;
    
    /**
     * Drift direction for the hand. It is picked again each time m_nOffsetCount falls back to 0.
     */
    CGPoint m_pUnitVector;
    CGPoint	m_ptTempStart;
    CGPoint	m_ptTempEnd;
    
    /**
     * One mark sprite per stored hit. showPointHistory indexes this array by hit number, so the
     * point history must hold at most ten entries.
     */
    CCSprite[] 	m_pimgMark = new CCSprite[10];
    /**
     * Allocated once in the constructor and overwritten in place by calcArrowTrack. The last entry
     * is where the shot lands and is what gets scored.
     */
    CGPoint[] 	m_arrayTrace = new CGPoint[FLY_TOTAL_FRAME_COUNT];
    
    /**
     * False until the first move sample of a drag. It decides whether a move offset is added to
     * the hand sprite's position or to the last queued point.
     */
    boolean	m_bMoveArmPath;
    int		m_nHandMoveFrameNum;
    boolean	m_bLoad;
    /**
     * The wind timer re-rolls the wind only while this is false.
     */
    boolean	m_bStopWindSize;
    /**
     * Set while a result is shown so that the target stops moving before scoring reads its
     * position.
     */
    boolean	m_bStopMoveTarget;
    /**
     * After the first wind tick this is -1 or 1. It is the sign of the wind's x effect and of the
     * hand drift's x.
     */
    int		m_nWindDirection;
    /**
     * Ranges from 0 to 15. It scales the wind drift and picks the flight sound.
     */
    int		m_nWindSize;
    /**
     * Seconds left on the shot clock as shown, counted down by onUpdateClockTimer.
     */
    float	m_fRemainTime;
    int		m_nFlyFrameIdx;
    int		m_nReportFrmIdx;
    boolean	m_bMoveArm;
    float	m_fStepY;
    float	m_fStepX;
    /**
     * m_nOffsetCount rises from 1 to 30 and falls back to 0, steered by m_bIsMinus. This gives the
     * hand a back-and-forth wobble.
     */
    int		m_nOffsetCount;
    boolean m_bIsMinus;
    /**
     * True only between a touch on the puller and its release or a timeout.
     */
    boolean	m_bTouchDown;
    /**
     * Target direction: -1 moves left and 1 moves right.
     */
    int		m_nTargetMoveDirect;

	/**
	 * Positions captured from the sprites at construction, used to restore the layout between
	 * shots.
	 */
	CGPoint m_InitReport;
    CGPoint m_InitArm;
    CGPoint m_InitCenterArm;
    
    CGPoint m_InitCenterArrow;
    CGPoint m_InitCenterWind;
    CGPoint m_InitCenterClock;
    CGPoint m_InitCenterTarget;
    CGPoint m_InitCenterReport;

    /**
     * m_InitReportSize.width sets the scale used to map hit offsets onto the report panel.
     */
    CGSize m_InitBallSize;
    CGSize m_InitReportSize;
    /**
     * Set to the puller position when a shot starts and then to each new touch sample. The value
     * (-1,-1) means no drag is in progress.
     */
    CGPoint m_StartTouchPoint; 
    CGPoint m_EndTouchPoint;
    
    CCSprite m_pimgTopBg;
    CCSprite m_pimgBottomBg;
    CCLabel  m_plblPt;
    CCLabel  m_plblMax;
    CCLabel  m_plblRemainArrow;
    CCLabel  m_plblRound;
   
    CCSprite m_pimgTarget;
    CCSprite m_pimgHand;
    CCSprite m_pimgArrow;
    CCSprite m_pimgBall;
    CCSprite m_pimgController;
    CCSprite m_pimgPuller;
    CCSprite m_pimgReport;
    CCLabel  m_plblPtReport;
    CCLabel  m_plblTotalPtReport;
    CCSprite m_pimgWind;
    CCLabel  m_plblWindSize;
    CCSprite m_pimgTime;
    CCLabel  m_plblClock;
    CCMenuItemImage		m_pbtnCountry;
    CCMenuItemLabel		m_pbtnPlayerName;
    /**
     * updateNextButton replaces this item each time a state is chosen, so other code must re-read
     * the field rather than keep a reference to it.
     */
    CCMenuItemLabelImage	m_pbtnNext;
    CCMenuItemImage		m_pbtnOut;
    CCMenu 	m_menu;
    
    /**
     * Queue of hand positions. ccTouchesMoved appends to it and onUpdateMoveHandTimer takes from
     * the front.
     */
    Vector<SPoint> m_pArrayHandPath;
    
    /**
     * Collects the mark sprites shown for the current report. It is non-null only after the
     * constructor's default branch and until onExit clears it.
     */
    Vector<CCNode> m_pArrayPointsView;

    /**
     * Wraps a new GameLayer in a scene. The constructor also makes that layer the one getInstance
     * returns.
     */
    public static CCScene scene(){
		CCScene scene = CCScene.node();
		CCLayer layer = new GameLayer();
		scene.addChild(layer);
		return scene;
    }

    public GameLayer(){
    	
    	// Set first so that getInstance already returns this layer while it is being built.
    	g_instance = this;
    	
    	// Layout inside this layer uses G.supposedSize coordinates. Scaling by G.fscale and
    	// offsetting by the top margin fits that space to the screen, and the touch handlers map
    	// touches back through G.getSupposedPoint.
    	setScale(G.fscale);
    	setAnchorPoint(0, 0);
    	setPosition(0, G.m_fTopMargin);
    	
    	CGSize size = G.supposedSize;
    	
        // The trace points must exist before calcArrowTrack runs, because it writes their fields
        // in place rather than assigning new points.
        for (int i=0; i<FLY_TOTAL_FRAME_COUNT; i++){
        	m_arrayTrace[i] = new CGPoint();
        }
        
        // top background
        m_pimgTopBg = CCSprite.sprite("Images/topBG1.png");
        m_pimgTopBg.setPosition(CGPoint.ccp(size.width/2, size.height/2));
        addChild(m_pimgTopBg, 0);
        
        // bottom background
        m_pimgBottomBg = CCSprite.sprite("Images/bottomBG1.png");
        m_pimgBottomBg.setPosition(CGPoint.ccp(size.width/2, size.height/2));
        addChild(m_pimgBottomBg, 0);
        
        // score panel image
        CCSprite pimgPointBg = CCSprite.sprite("Images/pointBG.png");
        pimgPointBg.setAnchorPoint(CGPoint.ccp(0.5f, 1.0f));
        pimgPointBg.setPosition(CGPoint.ccp(size.width/2, size.height));
        addChild(pimgPointBg, 1);
        
        // score - Pt
        m_plblPt = CCLabel.makeLabel("100pt", "DroidSans", 24);
        m_plblPt.setPosition(CGPoint.ccp(size.width/2,size.height - 24));
        m_plblPt.setColor(ccColor3B.ccYELLOW);
        addChild(m_plblPt, 2);
        
        // max score - Max
        m_plblMax = CCLabel.makeLabel("Max : 100", "DroidSans", 24);
        m_plblMax.setAnchorPoint(CGPoint.ccp(0f, 0.5f));
        m_plblMax.setPosition(CGPoint.ccp(176,size.height - 24));
        m_plblMax.setColor(ccColor3B.ccWHITE);
        addChild(m_plblMax, 2);
        
        // arrow count 
        
        m_plblRemainArrow = CCLabel.makeLabel("10.0", "DroidSans", 34);
        m_plblRemainArrow.setAnchorPoint(CGPoint.ccp(0f, 0.5f));
        m_plblRemainArrow.setPosition(CGPoint.ccp(416,size.height - 24));
        m_plblRemainArrow.setColor(ccColor3B.ccWHITE);
        addChild(m_plblRemainArrow, 2);
        
        // round number R - Arrow number A
        m_plblRound = CCLabel.makeLabel("1R - 8A", "DroidSans", 34);
        m_plblRound.setPosition(CGPoint.ccp(588, size.height - 24));
        m_plblRound.setColor(ccColor3B.ccWHITE);
        addChild(m_plblRound, 2);
        
        // target plate
        m_pimgTarget = CCSprite.sprite("Images/butterfly.png");
        m_pimgTarget.setPosition(CGPoint.ccp(size.width/2, 530));
        addChild(m_pimgTarget, 1);
        
        // arm
        m_pimgHand = CCSprite.sprite("Images/hand1.png");
        m_pimgHand.setPosition(CGPoint.ccp(318, 580));
        addChild(m_pimgHand, 2);
        
        // arrow
        m_pimgArrow = CCSprite.sprite("Images/ArrowPull1.png");
        m_pimgArrow.setPosition(CGPoint.ccp(330, 480));
        addChild(m_pimgArrow, 2);
        
        // ball
        m_pimgBall = CCSprite.sprite("Images/ball.png");
        m_pimgBall.setPosition(CGPoint.ccp(size.width/2, 430));
        addChild(m_pimgBall, 3);

        // controller image
        
        m_pimgController = CCSprite.sprite("Images/controler.png");
        m_pimgController.setPosition(CGPoint.ccp(size.width/2, 220));
        addChild(m_pimgController, 3);
        
        m_pimgPuller = CCSprite.sprite("Images/pull.png");
        m_pimgPuller.setPosition(CGPoint.ccp(size.width/2, 220));
        addChild(m_pimgPuller, 3);
        
        
        // report panel image
        m_pimgReport = CCSprite.sprite("Images/pan.png");
        m_pimgReport.setPosition(CGPoint.ccp(size.width/2, 530));
        addChild(m_pimgReport, 3);
        
        // Ten mark sprites are pre-built so that showPointHistory only repositions and re-textures
        // them.
        for (int i = 0; i < 10; ++i) {
        	m_pimgMark[i] = CCSprite.sprite("Images/mark1.png");
        	m_pimgMark[i].setPosition(CGPoint.ccp(size.width/2, 530));
        	addChild(m_pimgMark[i], 3);
            
        }

        // score count
        
        m_plblPtReport = CCLabel.makeLabel("10 Point", "DroidSans", 34);
        m_plblPtReport.setPosition(CGPoint.ccp(size.width/2, 664));
        m_plblPtReport.setColor(ccColor3B.ccRED);
        addChild(m_plblPtReport, 3);
        
        // total score count
        
        m_plblTotalPtReport = CCLabel.makeLabel("Total 100 Points", "DroidSans", 40);
        m_plblTotalPtReport.setPosition(CGPoint.ccp(size.width/2, 332));
        m_plblTotalPtReport.setColor(ccColor3B.ccWHITE);
        addChild(m_plblTotalPtReport, 3);
        
        // wind panel image
        m_pimgWind = CCSprite.sprite("Images/left_cloud.png");
        m_pimgWind.setAnchorPoint(CGPoint.ccp(0, 0.5f));
        m_pimgWind.setPosition(CGPoint.ccp(0, 110));
        addChild(m_pimgWind, 1);

        // wind point number
        m_plblWindSize = CCLabel.makeLabel("10", "DroidSans", 36);
        m_plblWindSize.setPosition(CGPoint.ccp(56, 100));
        m_plblWindSize.setColor(ccColor3B.ccRED);
        addChild(m_plblWindSize, 2);
        
        // clock panel image
        m_pimgTime = CCSprite.sprite("Images/menu tame.png");
        m_pimgTime.setAnchorPoint(CGPoint.ccp(1f, 0.5f));
        m_pimgTime.setPosition(CGPoint.ccp(size.width, 110));
        addChild(m_pimgTime, 1);
        
        // clock time
        
        m_plblClock = CCLabel.makeLabel("10.0", "DroidSans", 36);
        m_plblClock.setPosition(CGPoint.ccp(600, 100));
        m_plblClock.setColor(ccColor3B.ccWHITE);
        addChild(m_plblClock, 2);
        
        
        // country image button
        m_pbtnCountry = CCMenuItemImage.item("Images/Flags/ad.png", "Images/Flags/ad.png", this, "onCountry");
        m_pbtnCountry.setPosition(CGPoint.ccp(28, 940));

        // player name button
        m_pbtnPlayerName = CCMenuItemLabel.item(CCLabel.makeLabel("aname", "DroidSans", 30),this, "onName");
        m_pbtnPlayerName.setPosition(CGPoint.ccp(92, 940));

        // next arrow button image
        m_pbtnNext = CCMenuItemLabelImage.item("Images/buttonNextArrow1.png", "Images/buttonNextArrow2.png", this, "onNext");
        m_pbtnNext.setPosition(CGPoint.ccp(size.width/2, 188));
        
        // exit image button
        m_pbtnOut = CCMenuItemImage.item("Images/menu back1.png", "Images/menu back2.png", this, "onOut");
        m_pbtnOut.setAnchorPoint(CGPoint.ccp(0, 0.5f));
        m_pbtnOut.setPosition(CGPoint.ccp(0, 110));
        
        // menu
        m_menu = CCMenu.menu(m_pbtnCountry, m_pbtnPlayerName, m_pbtnNext, m_pbtnOut);
        m_menu.setPosition(CGPoint.zero());
        addChild(m_menu, 3);

       	/*
       	 * Member variables 
       	 */
        m_nNextArrowState = -1;
        m_nAnimation      = -1;
        m_bMoveArmPath = false;
        m_nHandMoveFrameNum	= -1;
        
      	// This must come after the menu is built, because updateTopLabel removes and re-adds the
      	// country button in m_menu.
      	initResource();

      	/*
       	 * Member variables 
       	 */
      	
        m_bLoad        	  = true;
      	m_bStopWindSize   = false;
      	m_bStopMoveTarget = false;
      	m_nWindDirection  = -1;
      	m_nWindSize		  = 0;
      	m_fRemainTime	  = TOTAL_TIME;
      	
      	m_nFlyFrameIdx	  = -1;
      	m_nReportFrmIdx	  = -1;
      	m_bMoveArm		  = true;
      	
      	m_fStepY		  = 0.0f;
      	m_fStepX		  = 0.0f;
        m_nOffsetCount    = 0;
        m_bIsMinus        = false;

        m_bTouchDown	  = false;
      	m_nTargetMoveDirect = -1;
        // The value (-1,-1) marks that no drag is in progress.
        m_EndTouchPoint = m_StartTouchPoint = CGPoint.ccp(-1, -1);
        
      	// m_InitReport and m_InitCenterReport receive the same position: the first restores the
      	// panel and the second is the end point of its animation.
      	m_InitReport      = m_pimgReport.getPosition();
      	m_InitArm         = m_pimgHand.getPosition();
      	m_InitCenterArm	  = m_pimgHand.getPosition();
      	m_InitCenterArrow = m_pimgArrow.getPosition();
      	m_InitCenterWind  = m_pimgWind.getPosition();
      	m_InitCenterClock = m_pimgTime.getPosition();
      	m_InitCenterTarget= m_pimgTarget.getPosition();
      	m_InitCenterReport= m_pimgReport.getPosition();

      	// Sizes are captured before any scaling, and calcPointAndScore uses the report width as
      	// its reference.
      	m_InitBallSize    = m_pimgBall.getContentSize();
        m_InitReportSize  = m_pimgReport.getContentSize();
        
        m_pArrayHandPath = new Vector<SPoint>(0);
        
        // Play elements are hidden first, and the default branch below then shows the aiming
        // layout.
        showView(DISS_VIEW);
        
        // Coming back from options (OPTION_VIEW) only reapplies the round images and labels. Any
        // other value also resets timers and state and shows the play view. m_pArrayPointsView is
        // created only in the default branch.
        switch (snFromViewType) {
        case GameUtility.OPTION_VIEW: // set by gotoOptionView
        	
        	initResource();
        	break;
        default:
        	
        	initResource();
        	
            // Drops any selectors already scheduled on this layer before the state is reset.
            unscheduleAllSelectors();
        	    
        	m_bLoad        	  = true;
          	m_bStopWindSize   = false;
          	m_bStopMoveTarget = false;
          	m_nWindDirection  = -1;
          	m_nWindSize		  = 0;
          	m_fRemainTime	  = TOTAL_TIME;
          	
          	m_nFlyFrameIdx	  = -1;
          	m_nReportFrmIdx	  = -1;
          	m_bMoveArm		  = true;
          	
          	m_fStepY		  = 0.0f;
          	m_fStepX		  = 0.0f;

            m_bTouchDown	  = false;
            m_nTargetMoveDirect = -1;
            m_EndTouchPoint = m_StartTouchPoint = CGPoint.ccp(-1, -1);
        	
        	
           	// snFromViewType is passed straight through. A value other than DISS_VIEW or GAME_OVER
           	// selects the aiming layout.
           	showView(snFromViewType);
        	
        	if (m_pArrayPointsView != null) {
        	    m_pArrayPointsView.removeAllElements();
        	}
        	m_pArrayPointsView = new Vector<CCNode>();
        	
        	// No next-button state applies until the first shot is scored.
        	m_nNextArrowState = -1;
        	
		break;
		}
		
    }
    
    /**
     * On Enter during this layer at the stack of layer  
     */
    @Override
	public void onEnter(){
    	// Runs on first show and again when the pushed option scene is popped. Resetting
    	// m_nAnimation makes a later didStopAnimation take its default branch until a new shot
    	// sets it.
    	super.onEnter();
    	setIsTouchEnabled(true);
    	m_nAnimation = -1;
        m_bMoveArmPath = false;
        m_nHandMoveFrameNum = -1;
    }

    @Override
    public void onExit() {
        super.onExit();
        
        // Stops the moves and scales on the wind, clock, ball and report sprites. This does not
        // touch the scheduled timers.
        stopAnimation();
        m_nAnimation = -1;
        m_nHandMoveFrameNum = -1;
        m_bMoveArmPath = false;
        
        G.stopSound();
        
    	// m_nToViewType is set by the goto... methods before the scene changes.
    	switch (m_nToViewType) {
		case GameUtility.OPTION_VIEW:
			
			// leaving for the option view: keep the current game state
        	break;
		default:			
    	    // The clearing branch cancels the timers, drops the marks list, hides the play view
    	    // and resets the state. The OPTION_VIEW branch leaves all of these as they are.
    	    unscheduleAllSelectors();
    	    
    	    if (m_pArrayPointsView != null) {
        	    m_pArrayPointsView.removeAllElements();
        	}
    		m_pArrayPointsView = null;
    		
            showView(DISS_VIEW);
                
    		m_nNextArrowState = -1;
    		break;
    	}  
    }

    /**
     * dealloc
     */
    void dealloc(){
    	
	    // Clears both lists and the timers. Both lists are left null afterwards.
	    m_nHandMoveFrameNum = -1;
	    m_bMoveArmPath      = false;
        
      	unscheduleAllSelectors();
      	
    	if (m_pArrayPointsView != null) {
    	    m_pArrayPointsView.removeAllElements();
    	}
    	m_pArrayPointsView = null;
    	
    	if (m_pArrayHandPath != null){
    		m_pArrayHandPath.removeAllElements();
    	}
    	m_pArrayHandPath = null;
    }
    
    /**
     * The override method of CCLayer
     */
    
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
    	
    	// The Android y axis points down, so the event point is converted to GL coordinates first
    	// and then into the supposed-size space that the sprite boxes use.
    	CGPoint realtouchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
    	CGPoint touchPoint = G.getSupposedPoint(realtouchPoint);    	
        
        // Every new touch starts a fresh path, even while the arm is locked.
        m_bMoveArmPath = false;
        if (m_pArrayHandPath != null) {
            m_pArrayHandPath.removeAllElements();
        }
        
        // m_bMoveArm is false during flight, report and timeout, and onNext sets it back to true.
        if (!m_bMoveArm)
        	return true;

        // Only a touch inside the puller's box starts a shot, and any other touch is consumed
        // without effect.
        if (CGRect.containsPoint(m_pimgPuller.getBoundingBox(), touchPoint)){
        	
        	// The arrow gets the fully pulled frame at once and then plays the three pull frames.
        	CCAnimation animation = CCAnimation.animation("ArrowPull");
            for (int i =1; i<=3; ++i) {
                String fileName = String.format("Images/ArrowPull%d.png", i);
                animation.addFrame(fileName);
            }
            
            float delay = MOVE_HAND_TIMER_INTERVAL;
            CCAnimate ani = CCAnimate.action(delay, animation, false);
            m_pimgArrow.setTexture(CCTextureCache.sharedTextureCache().addImage("Images/ArrowPull3.png"));
            m_pimgArrow.runAction(ani);
            
            G.loadSound(R.raw.start, TEMP_PLAYER);
            
            // Starts the timers for the shot: wind every 1.5 s, hand drift every 0.03 s, clock
            // every 0.15 s, and the target every 0.1 s when target movement is enabled.
            schedule("onUpdateWindTimer", WIND_TIMER_INTERVAL);
            
            m_nHandMoveFrameNum	= -1;
            schedule("onUpdateMoveHandTimer", MOVE_HAND_TIMER_INTERVAL);
            
            // The clock restarts at its full value for each shot.
            m_fRemainTime = TOTAL_TIME;
            schedule("onUpdateClockTimer", CLOCK_TIMER_INTERVAL);
            
            boolean bTargetMove = GameActivity.getSharedActivity().getMoveTarget();
            if (bTargetMove) {
            	schedule("onUpdateMoveTargetTimer", MOVE_TARGET_TIMER_INTERVAL);
            }
            
            // The drag origin is the puller's centre rather than the finger. With the puller at
            // (w/2,220) and a first move to (w/2+10,200), the first offset is (10,-20).
            m_StartTouchPoint = m_pimgPuller.getPosition();
            
           	m_ptTempStart = m_StartTouchPoint;
            
            m_bTouchDown = true;
        	
            G.loadSound(R.raw.arrow_pull, MAIN_PLAYER);
            
        	// Shows the wind and clock labels, swaps the puller for the controller and hides the
        	// out button for the duration of the shot.
        	m_plblWindSize.setVisible(true);
        	m_plblClock.setVisible(true);
        	m_pimgPuller.setVisible(false);
        	m_pimgController.setVisible(true);
        	m_pbtnOut.setVisible(false);
            
            return true;
        }

    	// Touches are always reported as consumed.
    	return true;
	}
    
    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
    	
    	// Moves are ignored unless a shot was started on the puller and the arm is unlocked.
    	if (!m_bTouchDown || !m_bMoveArm){
            return true;
        }
    	
    	CGPoint realtouchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
    	CGPoint touchPoint = G.getSupposedPoint(realtouchPoint);    	
        
        m_EndTouchPoint = touchPoint;
        
        // The offset is measured from the previous sample, because m_StartTouchPoint advances with
        // each move.
        float nOffsetX = (m_EndTouchPoint.x - m_StartTouchPoint.x);
        float nOffsetY = (m_EndTouchPoint.y - m_StartTouchPoint.y);
        
        // A move of zero length only plays the pull sound and adds no path point.
        if (CGPoint.equalToPoint(m_StartTouchPoint, m_EndTouchPoint)){
            G.loadSound(R.raw.arrow_pull, MAIN_PLAYER);
            return true;
        }else{
            m_StartTouchPoint = m_EndTouchPoint;
        }
        
	    // On a 320-wide phone window, jumps over 10 in either axis are dropped with no path point,
	    // although the origin has already advanced, and moves over 6 in x or 8 in y play the pull
	    // sound. Wider windows never drop a move and play the sound above 12/16 up to 768 wide, or
	    // above 24/32 beyond that.
	    GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
    	float nScreenWidth = CCDirector.sharedDirector().winSize().width;
    	
    	if (pGameUtility.m_bIdiomPhone && nScreenWidth == 320) {
    		if ((Math.abs(nOffsetX) > 10) || (Math.abs(nOffsetY) > 10)) {
    			return true;
    		} else if ((Math.abs(nOffsetX) > 6) || (Math.abs(nOffsetY) > 8)) {
    	        G.loadSound(R.raw.arrow_pull, MAIN_PLAYER);
    		}
    	} else if (nScreenWidth > 320 && nScreenWidth <= 768) {
            if ( (Math.abs(nOffsetX) > 12) || (Math.abs(nOffsetY) > 16) ) {
                G.loadSound(R.raw.arrow_pull, MAIN_PLAYER);
            }
    	} else {
            if ( (Math.abs(nOffsetX) > 24) || (Math.abs(nOffsetY) > 32)) {
                G.loadSound(R.raw.arrow_pull, MAIN_PLAYER);
            }
    	}
    	
        // The count is taken before this sample is added.
        int nArrayCount = m_pArrayHandPath.size();
        
        CGPoint ptHand = m_pimgHand.getPosition();
        float nTempX, nTempY;
        
        // The first sample chains from the hand sprite and later ones chain from the last queued
        // point. With the hand at (318,580) and offsets (5,-3) then (4,2), the queue gets
        // (323,577) and then (327,579).
        if (!m_bMoveArmPath) {
            m_bMoveArmPath = true;
            nTempX = nOffsetX + ptHand.x;
            nTempY = nOffsetY + ptHand.y;
        }
        else{
            // lastElement relies on the queue being non-empty. That holds because the drift timer
            // never removes the last point and every clear of the queue also resets m_bMoveArmPath
            // or m_bTouchDown.
            SPoint pPoint= m_pArrayHandPath.lastElement();
            nTempX = nOffsetX + pPoint.m_nX;
            nTempY = nOffsetY + pPoint.m_nY;
        }

        // Points are added only while the size is at most 20, so the queue holds at most 21. When
        // a point is dropped, its offset is lost from the chain.
        if (nArrayCount <= 20) {
            SPoint pHandPoint = new SPoint();
            pHandPoint.m_nX = (int) nTempX;
            pHandPoint.m_nY = (int) nTempY;
            m_pArrayHandPath.add(pHandPoint);
        }

    	return true;
	}
    
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
    	// The flag is set even on releases that do not end a shot. The next touch start clears it
    	// again.
    	m_bMoveArmPath = true;
    	
    	CGPoint realtouchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
    	CGPoint touchPoint = G.getSupposedPoint(realtouchPoint);    	

        // Stopping the drift leaves the hand where it last was, and calcArrowTrack launches from
        // there.
        m_nHandMoveFrameNum	= -1;
        if (m_pArrayHandPath != null) {
        	m_pArrayHandPath.removeAllElements();
        }
        
        unschedule("onUpdateMoveHandTimer");
        
        // Only a release that ends an armed shot fires the arrow.
        if (m_bTouchDown){
        	CCAnimation animation = CCAnimation.animation("ArrowFree");
            for (int i =1; i<=3; ++i) {
                String fileName = String.format("Images/ArrowFree%d.png", i);
                animation.addFrame(fileName);
            }
            
            float delay = MOVE_HAND_TIMER_INTERVAL;
            CCAnimate ani = CCAnimate.action(delay, animation, false);
            m_pimgArrow.setTexture(CCTextureCache.sharedTextureCache().addImage("Images/ArrowFree3.png"));
            m_pimgArrow.runAction(ani);
        	
        	m_bTouchDown = false;
            m_EndTouchPoint = touchPoint;
            
            // Freezing the wind keeps m_nWindDirection and m_nWindSize fixed for calcArrowTrack
            // and for the flight sound.
            unschedule("onUpdateWindTimer");
            unschedule("onUpdateClockTimer");
            
            // The trace must be built before the flight timer starts reading it.
            calcArrowTrack();
            
            m_bMoveArm = false;
            
            m_pimgBall.setContentSize(m_InitBallSize);
            
            // Must be set before didStartAnimation, which picks the flight sound only in the
            // ARROW_ANIMATION case, and before didStopAnimation, which scores in that case.
            m_nAnimation = ARROW_ANIMATION;
            
            // The ball is parked off-screen, and the first flight tick moves it to trace frame 0.
            m_pimgBall.setPosition(CGPoint.ccp(-200, 1160));
            m_pimgBall.setVisible(true);
            didStartAnimation();
            
            m_pimgBall.setScale(1.0f);
            m_pimgBall.setRotation(0);
            
            m_nArrowMoveFrameNum = 0;
            
            // The target timer keeps running during the flight, so the target can still move until
            // didStopAnimation stops it.
            schedule("onUpdateMoveArrowTimer", SMALL_BALL_MOVE_TIMER_INTERVAL);
            m_StartTouchPoint = m_EndTouchPoint = CGPoint.ccp(-1, -1);
            
            m_pimgArrow.setVisible(true);
            m_pimgController.setVisible(false);
            return true;
        }
    	
    	return true;
	}
    
    /**
     * init resourece and connect variables to resource
     */
    
    void initResource(){

    	// Back group update
    	updateBackground();    
    	
    	// All label and button update
    	updateTopLabel();
    }
    
    /**
     * Backgrounds update
     */
    
    void updateBackground(){
    
    	// m_nRound is 1-based, so the round entry is at index m_nRound - 1.
    	GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
    	
    	int nCurrRoundNum = pGameUtility.m_nRound;
    	
	    // elementAt throws for an index out of range, so the null check only covers a null entry.
	    RoundInfo pRoundInfo = pGameUtility.m_pArrayRoundInfo.elementAt(nCurrRoundNum -1);
	    
	    // Swaps the textures of the two backgrounds, the target, the arrow and the arm for the
	    // current round.
	    if (pRoundInfo != null) {
	    	m_pimgTopBg.setTexture(CCTextureCache.sharedTextureCache().addImage(pRoundInfo.m_pstrTopBG));
	    	m_pimgBottomBg.setTexture(CCTextureCache.sharedTextureCache().addImage(pRoundInfo.m_pstrBottomBG));
	    	m_pimgTarget.setTexture(CCTextureCache.sharedTextureCache().addImage(pRoundInfo.m_pstrTarget));
	    	m_pimgArrow.setTexture(CCTextureCache.sharedTextureCache().addImage(pRoundInfo.m_pstrArrow));
	    	m_pimgHand.setTexture(CCTextureCache.sharedTextureCache().addImage(pRoundInfo.m_pstrArm));
         }
    	
    }

    /**
     * Update top label
     */
    void updateTopLabel(){

    	// Refreshes the top bar and the player button from the player at index m_nPlayerNum in the
    	// shared list.
    	GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
    	
        Vector<PlayerInfo> pArrayPlayerInfo = pGameUtility.m_pArrayPlayerInfo;
    	
        // This element lookup and the round lookup below throw for an index out of range.
        PlayerInfo pPlayerInfo = pArrayPlayerInfo.elementAt(pGameUtility.m_nPlayerNum);
        GameState pGameState = pPlayerInfo.m_pGameState;
        
        int nCurrRoundNum = pGameUtility.m_nRound;
        
        RoundInfo pRoundInfo = pGameUtility.m_pArrayRoundInfo.elementAt(nCurrRoundNum - 1);
        
        if (pRoundInfo != null) {
            int nRound = pGameUtility.m_nRound;
            int nCurrArrowNum = pGameState.m_nCurrArrowNum;
            int nMaxPoint = pGameUtility.m_nMaxPoint;
            int nTotalPoint = pGameState.m_nTotalPoint;
            float fRemainArrowCount;
            
            // In multiplayer, 3 is subtracted for each completed round. A stored 10 in round 3
            // shows 10 - 6 = 4.
            if (!pGameUtility.m_bMultiPlay)
            	fRemainArrowCount = pGameState.m_fRemainArrowCount;
            else
                fRemainArrowCount = pGameState.m_fRemainArrowCount - (nCurrRoundNum -1) * 3;
                
            // A remainder strictly between 0 and 1 is shown as 1.0, so 0.5 reads "1.0".
            if (fRemainArrowCount < 1 && fRemainArrowCount > 0)
            	fRemainArrowCount = 1.0f;
            
            m_plblRound.setString(String.format("%dR-%dA", nRound, nCurrArrowNum));
            m_plblMax.setString(String.format("Max : %d", nMaxPoint));
            m_plblPt.setString(String.format("%dPt", nTotalPoint));
            
            // Negative remainders are shown as 0.0.
            if (fRemainArrowCount < 0)
            	fRemainArrowCount = 0.0f;

            m_plblRemainArrow.setString(String.format("%.1f", fRemainArrowCount));
            m_pbtnPlayerName.getLabel().setString(pPlayerInfo.m_pstrName);
	        // The flag path is built from the player's country code. The menu item is rebuilt
	        // because its image is fixed when the item is created.
	        String pstrImg = String.format("Images/Flags/%s.png", pPlayerInfo.m_pstrCountry);
	        m_menu.removeChild(m_pbtnCountry, true);
	        m_pbtnCountry = CCMenuItemImage.item(pstrImg, pstrImg, this, "onCountry");
	        m_pbtnCountry.setPosition(CGPoint.ccp(28, 940));
	        m_menu.addChild(m_pbtnCountry);
        }
    }
    
    /**
     * update report 's remain arrow count and total points, retained points
     */

    void updateReport(){
        
    	// Runs when the report animation ends. It fills the report labels and places the hit
    	// marks.
    	GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
    	
        Vector<PlayerInfo> pArrayPlayerInfo = pGameUtility.m_pArrayPlayerInfo;
    	
        PlayerInfo pPlayerInfo = pArrayPlayerInfo.elementAt(pGameUtility.m_nPlayerNum);
        GameState pGameState = pPlayerInfo.m_pGameState;
        int nPoint = pGameState.m_nPoint;
        int nTotalPoint	= pGameState.m_nTotalPoint;
        float fRemainArrowCount;
        
        if (!pGameUtility.m_bMultiPlay)
        	fRemainArrowCount = pGameState.m_fRemainArrowCount;
        else
            fRemainArrowCount = pGameState.m_fRemainArrowCount - (pGameUtility.m_nRound - 1) * 3;
        
        // The negative clamp runs first and the 0-to-1 clamp second. For example, -0.5 becomes 0.0
        // and 0.3 becomes 1.0.
        if (fRemainArrowCount < 0)
        	fRemainArrowCount = 0.0f;

        if (fRemainArrowCount > 0 && fRemainArrowCount < 1)
        	fRemainArrowCount = 1.0f;
        
        m_plblPtReport.setString(String.format("%dPoint", nPoint));
        // The report colour follows the point value: 0 or below is gray, 1 to 4 is yellow, and 5
        // or more is red.
        if (nPoint <= 0) {
        	m_plblPtReport.setColor(ccColor3B.ccGRAY);
        } else if (nPoint < 5) {
        	m_plblPtReport.setColor(ccColor3B.ccYELLOW);
        } else {
        	m_plblPtReport.setColor(ccColor3B.ccRED);
        }

        m_plblTotalPtReport.setString(String.format("Total Point %d", nTotalPoint));
        m_plblPt.setString(String.format("%dPt", nTotalPoint));
        m_plblRemainArrow.setString(String.format("%.1f", fRemainArrowCount));
        m_plblRemainArrow.setColor(ccColor3B.ccWHITE);
                
        // Needs m_pArrayPointsView to be non-null.
        showPointHistory();
    }
    
    /**
     * Show or Hide labels depend on the view state
     * @param nState Show / Hide state
     */
    void showView(int nState){

        // top bar objects are visible all time 
        
        m_plblPt.setVisible(true);
        m_plblMax.setVisible(true);
        m_plblRemainArrow.setVisible(true);
        m_plblRound.setVisible(true);
        m_pimgTopBg.setVisible(true);
        m_pimgBottomBg.setVisible(true);
        m_pbtnCountry.setVisible(true);
        m_pbtnPlayerName.setVisible(true);
        
        // Marks are hidden on every call and are shown again only by showPointHistory.
        for (int i = 0; i < 10; ++i) {
            m_pimgMark[i].setVisible(false);
        }
        
        // The default branch lays out the aiming view with the puller ready. GAME_OVER changes
        // only the top bar and the marks. DISS_VIEW hides the play items. Both non-GAME_OVER
        // branches start the ball moving toward (320,360) and then hide it.
        switch (nState){
        default:
            m_pimgTarget.setPosition(m_InitCenterTarget);
        	m_pimgTarget.setVisible(true);
            m_pimgWind.setPosition(m_InitCenterWind);
            m_pimgWind.setVisible(true);
            m_plblWindSize.setVisible(true);
            m_pimgTime.setPosition(m_InitCenterClock);
            m_pimgTime.setVisible(true);
            m_plblClock.setVisible(false);
            
            m_pimgHand.setVisible(true);
            m_pimgBall.runAction(CCMoveTo.action(ROTATE_HAND_ANIMATION_DURATION, CGPoint.ccp(320,360)));
            
            m_pimgHand.setPosition(m_InitCenterArm);
            m_pimgArrow.setPosition(m_InitCenterArrow);
            m_pimgArrow.setVisible(true);
            m_pimgController.setVisible(false);
            m_pimgPuller.setVisible(true);
            
            m_pimgReport.setVisible(false);
            m_plblPtReport.setVisible(false);
            m_plblTotalPtReport.setVisible(false);
            m_pbtnNext.setVisible(false);
            m_pbtnOut.setVisible(false);
            m_pimgBall.setVisible(false);
            break;
        case GAME_OVER:
        	break;
        case DISS_VIEW:
            m_pimgTarget.setVisible(false);
            m_pimgTarget.setPosition(m_InitCenterTarget);
            
            m_pimgWind.setPosition(m_InitCenterWind);
            m_pimgWind.setVisible(false);
            m_plblWindSize.setVisible(false);
            m_pimgTime.setPosition(m_InitCenterClock);
            m_pimgTime.setVisible(false);
            m_plblClock.setVisible(false);

            m_pimgHand.setVisible(false);
            m_pimgBall.runAction(CCMoveTo.action(ROTATE_HAND_ANIMATION_DURATION, CGPoint.ccp(320,360)));
            m_pimgArrow.setVisible(true);
            m_pimgController.setVisible(false);
            m_pimgPuller.setVisible(false);
            
            m_pimgReport.setVisible(false);
            m_plblPtReport.setVisible(false);
            m_plblTotalPtReport.setVisible(false);
            m_pbtnNext.setVisible(false);
            m_pbtnOut.setVisible(false);
            m_pimgBall.setVisible(false);
        	break;
        }
    }
	    
    /**
     * Callback Method
     */
    
    public void onUpdateMoveTargetTimer(float dt){
 	    
        // The target stays still while a result is shown.
        if (!m_bStopMoveTarget) {
            
      	    float nCenterX = m_pimgTarget.getPosition().x;
            
      	    float nCenterY = m_pimgTarget.getPosition().y;
      	    
            // The target steps 6 units per tick, and the direction flips only after a limit is
            // passed, so it can overshoot by one step. With a left limit of 160, a target at 162
            // moving left goes to 156 and then back to 162.
            nCenterX += m_nTargetMoveDirect * MOVE_STEP;
            
            if (nCenterX < LEFT_LIMIT) {
                m_nTargetMoveDirect = 1;
            }
            if (nCenterX > RIGHT_LIMIT) {
                m_nTargetMoveDirect = -1;
            }
      	  
            m_pimgTarget.setPosition(CGPoint.ccp(nCenterX, nCenterY));
        }
    }
    
    /**
     * Re-rolls the wind every 1.5 s while a shot is being aimed.
     */
    public void onUpdateWindTimer(float dt){    
    	
    	if (!m_bStopWindSize){
    		// round(random*2) yields 0, 1 or 2 with rough odds of 1/4, 1/2 and 1/4. The size comes
    		// from round(random*15), where 0 and 15 are half as likely as the other values.
    		m_nWindDirection = (int)Math.round(Math.random() * 2);
    		m_nWindSize = (int)Math.round(Math.random() * MAX_WIND_SIZE);
    		
    		String strFile;
    		// Only a draw of 1 blows right, which happens about half the time. Draws of 0 and 2
    		// are both normalised to -1, giving left.
    		if (m_nWindDirection == 1){
    			strFile = "Images/right_cloud.png";
    		} else {
    			m_nWindDirection = -1;
    			strFile = "Images/left_cloud.png";
    		}
    			
    		m_pimgWind.setTexture(CCTextureCache.sharedTextureCache().addImage(strFile));
    			
    		String strWindSize = String.format("%d", m_nWindSize);
    		m_plblWindSize.setString(strWindSize);
    	}
    }
    
    /**
     * Moves the hand every 0.03 s along the queued path with a wobble added. It does nothing until
     * the first drag sample arrives.
     */
    public void onUpdateMoveHandTimer(float dt){
    	
        // Returning on an empty queue leaves the hand where it was.
        if (m_pArrayHandPath == null || m_pArrayHandPath.size() < 1) {
            return ;
        }

        SPoint pPoint = m_pArrayHandPath.elementAt(0);

        // When the count is 0 a new drift vector is picked, and at 30 the count turns back down.
        // The count therefore goes 1, 2, …, 30, 29, …, 0 and repeats.
        if (m_nOffsetCount <= 0) {
            m_bIsMinus          = false;
            // x is ±0.5, following the wind direction, and y is -0.5, 0.5 or 1.5. On the first
            // tick m_pUnitVector is set here before it is read.
            m_pUnitVector = CGPoint.ccp(m_nWindDirection * 0.5f, Math.round(Math.random() * 2) - 0.5f);
        }else if (m_nOffsetCount >= 30) {
            m_bIsMinus = true;
        }
        
        if (m_bIsMinus){
            --m_nOffsetCount;
        }else{
            ++m_nOffsetCount;
        }

	    GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
    	float nScreenWidth = G.supposedSize.width;

    	float offsetCoeff = 4 ;
    	// The drift is halved on a 320-wide phone window. This check uses G.supposedSize, while
    	// ccTouchesMoved checks the director's window size.
    	if (pGameUtility.m_bIdiomPhone && nScreenWidth == 320) {
    		offsetCoeff = 2 ;
    	}
          
        // With a count of 30, a coefficient of 4 and a unit vector of (0.5,1.5), the offset is
        // (60,180).
        CGPoint offsetPos = CGPoint.ccp(m_nOffsetCount * offsetCoeff * m_pUnitVector.x, m_nOffsetCount * offsetCoeff * m_pUnitVector.y);

        // The y offset is subtracted, so a positive unit y pushes the hand down. The example above
        // gives (p.x+60, p.y-180).
        m_pimgHand.setPosition(CGPoint.ccp(pPoint.m_nX + offsetPos.x , pPoint.m_nY - offsetPos.y));
        m_pimgArrow.setPosition(CGPoint.ccp(m_pimgHand.getPosition().x + 12, m_pimgHand.getPosition().y - 100));

        // The last point is kept, so the hand keeps wobbling around the final dragged spot and
        // ccTouchesMoved can still chain from lastElement.
        if (m_pArrayHandPath.size() > 1){
        	m_pArrayHandPath.remove(0);
        }
    }

    
    public void onUpdateClockTimer(float dt) {
 	    
        // On timeout this stops the input timers, locks the arm and asks the activity for dialog
        // GAME_TIME_OUT. The check sits before the decrement, so it fires on the tick after 0.0 is shown.
        if (m_fRemainTime <= 0) {
            unschedule("onUpdateWindTimer");
            unschedule("onUpdateClockTimer");
            unschedule("onUpdateMoveHandTimer");
            
            m_nHandMoveFrameNum	= -1;
            if (m_pArrayHandPath != null) {
            	m_pArrayHandPath.removeAllElements();
            }
            // The reset comes before the decrement below, so the timeout tick leaves the label at
            // "9.9".
            m_fRemainTime	= TOTAL_TIME;
            m_bMoveArm		= false;
            m_bTouchDown	= false;           
            // Scheduled callbacks run on the game's rendering thread rather than the Android UI
            // thread, so the dialog request is posted to the UI thread.
            GameActivity.getSharedActivity().runOnUiThread(new Runnable() {		
				@Override
				public void run() {
		        	GameActivity.getSharedActivity().showDialog(GameActivity.GAME_TIME_OUT);
				}
			});
        }
               
        // Clamping keeps repeated 0.1 steps from showing a negative time.
        m_fRemainTime -= 0.1f;
        
        if (m_fRemainTime <= 0) {
        	m_fRemainTime = 0;
        }
        
        String strRemainClock = String.format("%.1f", m_fRemainTime);
	    
	    m_plblClock.setString(strRemainClock);
    }

    /**
     * Advances the ball one trace frame per tick and ends the flight after frame 11.
     */
    public void onUpdateMoveArrowTimer(float dt){
        
    	// The ball is flattened to 8% height on every tick while in flight.
    	m_pimgBall.setScaleY(0.08f);
        m_pimgBall.setPosition(m_arrayTrace[m_nArrowMoveFrameNum]);
        m_nArrowMoveFrameNum++;

        // After the 12th frame the index is reset and the timer removed before didStopAnimation
        // scores the shot.
        if (m_nArrowMoveFrameNum == FLY_TOTAL_FRAME_COUNT){
        	m_nArrowMoveFrameNum = 0;
            unschedule("onUpdateMoveArrowTimer");
            didStopAnimation();
        }
    }

    /**
     * Maps a point value to the change in single-player remaining arrows.
     */
    float calcScore(int nPoint) {
    	
		float fScore;
    	
    	// Every value up to 8 costs arrows, 9 adds 0.5 and 10 adds 1. A miss of -1 and a value of
    	// 2 both take the default of -2. For example, 5 remaining plus a 9 gives 5.5.
    	switch (nPoint){
    	case 0:
    	case 1:
    	case 3:
    	case 4:
    	case 5:
    		fScore = -2.0f;
    		break;
    	case 6:
    	case 7:
    		fScore = -1.0f;
    		break;
    	case 8:
    		fScore = -0.5f;
    		break;
    	case 9:
    		fScore = 0.5f;
    		break;
    	case 10:
    		fScore = 1.0f;
    		break;
    	// Covers -1 from a miss and 2, as well as any value not listed.
    	default:
    		fScore = -2.0f;
    		break;
    	}
		
    	return fScore;
	}
    
    /**
     * Returns the ring value 0 to 10 of the landing point, or -1 when the landing point is outside
     * the target radius.
     */
    int calcPoint() {

    	int nPoint;
    	
        GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
        int nRound = pGameUtility.m_nRound;
    
        Vector<RoundInfo> pArrayRoundInfo = pGameUtility.m_pArrayRoundInfo;
        RoundInfo pRoundInfo = pArrayRoundInfo.elementAt(nRound - 1);
        
        CGPoint ptCenterTarget = pRoundInfo.m_ptTargetCenter;
        CGPoint ptCenterImage = pRoundInfo.m_ptImageCenter;
        float nTargetRadius = pRoundInfo.m_nTargetRadius;

        // The target's centre is offset from the image's centre. With the image centre at
        // (100,100), the target centre at (100,120) and the sprite at (320,530), the ring centre
        // is at (320,550).
        float nOffsetX = ptCenterImage.x - ptCenterTarget.x;
        float nOffsetY = ptCenterImage.y - ptCenterTarget.y;

        
        // Uses the target sprite's live position, which the target timer may have moved.
        float nTargetOrgX = m_pimgTarget.getPosition().x - nOffsetX;
        float nTargetOrgY = m_pimgTarget.getPosition().y - nOffsetY;
        
        float fDis;
        
        // The score is taken at the last trace frame, where the flight ends.
        float nX = m_arrayTrace[FLY_TOTAL_FRAME_COUNT - 1].x;
        float nY = m_arrayTrace[FLY_TOTAL_FRAME_COUNT - 1].y;
        fDis = (float)Math.sqrt((nX - nTargetOrgX) * (nX - nTargetOrgX) + (nY - nTargetOrgY) * (nY - nTargetOrgY));
        
        // A landing point exactly on the radius still scores. It takes the else branch and yields
        // 0.
        if (fDis > nTargetRadius) {
        	nPoint = -1;
        } else {
            // Rings are a tenth of the radius wide, and the value is ceil(10 - d/step). With r =
            // 100 and d = 23 that is ceil(7.7) = 8, d = 0 gives 10, and d = r gives 0.
            float fStep = nTargetRadius / 10.0f;
            nPoint = (int)Math.ceil(-1 * ((fDis / fStep) - 10));
        }
        
        return nPoint;
    }
    
    /**
     * calculate the arrow's flight path from the hand position, wind and a random offset
     */
    
    void calcArrowTrack() {
       	float fOffsetX;
       	float fOffsetY;
       	
       	CGPoint currArrowPoint;
    	
        // The flight starts where the hand drift left the arm.
        currArrowPoint = m_pimgHand.getPosition();
        
    	// The label is refreshed with the wind value actually used for this flight.
    	String strWindSize = String.format("%d", m_nWindSize);
		m_plblWindSize.setString(strWindSize);
    	m_bStopWindSize = false;        

        // The wind x effect is direction times size. For example, left wind of 12 gives -12.
        float fWindEffectX = m_nWindDirection * m_nWindSize;
        // round(random*2) equals 0 about a quarter of the time, so each jitter axis is +6 for
        // roughly 1/4 of shots and -6 for the rest.
        fOffsetX = ((Math.round(Math.random() * 2) == 0) ? 6 : -6);
        fOffsetY = ((Math.round(Math.random() * 2) == 0) ? 6 : -6);
        // The landing point is (x + 1.1w + ox, y - 0.15w - oy). From (318,580) with w = -12, ox =
        // -6 and oy = 6, it lands at (298.8, 575.8).
        CGPoint endArrowPoint = CGPoint.ccp(currArrowPoint.x +(1.1f * fWindEffectX) + fOffsetX, currArrowPoint.y-(0.15f * fWindEffectX) - fOffsetY);
	    
        float fTemp = endArrowPoint.x - currArrowPoint.x;
        
        // The apex sits 7/12 of the way across and 60 above the start. In the example above that
        // is (306.8, 640).
        float fTempX = currArrowPoint.x + fTemp * 7 / 12;
        float fTempY = currArrowPoint.y - FLY_OFFSET_Y;
        CGPoint topArrowPoint = CGPoint.ccp(fTempX, fTempY);
	    
        // Seven equal rise steps end on the apex at frame 6, and five equal fall steps then end on
        // the landing point at frame 11.
        fTempX = (topArrowPoint.x - currArrowPoint.x) / FLY_RISE_FRAME_COUNT;
        fTempY = (topArrowPoint.y - currArrowPoint.y) / FLY_RISE_FRAME_COUNT;
        
        int iFrame;
        for (iFrame = 0; iFrame < FLY_RISE_FRAME_COUNT; iFrame++){
        	currArrowPoint.x += fTempX;
        	currArrowPoint.y += fTempY;
            m_arrayTrace[iFrame].x = currArrowPoint.x;
            m_arrayTrace[iFrame].y = currArrowPoint.y;
        }
        
        fTempX = (endArrowPoint.x - currArrowPoint.x) / FLY_FALL_FRAME_COUNT;
        fTempY = (endArrowPoint.y - currArrowPoint.y) / FLY_FALL_FRAME_COUNT;
        
        for (iFrame = FLY_RISE_FRAME_COUNT; iFrame < (FLY_TOTAL_FRAME_COUNT); iFrame++){
        	currArrowPoint.x += fTempX;
        	currArrowPoint.y += fTempY;
            m_arrayTrace[iFrame].x = currArrowPoint.x;
            m_arrayTrace[iFrame].y = currArrowPoint.y;
        }
        
    }
    

    /**
     * Scores the landed shot into the current player's GameState: it updates the hit flag, the
     * point, the total, the hit history and the remaining arrows.
     */
    void calcPointAndScore() {
    	
    	int nPoint;
        
        ccMacros.CCLOG(LOG_TAG, "calcPointAndScore start"); 

        GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
    
        Vector<PlayerInfo> pArrayPlayerInfo = pGameUtility.m_pArrayPlayerInfo;
    	
        PlayerInfo pPlayerInfo = pArrayPlayerInfo.elementAt(pGameUtility.m_nPlayerNum);
        GameState pGameState = pPlayerInfo.m_pGameState;
        
        int nRound = pGameUtility.m_nRound;
        Vector<RoundInfo> pArrayRoundInfo = pGameUtility.m_pArrayRoundInfo;
        RoundInfo pRoundInfo = pArrayRoundInfo.elementAt(nRound - 1);
        
        CGPoint ptCenterTarget = pRoundInfo.m_ptTargetCenter;
        CGPoint ptCenterImage = pRoundInfo.m_ptImageCenter;
        float nTargetRadius = pRoundInfo.m_nTargetRadius;
        
        float nOffsetX = ptCenterImage.x - ptCenterTarget.x;
        float nOffsetY = ptCenterImage.y - ptCenterTarget.y;

        float nTargetCenterX = m_pimgTarget.getPosition().x - nOffsetX;
        float nTargetCenterY = m_pimgTarget.getPosition().y - nOffsetY;

        // The target timer was stopped before this call, so the score uses the target's final
        // position.
        nPoint = calcPoint();

		if (nPoint > 0) {
			pGameState.m_bOk = true;
		} else {
			pGameState.m_bOk = false;
		}

		// The score is taken from the raw point value, so a miss of -1 still maps to -2.
		float fScore = calcScore(nPoint);
		
		// A hit exactly on the edge scores 0, counts as not OK and is not stored in the history.
		if (nPoint <= 0) {
			nPoint = 0;
		}

		pGameState.m_nPoint = nPoint;

		pGameState.m_nTotalPoint += nPoint;

		if (nPoint > 0) {

			Vector<SPoint> pArrayPoint = pGameState.m_pArrayPoint;
			SPoint point = new SPoint();
			// The ring edge maps to a quarter of the report width from the panel centre. With a
			// 400-wide panel and a radius of 100 the scale is 1, so an offset of (20,-10) is
			// stored as (20,-10).
			float fScale = m_InitReportSize.width / 4.0f / nTargetRadius;
			nOffsetX = m_arrayTrace[FLY_TOTAL_FRAME_COUNT - 1].x - nTargetCenterX;
			nOffsetY = m_arrayTrace[FLY_TOTAL_FRAME_COUNT - 1].y - nTargetCenterY;
			
			point.m_nX = (int) (nOffsetX * fScale);
			point.m_nY = (int) (nOffsetY * fScale);
			pArrayPoint.add(point);

			G.loadSound(R.raw.arrow_report1, MAIN_PLAYER);
		} else {
			G.loadSound(R.raw.arrow_report2, MAIN_PLAYER);
		}

		// Single play adds the calcScore change, while multiplayer always spends one arrow.
		if (!pGameUtility.m_bMultiPlay) {
			pGameState.m_fRemainArrowCount += fScore;
		} else {
			pGameState.m_fRemainArrowCount -= 1;
		}

    }
	
    /**
     * Chooses m_nNextArrowState from the result just scored and rebuilds the next button to match.
     * The arrow number used is the one just shot, because onNext increments it only afterwards.
     */
    void updateNextButton() {
    	
        GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
        
        Vector<PlayerInfo> pArrayPlayerInfo	= pGameUtility.m_pArrayPlayerInfo;
         
        PlayerInfo pPlayerInfo = pArrayPlayerInfo.elementAt(pGameUtility.m_nPlayerNum);
        GameState pGameState = pPlayerInfo.m_pGameState;
        
        int nPlayerNum = pGameUtility.m_nPlayerNum;
        int nPlayerCount = pGameUtility.m_pArrayPlayerInfo.size();   
        boolean bMultiPlay = pGameUtility.m_bMultiPlay;
        
        // The int cast truncates toward zero. For example, 1.5 becomes 1 and takes the LAST_ARROW
        // branch.
        int nRemainArrowCount = (int) GameActivity.getSharedActivity().getRemainArrowCount();
        int nCurrArrowNum =	pGameState.m_nCurrArrowNum;
        int nCurrRound = pGameUtility.m_nRound;
        
        // In single play, the remaining-arrow check comes before the per-round arrow limit, so
        // running out of arrows ends the game even on a round's final arrow.
        if (!bMultiPlay) {
        	
            if (nRemainArrowCount <= 0) {
            	if (nCurrRound == GameUtility.SINGLE_PLAYER_ROUND_COUNT && nCurrArrowNum == GameUtility.SINGLE_PLAYER_ARROW_COUNT) {
                    m_nNextArrowState = SUCCESS;
            	} else {
                    m_nNextArrowState = GAME_OVER;
            	}
                m_menu.removeChild(m_pbtnNext, true);
                m_pbtnNext = CCMenuItemLabelImage.item("Images/buttonGameOver1.png", "Images/buttonGameOver2.png", this, "onNext");
                m_pbtnNext.setPosition(CGPoint.ccp(320, 188));
                m_menu.addChild(m_pbtnNext);
            } else if (nCurrArrowNum >= GameUtility.SINGLE_PLAYER_ARROW_COUNT) {

            	if (nCurrRound == GameUtility.SINGLE_PLAYER_ROUND_COUNT) {
                    m_nNextArrowState = SUCCESS;
                    m_menu.removeChild(m_pbtnNext, true);
                    m_pbtnNext = CCMenuItemLabelImage.item("Images/buttonGameOver1.png", "Images/buttonGameOver2.png", this, "onNext");
                    m_pbtnNext.setPosition(CGPoint.ccp(320, 188));
                    m_menu.addChild(m_pbtnNext);
            	} else {
                    m_nNextArrowState = ROUND_OVER;
                    m_menu.removeChild(m_pbtnNext, true);
                    m_pbtnNext = CCMenuItemLabelImage.item("Images/buttonRoundOver1.png", "Images/buttonRoundOver2.png", this, "onNext");
                    m_pbtnNext.setPosition(CGPoint.ccp(320, 188));
                    m_menu.addChild(m_pbtnNext);
            	}
            } else if (nRemainArrowCount == 1) {
                m_nNextArrowState = LAST_ARROW;
                m_menu.removeChild(m_pbtnNext, true);
                m_pbtnNext = CCMenuItemLabelImage.item("Images/buttonLastArrow1.png", "Images/buttonLastArrow2.png", this, "onNext");
                m_pbtnNext.setPosition(CGPoint.ccp(320, 188));
                m_menu.addChild(m_pbtnNext);
            } else {
                m_nNextArrowState = NEXT_ARROW;
                m_menu.removeChild(m_pbtnNext, true);
                m_pbtnNext = CCMenuItemLabelImage.item("Images/buttonNextArrow1.png", "Images/buttonNextArrow2.png", this, "onNext");
                m_pbtnNext.setPosition(CGPoint.ccp(320, 188));
                m_menu.addChild(m_pbtnNext);
            }
             
        } else {
        	
        	// Multiplayer ignores the remaining count. The turn passes after 3 arrows, or after 4
        	// in the final round.
        	if (nCurrRound == GameUtility.MULTI_PLAYER_ROUND_COUNT) {
                m_nArrowCntPerRound = 4;
        	} else {
                m_nArrowCntPerRound = 3;
        	}

        	// The last player's last arrow ends the round, or the game in the final round, and any
        	// other player's last arrow hands over the turn.
        	if (nCurrArrowNum == m_nArrowCntPerRound) {
        		if (nPlayerNum == nPlayerCount -1){
        			
        			if (nCurrRound == GameUtility.MULTI_PLAYER_ROUND_COUNT) {
                        m_nNextArrowState = GAME_OVER;
                        m_menu.removeChild(m_pbtnNext, true);
                        m_pbtnNext = CCMenuItemLabelImage.item("Images/buttonGameOver1.png", "Images/buttonGameOver2.png", this, "onNext");
                        m_pbtnNext.setPosition(CGPoint.ccp(320, 188));
                        m_menu.addChild(m_pbtnNext);
        			} else {
                        m_nNextArrowState = ROUND_OVER;
                        m_menu.removeChild(m_pbtnNext, true);
                        m_pbtnNext = CCMenuItemLabelImage.item("Images/buttonRoundOver1.png", "Images/buttonRoundOver2.png", this, "onNext");
                        m_pbtnNext.setPosition(CGPoint.ccp(320, 188));
                        m_menu.addChild(m_pbtnNext);
        			}
        		} else {
                    // This button is a label item naming the next player, drawn red normally and
                    // orange when selected.
                    m_nNextArrowState = PLAYER_TURN;
                    
        			PlayerInfo pInfo = pArrayPlayerInfo.elementAt(nPlayerNum + 1);
        			String pstrNextPlayerName = pInfo.m_pstrName;
        			
        			String pstr = String.format("%s's turn", pstrNextPlayerName);
        			CCLabel normal = CCLabel.makeLabel(pstr, "DroidSans", 36);
        			normal.setColor(ccColor3B.ccRED);
        			
                    CCLabel selected	= CCLabel.makeLabel(pstr, "DroidSans", 36);
                    selected.setColor(ccColor3B.ccORANGE);
                    m_menu.removeChild(m_pbtnNext, true);
                    m_pbtnNext = CCMenuItemLabelImage.item("Images/buttonBG1.png", "Images/buttonBG2.png", normal, selected, this, "onNext");
                    m_pbtnNext.setPosition(CGPoint.ccp(320, 188));
                    m_menu.addChild(m_pbtnNext);
        		}
        	} else {
                m_nNextArrowState = NEXT_ARROW;
                m_menu.removeChild(m_pbtnNext, true);
                m_pbtnNext = CCMenuItemLabelImage.item("Images/buttonNextArrow1.png", "Images/buttonNextArrow2.png", this, "onNext");
                m_pbtnNext.setPosition(CGPoint.ccp(320, 188));
                m_menu.addChild(m_pbtnNext);
        	}
        }
    }

    /**
     * Acts on the state chosen by updateNextButton. It returns true only when it has replaced the
     * scene, so that onNext can skip resetting for another arrow.
     */
    boolean checkNextRound() {
    	
    	boolean bReturn = false;
        
        GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
    	
        boolean bMultiPlayer = pGameUtility.m_bMultiPlay;
        
    	switch (m_nNextArrowState) {
		case NEXT_ARROW:
			break;
		case LAST_ARROW:
			
			break;
		case ROUND_OVER:
			
			// goto next round
			gotoReportView(ReportLayer.TRANSLATIONROUND_VIEW_TYPE);
			
			bReturn = true;
			break;
		case PLAYER_TURN:
    		
    		// Moves to the next player and resets the target to its start spot moving left. Arrow
    		// counts live in each player's own GameState.
    		if (bMultiPlayer) {
              m_pimgTarget.setPosition(m_InitCenterTarget);
              m_nTargetMoveDirect = -1;
              pGameUtility.m_nPlayerNum++;
    		}
        	
			break;
		case GAME_OVER:
			
			gotoReportView(ReportLayer.GAMEOVER_VIEW_TYPE);
			
			bReturn = true;
			
			break;
		case SUCCESS:
			
			gotoReportView(ReportLayer.SUCCESS_VIEW_TYPE);
			
			bReturn = true;
			
			break;
		}
    	
    	return bReturn;
	}
    
    /**
     * Places one mark per stored hit, relative to the report panel's position once its animation
     * has finished.
     */
    void showPointHistory(){
    	   
    	GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
    	
        Vector<PlayerInfo> pArrayPlayerInfo = pGameUtility.m_pArrayPlayerInfo;
    	
        PlayerInfo pPlayerInfo = pArrayPlayerInfo.elementAt(pGameUtility.m_nPlayerNum);
        GameState pGameState = pPlayerInfo.m_pGameState;
        int nPointCount = pGameState.m_pArrayPoint.size();
        
        for (int iPoint = 0; iPoint < nPointCount; iPoint++){
        	
        	SPoint pPoint = pGameState.m_pArrayPoint.elementAt(iPoint);
        	CCSprite pView =  m_pimgMark[iPoint];
	        pView.setVisible(true);
        	// Stored offsets were scaled in calcPointAndScore, so they are added straight to the
        	// panel centre.
        	int nCenterX = (int)(pPoint.m_nX + m_pimgReport.getPosition().x);
        	int	nCenterY = (int)(pPoint.m_nY + m_pimgReport.getPosition().y);
	           	            
            pView.setPosition(CGPoint.ccp(nCenterX, nCenterY));
         
            // Only the newest mark uses mark2, and only when the latest shot scored. A miss leaves
            // every mark as mark1.
            if ((iPoint == (nPointCount -1)) && pGameState.m_bOk){
                pView.setTexture(CCTextureCache.sharedTextureCache().addImage("Images/mark2.png"));
            }else{
                pView.setTexture(CCTextureCache.sharedTextureCache().addImage("Images/mark1.png"));
            }
            pView.setVisible(true);
            m_pArrayPointsView.add(pView);
        }
    }
    
    /**
     * Scales and moves a node from one pose to another, then calls didStopAnimation.
     */
    void reportAnimation(CCNode pView, CGPoint ptFrom, CGPoint ptTo, float fScaleFrom, float fScaleTo, float duration){
        
    	// When the positions and scales are equal, nothing runs and didStopAnimation is never
    	// called, so a pending report step would not complete.
    	if (!CGPoint.equalToPoint(ptFrom, ptTo) || fScaleTo != fScaleFrom) {
    		
    		didStartAnimation();

    		pView.setScale(fScaleFrom);
    		pView.setPosition(ptFrom);
    		
    		CCScaleTo action1 = CCScaleTo.action(duration, fScaleTo);
    		CCMoveTo action2 = CCMoveTo.action(duration, ptTo);
    		CCSpawn action = CCSpawn.actions(action1, action2);
    	    // The move and scale run together, and the callback is found by the method name
    	    // "didStopAnimation".
    	    pView.runAction(CCSequence.actions(action, CCCallFunc.action(this, "didStopAnimation")));
        }
    }
    
   /**
    * Plays the sounds for the start of the current animation.
    */
   synchronized void didStartAnimation(){
        
    	switch (m_nAnimation){
        case ARROW_ANIMATION: // ARROW_ANIMATION  
        	
        	if (m_nWindSize > 13){
        		G.loadSound(R.raw.arrow_fly, MAIN_PLAYER);
        	} else if (m_nWindSize > 10){
        		G.loadSound(R.raw.arrow_fly2, MAIN_PLAYER);
        	} else {
        		G.loadSound(R.raw.arrow_fly1, MAIN_PLAYER);
        	}
        	
        	// round(random*7) is 0 only when random is below 1/14, so the cry plays on about 7% of
        	// shots.
        	int nRand = (int) Math.round(Math.random() * 7);       	  
        	if (nRand == 0){
        		G.loadSound(R.raw.cry_random, TEMP_PLAYER);
        	}
        	
        	ccMacros.CCLOG(LOG_TAG, "ARROW_ANIMATION start"); 
            break;
        case REPORT_ANIMATION: // REPORT_ANIMATION 
        	ccMacros.CCLOG(LOG_TAG, "REPORT_ANIMATION start"); 
            break;
        default:
        	ccMacros.CCLOG(LOG_TAG, "UNKNOWN_ANIMATION start"); 
            break;
        }
    }
    
    /**
     * Advances the shot from flight to report and from report to waiting for onNext.
     */
    synchronized public void didStopAnimation(){
    	
    	switch (m_nAnimation){
        case ARROW_ANIMATION: // ARROW_ANIMATION  
        	m_pimgBall.setVisible(false);
            m_plblWindSize.setVisible(false);
			m_plblClock.setVisible(false);
			
            // The target timer is stopped before scoring so the target cannot move under the
            // landing point.
            boolean bTargetMove = GameActivity.getSharedActivity().getMoveTarget();
            if (bTargetMove){
                m_bStopMoveTarget = true;
                unschedule("onUpdateMoveTargetTimer");
            }

            m_pimgWind.setVisible(true);
            m_pimgTime.setVisible(true);     
            
    		// The wind and clock panels slide off the left and right edges over 1 s.
    		m_pimgWind.runAction(CCMoveTo.action(1.0f, CGPoint.ccp(-m_pimgWind.getContentSize().width , m_pimgWind.getPosition().y))); 
    		CGSize size = G.supposedSize;
            m_pimgTime.runAction(CCMoveTo.action(1.0f, CGPoint.ccp(size.width + m_pimgTime.getContentSize().width , m_pimgWind.getPosition().y)));
            
            m_pimgReport.setPosition(m_InitReport);
            m_pimgReport.setVisible(true);
            m_pimgArrow.setVisible(true);
           
            // Switched before the report animation starts so that its completion callback takes
            // the REPORT_ANIMATION branch.
            m_nAnimation = REPORT_ANIMATION;    
            
            reportAnimation(m_pimgReport, m_pimgTarget.getPosition(), m_InitCenterReport, 0.05f, 1.0f, 1.0f);           
            // Scoring must precede updateNextButton, which reads the updated arrow number and
            // remaining count.
            calcPointAndScore();
            updateNextButton();
            
            // The flag is cleared but the timer stays unscheduled until the next touch on the
            // puller.
            if (GameActivity.getSharedActivity().getMoveTarget()) {
            	m_bStopMoveTarget	= false;
            }
            
            ccMacros.CCLOG(LOG_TAG, "ARROW_ANIMATION end"); 
        	
            break;
        case REPORT_ANIMATION: // REPORT_ANIMATION 
        	
        	// The report labels and marks are filled only after the panel has reached its final
        	// spot.
        	updateReport();
        	
    	    GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
    	
    	    Vector<PlayerInfo> pArrayPlayerInfo = pGameUtility.m_pArrayPlayerInfo;
    	
    	    PlayerInfo pPlayerInfo = pArrayPlayerInfo.elementAt(pGameUtility.m_nPlayerNum);
    	    GameState pGameState = pPlayerInfo.m_pGameState;
    	    
    	    int nPoint = pGameState.m_nPoint;
        	
			// The cry sound depends on the points: 10, 9 and 5 or more each have their own, and
			// lower values play none.
			if (nPoint == 10) {
				G.loadSound(R.raw.cry_10, MAIN_PLAYER);
			} else if (nPoint == 9) {
				G.loadSound(R.raw.cry_9, MAIN_PLAYER);
			} else if (nPoint >= 5) {
				G.loadSound(R.raw.cry_5, MAIN_PLAYER);
			}

        	m_pimgWind.setVisible(false);
        	m_plblWindSize.setVisible(false);
        	m_pimgTime.setVisible(false);
        	m_plblClock.setVisible(false);
        	m_pbtnOut.setVisible(true);
        	m_pbtnNext.setVisible(true);
            m_plblTotalPtReport.setVisible(true);
        	m_plblPtReport.setVisible(true);
        	m_pimgReport.setVisible(true);
        	m_nAnimation = -1;
        	
        	ccMacros.CCLOG(LOG_TAG, "REPORT_ANIMATION end"); 
        	break;
        default:
        	m_nAnimation = -1;
        	ccMacros.CCLOG(LOG_TAG, "UNKNOWN_ANIMATION end"); 
		    break;
        }
    }
    
    /**
     * Only actions are stopped here. The scheduled timers keep running.
     */
    void stopAnimation()  {
    	
        m_pimgTime.stopAllActions();
        m_pimgWind.stopAllActions();
        m_pimgBall.stopAllActions();
        m_pimgReport.stopAllActions();
    }
    
    /**
     * Button callback method
     * @param sender	the menu item
     */
    
    public void onOut(Object sender) {
    	
		// The exit dialog is requested on the Android UI thread.
		GameActivity.getSharedActivity().runOnUiThread(new Runnable() {			
		public void run() {
				GameActivity.getSharedActivity().showDialog(GameActivity.GAME_GO_OUT);
		}				
		});
    }
    
    public void onSound(Object sender)
    {
    	gotoOptionView();    	
    }
    
    public void onCountry(Object sender) {
    	
    	gotoOptionView();
    }
    
    public void onName(Object sender) {
    	
    	gotoOptionView();
    }
    
    /**
     * Called from the next button. It counts the arrow just shot and acts on m_nNextArrowState,
     * which was chosen before this call.
     */
    public void onNext(Object sender) {
 
        stopAnimation();       
    
    	// The clock label is reset to "10" with integer formatting, while the countdown shows one
    	// decimal.
    	int nRemainTime = TOTAL_TIME;
	    String strRemainClock = String.format("%d", nRemainTime);	    
	    m_plblClock.setString(strRemainClock);

    	GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
    	
        Vector<PlayerInfo> pArrayPlayerInfo = pGameUtility.m_pArrayPlayerInfo;
    	
        PlayerInfo pPlayerInfo = pArrayPlayerInfo.elementAt(pGameUtility.m_nPlayerNum);
        GameState pGameState = pPlayerInfo.m_pGameState;
        
        // The increment goes to the player who just shot. checkNextRound may switch players
        // afterwards.
        pGameState.m_nCurrArrowNum++;
        
        m_pbtnPlayerName.getLabel().setString(pPlayerInfo.m_pstrName);
        
        boolean bNextRound = checkNextRound();
        
        // When the scene was not replaced, the marks are cleared and the aiming layout is
        // restored. The wind label keeps its old value until the next wind tick.
        if (!bNextRound) {
        	m_pArrayPointsView.removeAllElements();
                for (int i = 0; i < 10; ++i) {
                m_pimgMark[i].setVisible(false);
            }

            m_pimgBall.runAction(CCMoveTo.action(ROTATE_HAND_ANIMATION_DURATION, CGPoint.ccp(320, 360)));
            m_pimgHand.setPosition(m_InitCenterArm);
            m_pimgArrow.setPosition(m_InitCenterArrow);
            m_pimgArrow.setVisible(true);
            m_pimgWind.setVisible(true);
            m_pimgTime.setVisible(true);
            m_pimgTime.setPosition(m_InitCenterClock);
            m_pimgWind.setPosition(m_InitCenterWind);
            m_pimgWind.setVisible(true);
            m_pimgTime.setVisible(true);
            m_pbtnOut.setVisible(false);
            m_pbtnNext.setVisible(false);
            m_plblTotalPtReport.setVisible(false);
            m_plblPtReport.setVisible(false);
            m_pimgReport.setVisible(false);
            m_pimgPuller.setVisible(true);
            
            // Rewrites the name and flag for the player that checkNextRound may have advanced to.
            updateTopLabel();
            m_plblWindSize.setVisible(true);
            m_plblClock.setVisible(true);
            
            m_bMoveArm = true;
        }
    }
    
    void gotoOptionView(){

        // OPTION_VIEW in both fields makes onExit keep the game state and the next GameLayer skip
        // its reset. pushScene keeps this scene on the stack.
        m_nToViewType  = GameUtility.OPTION_VIEW;
        snFromViewType = GameUtility.OPTION_VIEW;
        
        CCDirector.sharedDirector().pushScene(OptionLayer.scene());
    }
        
    void gotoReportView(int nViewType) {
        
    	stopAnimation();
    	
    	// Any value other than OPTION_VIEW makes onExit clear the points and timers. replaceScene
    	// discards this scene.
    	m_nToViewType = GameUtility.REPORT_VIEW;
    	ReportLayer.snViewType	= nViewType;
    	CCDirector.sharedDirector().replaceScene(ReportLayer.scene());
    }
    
    /**
     * Takes the scheduled-callback signature and unschedules itself first, so it runs only once.
     */
    public void gotoMainView(float dt) {
    	
    	// Removes itself first so that it fires only once.
    	unschedule("gotoMainView");    	
        stopAnimation();
        // MAIN_VIEW likewise selects onExit's clearing branch.
        m_nToViewType = GameUtility.MAIN_VIEW;
        // As at the game's own end, the next game starts with the first player.
        GameActivity.getSharedActivity().m_pGameUtility.m_nPlayerNum = 0;
        CCDirector.sharedDirector().replaceScene(MainMenuLayer.scene());
    }
    
    /**
     * Charges a timed-out shot and shows its report without a flight. It unschedules itself first,
     * so it runs only once.
     */
    public void procTimeOut(float dt) {

        unschedule("procTimeOut");
        
        GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
    
        Vector<PlayerInfo> pArrayPlayerInfo = pGameUtility.m_pArrayPlayerInfo;
    	
        PlayerInfo pPlayerInfo = pArrayPlayerInfo.elementAt(pGameUtility.m_nPlayerNum);
        GameState pGameState = pPlayerInfo.m_pGameState;
    	
    	// A timeout scores nothing and counts as a miss.
    	pGameState.m_nPoint = 0;
    	pGameState.m_bOk    = false;
    	
    	// Single play loses 2 arrows, the same as the calcScore penalty for a miss, and
    	// multiplayer loses 1.
    	if (!pGameUtility.m_bMultiPlay) {
    		pGameState.m_fRemainArrowCount -= 2;
    	} else {
    		pGameState.m_fRemainArrowCount -= 1;
    	}
    	
    	updateTopLabel();

    	m_pimgController.setVisible(false);
    	m_pimgPuller.setVisible(false);
        m_pimgBall.setVisible(false);
        m_plblWindSize.setVisible(false);
    	m_plblClock.setVisible(false);
    	
        boolean bTargetMove = GameActivity.getSharedActivity().getMoveTarget();
        if (bTargetMove) {
            m_bStopMoveTarget = true;
            unschedule("onUpdateMoveTargetTimer");
        }

        m_pimgWind.setVisible(true);
        m_pimgTime.setVisible(true);     
        
		m_pimgWind.runAction(CCMoveTo.action(1.0f, CGPoint.ccp(-m_pimgWind.getContentSize().width , m_pimgWind.getPosition().y))); 
		
		CGSize size = G.supposedSize;
        m_pimgTime.runAction(CCMoveTo.action(1.0f, CGPoint.ccp(size.width + m_pimgTime.getContentSize().width , m_pimgWind.getPosition().y)));

        G.loadSound(R.raw.arrow_report2, MAIN_PLAYER);
 
        m_pimgReport.setPosition(m_InitReport);
        m_pimgReport.setVisible(true); 
        
    	// Set before reportAnimation, so the report branch of didStopAnimation fills the labels
    	// once the panel arrives.
    	m_nAnimation = REPORT_ANIMATION;    
        
        reportAnimation(m_pimgReport, m_pimgTarget.getPosition(), m_InitCenterReport, 0.05f, 1.0f, 1.0f);           
        
        // Chooses the next-button state from the charged GameState, just as after a flown shot.
        updateNextButton();
        
        if (GameActivity.getSharedActivity().getMoveTarget()) {
        	m_bStopMoveTarget	= false;
        } 	
    }
}

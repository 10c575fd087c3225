/*
 * Plays single-player games by touch on a launched app, with real aiming, shooting, clock timing,
 * reports, dialogs and menus. The tests check the first screen, the report after a shot and the
 * move to the next arrow, the timeout, the move from one round to the next, the moving target, the
 * two ways a game ends, the out dialog, and the flag and name buttons, which open the options and
 * return to the same game.
 */
package com.dorleno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.MotionEvent;

import com.lorvonia.R;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

public class SinglePlayerTest extends AppTest {
	@Test
	public void singlePlayerStartsRoundOne() {
		GameLayer game = startGame();
		assertSame(game, GameLayer.getInstance());
		// The start shows round 1 arrow 1, 10.0 arrows, 0 points, a record of 0 and the default
		// name.
		assertTrue(labels().containsAll(java.util.Arrays.asList("1R-1A", "10.0", "0Pt", "Max : 0", "anam")));
		assertTrue(shown(game.m_pimgPuller));
		assertEquals("Images/topBG1.png", texture(game.m_pimgTopBg));
		assertEquals("Images/bottomBG1.png", texture(game.m_pimgBottomBg));
		assertEquals("Images/butterfly.png", texture(game.m_pimgTarget));
		assertEquals("Images/Flags/ad.png", image(game.m_pbtnCountry));
	}

	@Test
	public void shotShowsReportAndNextArrowStartsTheNext() {
		GameLayer game = startGame();
		CCNode hand = game.m_pimgHand;
		float handY = hand.getPosition().y;
		// Aiming plays the start effect, schedules the wind and clock timers, starts the clock
		// below 10 and moves the hand.
		float[] end = aim(game, 0, -50);
		assertTrue(G.sndEngine.getPlayedEffects().contains(R.raw.start));
		assertTrue(game.isScheduled("onUpdateWindTimer") && game.isScheduled("onUpdateClockTimer"));
		assertTrue(game.m_fRemainTime < 10);
		assertTrue(hand.getPosition().y != handY);
		touch(MotionEvent.ACTION_UP, end);
		idle(1.8);

		GameState state = state();
		assertTrue(labels().contains(state.m_nPoint + "Point"));
		assertTrue(labels().contains("Total Point " + state.m_nTotalPoint));
		// After a shot the arrows equal 10 plus calcScore of the point scored.
		assertEquals(10 + game.calcScore(state.m_nPoint), state.m_fRemainArrowCount, 0);
		assertTrue(labels().contains(String.format("%.1f", state.m_fRemainArrowCount)));
		int marks = 0;
		// One mark is shown for each point recorded in the state.
		for (CCSprite mark : game.m_pimgMark)
			marks += shown(mark) ? 1 : 0;
		assertEquals(state.m_pArrayPoint.size(), marks);
		assertTrue(shown(game.m_pbtnNext));
		assertEquals("Images/buttonNextArrow1.png", image(game.m_pbtnNext));

		tap(game.m_pbtnNext);
		assertTrue(labels().contains("1R-2A"));
		assertTrue(shown(game.m_pimgPuller));
		assertFalse(shown(game.m_pimgReport));
	}

	@Test
	public void holdingUntilTheClockRunsDownTimesOut() {
		GameLayer game = startGame();
		aim(game, 0, -20);
		// Holding for 17 seconds without releasing brings up the "Time out" dialog. The shot then
		// counts as 0 points, costing two arrows: 10 − 2 = 8.
		idle(17);
		assertEquals("Time out", shadowOf(dialog()).getTitle());
		answer(DialogInterface.BUTTON_POSITIVE);
		idle(1.5);
		assertEquals(8, state().m_fRemainArrowCount, 0);
		assertTrue(labels().contains("0Point"));
		assertTrue(shown(game.m_pbtnNext));
	}

	@Test
	public void roundOverLeadsToRoundTwo() {
		GameLayer game = startGame();
		// Arrow 10 is the last of a single-player round.
		state().m_nCurrArrowNum = 10;
		shoot(game, 0, -50);
		assertEquals("Images/buttonRoundOver1.png", image(game.m_pbtnNext));
		int total = state().m_nTotalPoint;
		float arrows = state().m_fRemainArrowCount;
		tap(game.m_pbtnNext);
		assertEquals("Images/Success.png", texture((CCSprite) find(ReportLayer.class).getChildren().get(0)));
		assertTrue(labels().contains(total + " Point"));
		tap(find(CCMenu.class).getChildren().get(0));

		game = find(GameLayer.class);
		assertTrue(labels().contains("2R-1A"));
		assertTrue(shown(game.m_pimgPuller));
		assertEquals("Images/topBG2.png", texture(game.m_pimgTopBg));
		assertEquals("Images/bottomBG2.png", texture(game.m_pimgBottomBg));
		// The total and the arrows carry over into round 2 unchanged.
		assertEquals(total, state().m_nTotalPoint);
		assertEquals(arrows, state().m_fRemainArrowCount, 0);
	}

	@Test
	public void skyTargetMovesWhileAiming() {
		GameLayer game = startGame();
		// Round 6 has a moving target, so its x must change while aiming.
		activity.m_pGameUtility.m_nRound = 6;
		float x = game.m_pimgTarget.getPosition().x;
		aim(game, 0, -20);
		assertTrue(game.m_pimgTarget.getPosition().x != x);
	}

	@Test
	public void noArrowLeftEndsTheGameWithANewRecord() {
		GameLayer game = startGame();
		state().m_fRemainArrowCount = 1;
		state().m_nTotalPoint = 50;
		shoot(game, 200, 0);
		assertEquals("Images/buttonGameOver1.png", image(game.m_pbtnNext));
		tap(game.m_pbtnNext);
		// The report writes the round and arrow with spaces, "1R - 1A", unlike the game screen's
		// "1R-1A".
		assertTrue(labels().containsAll(java.util.Arrays.asList("1R - 1A", "50 Point", "New record : 50")));
		assertEquals(50, activity.m_pGameUtility.m_nMaxPoint);
		tap(find(CCMenu.class).getChildren().get(0));
		assertNotNull(find(MainMenuLayer.class));
	}

	@Test
	public void lastArrowOfRoundEightEndsOnSuccess() {
		GameLayer game = startGame();
		// The last arrow of round 8 ends on the success report, whatever the shot scores.
		activity.m_pGameUtility.m_nRound = 8;
		state().m_nCurrArrowNum = 10;
		shoot(game, 200, 0);
		tap(game.m_pbtnNext);
		ReportLayer report = find(ReportLayer.class);
		assertEquals(ReportLayer.SUCCESS_VIEW_TYPE, ReportLayer.snViewType);
		assertEquals("Images/Success.png", texture((CCSprite) report.getChildren().get(0)));
		tap(find(CCMenu.class).getChildren().get(0));
		assertNotNull(find(MainMenuLayer.class));
	}

	@Test
	public void outAsksBeforeLeavingTheGame() {
		GameLayer game = startGame();
		shoot(game, 0, -50);
		assertTrue(shown(game.m_pbtnOut));
		tap(game.m_pbtnOut);
		assertEquals("Go out", shadowOf(dialog()).getTitle());
		// The negative button stays in the game with the next button still shown.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertSame(game, find(GameLayer.class));
		assertTrue(shown(game.m_pbtnNext));
		tap(game.m_pbtnOut);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertNotNull(find(MainMenuLayer.class));
	}

	@Test
	public void flagOpensOptionsAndBackReturnsToTheSameGame() {
		GameLayer game = startGame();
		shoot(game, 0, -50);
		tap(game.m_pbtnNext);
		int total = state().m_nTotalPoint;
		// The flag opens the options with their music. Closing them returns to the same GameLayer
		// with its arrow and total kept, and the name button also opens the options.
		tap(game.m_pbtnCountry);
		OptionLayer options = find(OptionLayer.class);
		assertEquals(Integer.valueOf(R.raw.optionbg), G.sndEngine.getPlayingMusic());
		tap(options.m_pbtnClose);
		assertSame(game, find(GameLayer.class));
		assertTrue(labels().contains("1R-2A"));
		assertTrue(labels().contains(total + "Pt"));
		tap(game.m_pbtnPlayerName);
		assertNotNull(find(OptionLayer.class));
	}
}

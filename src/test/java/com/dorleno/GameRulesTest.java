/*
 * Checks the game's rules one piece at a time on a launched app: ring scoring, the arrows a point
 * wins or costs, the choice of the next button, the round tables, the clamping of the arrow count
 * and the default player. The tests set fields of GameState, GameUtility and GameLayer directly
 * and call the game's methods, rather than driving the game by touch as the other tests do, so
 * each rule is checked without animation or timing.
 */
package com.dorleno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

public class GameRulesTest extends AppTest {
	/**
	 * Places the target at (320, 530) and the trace entry at index 11 dx units to its right. The
	 * expected points rely on calcPoint taking entry 11 as the landing point.
	 */
	private int pointAt(GameLayer game, float dx) {
		game.m_pimgTarget.setPosition(320, 530);
		game.m_arrayTrace[11] = CGPoint.ccp(320 + dx, 530);
		return game.calcPoint();
	}

	@Test
	public void calcPointScoresRingsAndMisses() {
		GameLayer game = startGame();
		assertEquals(10, pointAt(game, 0));
		// 52 × 0.23 ≈ 11.96 units off centre scores 8. 51 units still scores 1 and 53 scores the
		// miss value -1, so for this target the outer edge lies between 51 and 53.
		assertEquals(8, pointAt(game, 52 * 0.23f));
		assertEquals(1, pointAt(game, 51));
		assertEquals(-1, pointAt(game, 53));
	}

	@Test
	public void calcScoreGivesBackArrowsOnlyForNineAndTen() {
		GameLayer game = startGame();
		// Indexed by point + 1. Misses and points up to 5 cost two arrows, 6 and 7 cost one, 8
		// costs half, 9 gives half back and 10 gives one. The delta is 0, so the values must match
		// exactly.
		float[] expected = { -2, -2, -2, -2, -2, -2, -2, -1, -1, -0.5f, 0.5f, 1 };
		for (int point = -1; point <= 10; point++)
			assertEquals("point " + point, expected[point + 1], game.calcScore(point), 0);
	}

	/**
	 * Sets the remaining arrows, the arrow number and the round, then asks the layer to choose the
	 * button again, and returns the state it chose.
	 */
	private int nextState(GameLayer game, float arrows, int round, int arrow) {
		GameState state = activity.m_pGameUtility.getCurrGameState();
		state.m_fRemainArrowCount = arrows;
		state.m_nCurrArrowNum = arrow;
		activity.m_pGameUtility.m_nRound = round;
		game.updateNextButton();
		return game.m_nNextArrowState;
	}

	@Test
	public void nextButtonInSinglePlay() {
		GameLayer game = startGame();
		// Zero arrows ends the game even in round 1. With -1 arrows, arrow 10 of round 8 still
		// gives SUCCESS, so the last arrow of the last round outranks running out. A fraction such
		// as 0.5 counts as a last arrow, not as game over.
		assertEquals(GameLayer.GAME_OVER, nextState(game, 0, 1, 3));
		assertEquals("Images/buttonGameOver1.png", image(game.m_pbtnNext));
		assertEquals(GameLayer.SUCCESS, nextState(game, -1, 8, 10));
		assertEquals(GameLayer.ROUND_OVER, nextState(game, 5, 3, 10));
		assertEquals(GameLayer.SUCCESS, nextState(game, 5, 8, 10));
		assertEquals(GameLayer.LAST_ARROW, nextState(game, 1.5f, 1, 3));
		assertEquals(GameLayer.LAST_ARROW, nextState(game, 0.5f, 1, 3));
		assertEquals(GameLayer.NEXT_ARROW, nextState(game, 2, 1, 3));
		assertEquals("Images/buttonNextArrow1.png", image(game.m_pbtnNext));
	}

	/**
	 * Keeps 5 arrows, so the arrow count never decides the state and only the player, round and
	 * arrow number do.
	 */
	private int multiState(GameLayer game, int player, int round, int arrow) {
		activity.m_pGameUtility.m_nPlayerNum = player;
		return nextState(game, 5, round, arrow);
	}

	@Test
	public void nextButtonInMultiPlay() {
		GameLayer game = startGame();
		PlayerInfo second = new PlayerInfo();
		second.m_pstrName = "Bo";
		// The list already holds the default player, so there are two players after this.
		activity.m_pGameUtility.m_pArrayPlayerInfo.add(second);
		activity.m_pGameUtility.m_bMultiPlay = true;
		// Rounds 1 and 2 end for a player after arrow 3, and round 3 after arrow 4. The first
		// player's last arrow gives PLAYER_TURN with the next player's name on the button. The
		// last player's gives ROUND_OVER, or GAME_OVER in round 3.
		assertEquals(GameLayer.NEXT_ARROW, multiState(game, 0, 1, 2));
		assertEquals(GameLayer.PLAYER_TURN, multiState(game, 0, 1, 3));
		assertEquals("Bo's turn", ((CCLabel) game.m_pbtnNext.getNormalLabel()).getString());
		assertEquals(GameLayer.ROUND_OVER, multiState(game, 1, 2, 3));
		assertEquals(GameLayer.NEXT_ARROW, multiState(game, 1, 3, 3));
		assertEquals(GameLayer.PLAYER_TURN, multiState(game, 0, 3, 4));
		assertEquals(GameLayer.GAME_OVER, multiState(game, 1, 3, 4));
	}

	@Test
	public void multiPlayHasThreeFixedRounds() {
		GameUtility utility = activity.m_pGameUtility;
		utility.m_bMultiPlay = true;
		utility.initRoundInfo();
		assertEquals(GameUtility.MULTI_PLAYER_ROUND_COUNT, utility.m_pArrayRoundInfo.size());
		// Each row gives the target picture, the background number and whether the target moves.
		String[][] expected = { { "parrot", "3", "false" }, { "owl", "8", "true" }, { "eagle", "6", "true" } };
		for (int i = 0; i < 3; i++) {
			RoundInfo round = utility.m_pArrayRoundInfo.get(i);
			assertEquals(i + 1, round.m_nRoundNum);
			assertEquals("Images/" + expected[i][0] + ".png", round.m_pstrTarget);
			assertEquals("Images/topBG" + expected[i][1] + ".png", round.m_pstrTopBG);
			assertEquals("Images/bottomBG" + expected[i][1] + ".png", round.m_pstrBottomBG);
			assertEquals(Boolean.parseBoolean(expected[i][2]), round.m_bTargetMove);
		}
	}

	@Test
	public void singlePlayRoundsFollowTheTargetTable() {
		GameUtility utility = activity.m_pGameUtility;
		assertEquals(GameUtility.SINGLE_PLAYER_ROUND_COUNT, utility.m_pArrayRoundInfo.size());
		// Single-play rounds copy the target table in order. Only rounds 6 and 8 (indexes 5 and 7)
		// have a moving target.
		for (int i = 0; i < GameUtility.TARGET_NUM; i++) {
			RoundInfo round = utility.m_pArrayRoundInfo.get(i);
			TargetInfo target = GameUtility.TARGET_INFO_ARRAY_FOR_IPHONE[i];
			assertEquals(i + 1, round.m_nRoundNum);
			assertEquals("Images/topBG" + (i + 1) + ".png", round.m_pstrTopBG);
			assertEquals("Images/bottomBG" + (i + 1) + ".png", round.m_pstrBottomBG);
			assertEquals(target.m_pName, round.m_pstrTarget);
			assertEquals(target.m_nTargetRadius, round.m_nTargetRadius, 0);
			assertEquals(i == 5 || i == 7, round.m_bTargetMove);
		}
	}

	@Test
	public void remainArrowCountIsClamped() {
		GameState state = activity.m_pGameUtility.getCurrGameState();
		// Pairs of stored and reported values: negatives and zero report 0, 0.4 reports 1, and 2.5
		// is reported unchanged.
		float[][] cases = { { -1, 0 }, { 0, 0 }, { 0.4f, 1 }, { 2.5f, 2.5f } };
		for (float[] c : cases) {
			state.m_fRemainArrowCount = c[0];
			assertEquals(c[1], activity.getRemainArrowCount(), 0);
		}
	}

	@Test
	public void checkPlayerAddsTheDefaultPlayerToAnEmptyList() {
		GameUtility utility = activity.m_pGameUtility;
		utility.m_pArrayPlayerInfo.clear();
		utility.checkPlayer();
		assertEquals(1, utility.m_pArrayPlayerInfo.size());
		// An empty list gets one default player whose country is "ad", the first code of the
		// country table. The round list and the current state are rebuilt with it.
		assertEquals("ad", utility.m_pArrayPlayerInfo.get(0).m_pstrCountry);
		assertFalse(utility.m_pArrayRoundInfo.isEmpty());
		assertTrue(utility.getCurrGameState() != null);
	}
}

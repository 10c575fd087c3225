/*
 * Plays a two-player game by touch, from the player list through turns, the round report and the
 * end of the game. startMultiPlayer adds "Bo" with the "fr" flag after the default player "anam",
 * opens the player list through main menu button 2 and taps start. lastArrow moves the arrow
 * counter to the round's last arrow, so a single shot ends the current player's turn.
 */
package com.dorleno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import org.cocos2d.menus.CCMenu;
import org.junit.Test;

public class MultiPlayerTest extends AppTest {
	private GameLayer startMultiPlayer() {
		PlayerInfo player = new PlayerInfo();
		player.m_pstrName = "Bo";
		player.m_pstrCountry = "fr";
		activity.m_pGameUtility.m_pArrayPlayerInfo.add(player);
		mainMenu(2);
		tap(AddUserLayer.getInstance().m_pbtnStart);
		return find(GameLayer.class);
	}

	/** The current player's last arrow of the round, then the next button. */
	private void lastArrow(GameLayer game) {
		// Round 3 gives each player four arrows and the other rounds three, matching the rules
		// checked in GameRulesTest.
		state().m_nCurrArrowNum = activity.m_pGameUtility.m_nRound == 3 ? 4 : 3;
		shoot(game, 0, -50);
	}

	@Test
	public void playersTakeTurnsAndRoundsFollow() {
		GameLayer game = startMultiPlayer();
		assertTrue(activity.m_pGameUtility.m_bMultiPlay);
		assertEquals("Images/parrot.png", texture(game.m_pimgTarget));
		// After player 0's last arrow, the next button names Bo, and tapping it switches the name,
		// index and flag to Bo.
		lastArrow(game);
		assertTrue(labels().contains("Bo's turn"));
		tap(game.m_pbtnNext);
		assertEquals(1, activity.m_pGameUtility.m_nPlayerNum);
		assertTrue(labels().contains("Bo"));
		assertEquals("Images/Flags/fr.png", image(game.m_pbtnCountry));

		lastArrow(game);
		assertEquals("Images/buttonRoundOver1.png", image(game.m_pbtnNext));
		tap(game.m_pbtnNext);
		assertNotNull(find(ReportLayer.class));
		ListView table = (ListView) view(ReportLayer.ID_REPORT_TABLE);
		assertTrue(table.isShown());
		assertEquals(2, table.getCount());

		// The report's first menu item starts round 2 with player 0 ("anam") on the owl target.
		tap(find(CCMenu.class).getChildren().get(0));
		game = find(GameLayer.class);
		assertTrue(labels().containsAll(java.util.Arrays.asList("2R-1A", "anam")));
		assertEquals("Images/owl.png", texture(game.m_pimgTarget));
	}

	@Test
	public void lastArrowOfRoundThreeEndsTheGame() {
		GameLayer game = startMultiPlayer();
		// Jumping to the second player in round 3 makes the next shot the game's last. The total
		// of 70 is set so the report shows a new record.
		activity.m_pGameUtility.m_nRound = 3;
		activity.m_pGameUtility.m_nPlayerNum = 1;
		state().m_nTotalPoint = 70;
		lastArrow(game);
		assertEquals("Images/buttonGameOver1.png", image(game.m_pbtnNext));
		tap(game.m_pbtnNext);
		assertTrue(view(ReportLayer.ID_REPORT_TABLE).isShown());
		assertTrue(labels().contains("New record : " + activity.m_pGameUtility.m_nMaxPoint));
		assertTrue(activity.m_pGameUtility.m_nMaxPoint >= 70);
		tap(find(CCMenu.class).getChildren().get(0));
		assertNotNull(find(MainMenuLayer.class));
	}

	@Test
	public void goingOutSendsPlayBackToTheFirstPlayer() {
		GameLayer game = startMultiPlayer();
		lastArrow(game);
		tap(game.m_pbtnNext);
		// Out is used during Bo's turn. Confirming it returns to the menu and resets the player
		// index to 0.
		shoot(game, 0, -50);
		tap(game.m_pbtnOut);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertNotNull(find(MainMenuLayer.class));
		assertEquals(0, activity.m_pGameUtility.m_nPlayerNum);
	}
}

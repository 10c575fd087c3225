/*
 * Drives the multi-player list of AddUserLayer and the EditUserLayer form for adding a player.
 * playerList adds players with the "fr" country after the default "anam" and opens the list
 * through main menu button 2. The tests cover selection, highlighting on a scrolled list, the
 * delete confirmation, the name check when adding, and the empty-list cases for start and delete.
 */
package com.dorleno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvonia.R;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class PlayerListTest extends AppTest {
	private Vector<PlayerInfo> players() {
		return activity.m_pGameUtility.m_pArrayPlayerInfo;
	}

	private AddUserLayer playerList(String... names) {
		for (String name : names) {
			PlayerInfo player = new PlayerInfo();
			player.m_pstrName = name;
			player.m_pstrCountry = "fr";
			players().add(player);
		}
		mainMenu(2);
		return AddUserLayer.getInstance();
	}

	private String rowText(int listId, int position) {
		ListView list = (ListView) view(listId);
		// Builds a fresh row from the adapter with no view to recycle and reads its text view, so
		// it shows what the adapter would draw at that position.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text)).getText().toString();
	}

	@Test
	public void listShowsThePlayersAndATapSelects() {
		AddUserLayer layer = playerList("Bo");
		assertEquals(Integer.valueOf(R.raw.playerbg), G.sndEngine.getPlayingMusic());
		// Two rows: the default player at 0 and "Bo" at 1.
		assertEquals(2, ((ListView) view(AddUserLayer.ID_USERS)).getCount());
		assertEquals("Bo", rowText(AddUserLayer.ID_USERS, 1));
		clickRow(AddUserLayer.ID_USERS, 1);
		assertEquals(1, layer.m_nSelection);
	}

	@Test
	public void aTapOnAScrolledListHighlightsTheTappedRowOnly() {
		// Thirty players make the list scroll. After jumping to row 20 and tapping row 22, only
		// row 22 may have the selector as its background, so a recycled row must not keep an old
		// highlight.
		String[] names = new String[30];
		Arrays.fill(names, "Bo");
		playerList(names);
		ListView list = (ListView) view(AddUserLayer.ID_USERS);
		list.setSelection(20);
		idle(0.2);
		clickRow(AddUserLayer.ID_USERS, 22);
		int first = list.getFirstVisiblePosition();
		assertTrue(first > 0);
		for (int i = 0; i < list.getChildCount(); i++)
			assertEquals("row " + (first + i), first + i == 22, list.getChildAt(i).getBackground() == list.getSelector());
	}

	@Test
	public void deleteRemovesTheSelectedPlayerThenAsksForASelection() {
		AddUserLayer layer = playerList("Bo");
		clickRow(AddUserLayer.ID_USERS, 1);
		tap(layer.m_pbtnDelUser);
		assertEquals("Delete Player", shadowOf(dialog()).getTitle());
		// In this dialog the negative button is the one that deletes. Afterwards no row is
		// selected, so the second delete asks for a selection.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("anam"), Arrays.asList(players().get(0).m_pstrName));
		assertEquals(1, players().size());
		assertEquals(1, ((ListView) view(AddUserLayer.ID_USERS)).getCount());

		tap(layer.m_pbtnDelUser);
		assertEquals("Please Select Player!", shadowOf(dialog()).getMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, players().size());
	}

	@Test
	public void addPlayerNeedsANameAndTakesTheChosenCountry() {
		AddUserLayer layer = playerList();
		tap(layer.m_pbtnAddUser);
		EditUserLayer edit = EditUserLayer.getInstance();
		assertNotNull(find(EditUserLayer.class));
		// OK with an empty name warns and keeps the form open.
		tap(edit.m_pbtnOk);
		assertEquals("Please edit player name!", shadowOf(dialog()).getMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertNotNull(find(EditUserLayer.class));

		((EditText) view(EditUserLayer.ID_EDIT)).setText("Robin");
		// The code button opens the country list, just as the flag button does in SettingsTest.
		tapView(view(EditUserLayer.ID_TEXTBUTTON));
		clickRow(EditUserLayer.ID_TABLE, Arrays.asList(EfficientAdapter.s_pArrayCountry).indexOf("se"));
		tap(edit.m_pbtnOk);
		assertNotNull(find(AddUserLayer.class));
		assertEquals(2, players().size());
		assertEquals("se", players().get(1).m_pstrCountry);
		assertEquals("Robin", rowText(AddUserLayer.ID_USERS, 1));

		tap(layer.m_pbtnAddUser);
		// Cancel adds no player.
		tap(EditUserLayer.getInstance().m_pbtnCancel);
		assertNotNull(find(AddUserLayer.class));
		assertEquals(2, ((ListView) view(AddUserLayer.ID_USERS)).getCount());
	}

	@Test
	public void startNeedsAPlayerAndBackReturnsToTheMenu() {
		AddUserLayer layer = playerList();
		// No row has been tapped, yet this removes the only player, so the list opens with its
		// first row selected.
		tap(layer.m_pbtnDelUser);
		answer(DialogInterface.BUTTON_NEGATIVE);
		tap(layer.m_pbtnStart);
		assertEquals("No Player!", shadowOf(dialog()).getMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertNotNull(find(AddUserLayer.class));
		tap(layer.m_pbtnOut);
		assertNotNull(find(MainMenuLayer.class));
		// Leaving the list must remove its ListView from the activity.
		assertTrue(view(AddUserLayer.ID_USERS) == null);
	}

	@Test
	public void deleteOnTheEmptyListAfterAddCancelAsksForASelection() {
		AddUserLayer layer = playerList();
		tap(layer.m_pbtnDelUser);
		answer(DialogInterface.BUTTON_NEGATIVE);
		// After the list is emptied, adding and cancelling must not leave a selection behind, so
		// delete asks again and no player is removed.
		tap(layer.m_pbtnAddUser);
		tap(EditUserLayer.getInstance().m_pbtnCancel);
		tap(layer.m_pbtnDelUser);
		assertEquals("Please Select Player!", shadowOf(dialog()).getMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertNotNull(find(AddUserLayer.class));
		assertEquals(0, players().size());
	}
}

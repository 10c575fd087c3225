/*
 * Drives the options screen, which overlays Android views (name field, country list, volume bar,
 * flag and code buttons) on the cocos scene. The tests check that the screen shows the first
 * player's settings, writes edits straight into that player, toggles music and volume through
 * G.sndEngine, and removes its views on close. The last test checks GameUtility.playSound against
 * Robolectric's MediaPlayer shadow.
 */
package com.dorleno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvonia.R;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

public class OptionsTest extends AppTest {
	private PlayerInfo player() {
		return activity.m_pGameUtility.m_pArrayPlayerInfo.get(0);
	}

	@Test
	public void optionsShowThePlayerAndBackKeepsTheCountry() {
		// The country is set before the screen opens, so the code button must read it from the
		// player.
		player().m_pstrCountry = "fr";
		mainMenu(1);
		assertNotNull(find(OptionLayer.class));
		EditText name = (EditText) view(OptionLayer.ID_EDIT);
		assertEquals("anam", name.getText().toString());
		assertEquals("fr", ((TextView) view(OptionLayer.ID_TEXTBUTTON)).getText().toString());
		// Sound index 0 means sound on, and progress 50 matches the default volume of 0.5 checked
		// in SettingsTest.
		assertEquals(0, OptionLayer.getInstance().m_pbtnSound.selectedIndex());
		assertEquals(50, ((SeekBar) view(OptionLayer.ID_SEEK)).getProgress());
		assertEquals(Integer.valueOf(R.raw.optionbg), G.sndEngine.getPlayingMusic());
		assertTrue(G.sndEngine.isMusicLooping());

		name.setText("Robin");
		// Typing changes the player's name straight away, with no confirm step.
		assertEquals("Robin", player().m_pstrName);

		tap(OptionLayer.getInstance().m_pbtnClose);
		assertEquals("fr", player().m_pstrCountry);
		// Closing must remove each overlaid Android view, or they would stay on top of the main
		// menu.
		for (int id : new int[] { OptionLayer.ID_EDIT, OptionLayer.ID_TABLE, OptionLayer.ID_SEEK, OptionLayer.ID_IMGBUTTON, OptionLayer.ID_TEXTBUTTON })
			assertNull(view(id));
		assertNotNull(find(MainMenuLayer.class));
	}

	@Test
	public void countryListSetsThePlayersCountry() {
		mainMenu(1);
		View list = view(OptionLayer.ID_TABLE);
		assertFalse(list.isShown());
		tapView(view(OptionLayer.ID_IMGBUTTON));
		assertTrue(list.isShown());
		// clickRow returns the row count, which equals the whole code table, so the list is in
		// country mode. The tapped row is found by the index of "jp".
		assertEquals(EfficientAdapter.s_pArrayCountry.length, clickRow(OptionLayer.ID_TABLE, Arrays.asList(EfficientAdapter.s_pArrayCountry).indexOf("jp")));
		assertFalse(list.isShown());
		assertEquals("jp", ((TextView) view(OptionLayer.ID_TEXTBUTTON)).getText().toString());
		assertEquals("jp", player().m_pstrCountry);
	}

	@Test
	public void soundToggleAndVolumeSlider() {
		mainMenu(1);
		OptionLayer options = OptionLayer.getInstance();
		// Sound off stops the music, and sound on starts the options music again.
		tap(options.m_pbtnSound);
		assertFalse(activity.m_pGameUtility.m_bSound);
		assertNull(G.sndEngine.getPlayingMusic());
		tap(options.m_pbtnSound);
		assertTrue(activity.m_pGameUtility.m_bSound);
		assertEquals(Integer.valueOf(R.raw.optionbg), G.sndEngine.getPlayingMusic());

		((SeekBar) view(OptionLayer.ID_SEEK)).setProgress(30);
		assertEquals(0.3f, G.sndEngine.getSoundVolume(), 1e-6);
		assertEquals(0.3f, G.sndEngine.getEffectsVolume(), 1e-6);
	}

	@Test
	public void soundFilePlaysAgainAndOneThatCannotLoadIsNotStarted() {
		GameUtility utility = activity.m_pGameUtility;
		ShadowMediaPlayer player = shadowOf(utility.mp);
		// As on a device, a call in the wrong state moves the player to its error state.
		player.setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		// Registers one playable file 1000 ms long and one whose loading throws IOException.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/song.wav"), new MediaInfo(1000, 0));
		ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/gone.wav"), new IOException());
		// Playing the same file again, now looping, must end STARTED, so the player can be reused
		// after an earlier start.
		utility.playSound("/sdcard/song.wav", false);
		utility.playSound("/sdcard/song.wav", true);
		assertEquals(State.STARTED, player.getState());
		assertTrue(utility.mp.isLooping());
		utility.playSound("/sdcard/gone.wav", false);
		// A file that fails to load leaves the player IDLE, neither started nor in error.
		assertEquals(State.IDLE, player.getState());
	}
}

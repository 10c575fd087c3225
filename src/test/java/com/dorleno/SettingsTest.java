/*
 * Checks that players, the record, sound and volume survive a restart of the activity, and that
 * defaults hold when nothing is stored. The first test makes every change through the screens,
 * destroys the activity, builds a new one and reads the values back through the screens.
 */
package com.dorleno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvonia.R;

import java.util.Arrays;

import org.cocos2d.menus.CCMenu;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppTest {
	@Test
	public void playersRecordSoundAndVolumeSurviveARestart() {
		mainMenu(2);
		tap(AddUserLayer.getInstance().m_pbtnAddUser);
		((EditText) view(EditUserLayer.ID_EDIT)).setText("Robin");
		tapView(view(EditUserLayer.ID_IMGBUTTON));
		clickRow(EditUserLayer.ID_TABLE, Arrays.asList(EfficientAdapter.s_pArrayCountry).indexOf("se"));
		tap(EditUserLayer.getInstance().m_pbtnOk);
		tap(AddUserLayer.getInstance().m_pbtnOut);

		// Main menu item 1 is Option.
		tap(find(CCMenu.class).getChildren().get(1));
		tap(OptionLayer.getInstance().m_pbtnSound);
		((SeekBar) view(OptionLayer.ID_SEEK)).setProgress(30);
		tap(OptionLayer.getInstance().m_pbtnClose);

		GameLayer game = startGame();
		// With one arrow left, the wide shot ends the game, so the report shows the total of 40 as
		// the new record.
		state().m_fRemainArrowCount = 1;
		state().m_nTotalPoint = 40;
		shoot(game, 200, 0);
		tap(game.m_pbtnNext);
		assertTrue(labels().contains("New record : 40"));

		// Destroying and building the activity again stands for a restart. The static sound engine
		// lives on in the test JVM, so its volumes are reset by hand before the new launch.
		controller.pause().stop().destroy();
		// A new process starts the engine at full volume.
		G.sndEngine.setSoundVolume(1);
		G.sndEngine.setEffectsVolume(1);
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		// The saved 0.3 must be applied to the engine at launch.
		assertEquals(0.3f, G.sndEngine.getSoundVolume(), 1e-6);
		assertEquals(0.3f, G.sndEngine.getEffectsVolume(), 1e-6);

		mainMenu(2);
		ListView list = (ListView) view(AddUserLayer.ID_USERS);
		assertEquals(2, list.getCount());
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("Robin", ((TextView) row.findViewById(R.id.text)).getText().toString());
		// Robin's row must decode the "se" flag.
		assertTrue(((ImageView) row.findViewById(R.id.icon)).getDrawable() != null);
		assertEquals("se", activity.m_pGameUtility.m_pArrayPlayerInfo.get(1).m_pstrCountry);
		// Sound off was stored, so neither the player list nor the options start music.
		assertNull(G.sndEngine.getPlayingMusic());
		tap(AddUserLayer.getInstance().m_pbtnOut);

		tap(find(CCMenu.class).getChildren().get(1));
		assertEquals(1, OptionLayer.getInstance().m_pbtnSound.selectedIndex());
		assertEquals(30, ((SeekBar) view(OptionLayer.ID_SEEK)).getProgress());
		assertNull(G.sndEngine.getPlayingMusic());
		tap(OptionLayer.getInstance().m_pbtnClose);

		tap(find(CCMenu.class).getChildren().get(0));
		// The stored record appears on the game screen.
		assertTrue(labels().contains("Max : 40"));
	}

	@Test
	public void nothingSavedGivesTheDefaults() {
		GameUtility utility = activity.m_pGameUtility;
		// With nothing stored there is one player "anam", sound on, volume 0.5, record 0 and
		// single play.
		assertEquals(1, utility.m_pArrayPlayerInfo.size());
		assertEquals("anam", utility.m_pArrayPlayerInfo.get(0).m_pstrName);
		assertTrue(utility.m_bSound);
		assertEquals(0.5f, utility.m_fVolume, 0);
		assertEquals(0.5f, G.sndEngine.getSoundVolume(), 0);
		assertEquals(0, utility.m_nMaxPoint);
		assertFalse(utility.m_bMultiPlay);
	}
}

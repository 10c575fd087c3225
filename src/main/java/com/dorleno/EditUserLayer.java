/*
 * Builds the screen for adding a player, where a nickname is typed and a country is picked. It
 * mixes cocos2d nodes with native Android views laid over the game view. The constructor draws the
 * background and the OK/Cancel menu, then posts a runnable to the UI thread that adds three things
 * to the activity's main RelativeLayout: the edit field, the flag-and-code button pair and a
 * hidden country list. Tapping either button toggles the list, and picking a row goes through
 * setCountry. OK appends a PlayerInfo to the shared player vector and pops the scene. OK and
 * Cancel both first remove the native views by id, because those views belong to the activity
 * layout rather than to the scene.
 */
package com.dorleno;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonia.R;

import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class EditUserLayer extends CCLayer implements TextView.OnEditorActionListener, View.OnFocusChangeListener {
	CCMenuItemImage m_pbtnOk;
	CCMenuItemImage m_pbtnCancel;
	EditText m_edtNickName;
	ListView m_ptblCountry;
	ImageButton m_btnCntryImg;
	Button m_btnCntryText;

	/**
	 * Index into EfficientAdapter.s_pArrayCountry of the current choice; m_pstrCountry holds the
	 * entry at that index.
	 */
	long m_nSelection;
	String m_pstrCountry;
	
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		CCLayer layer = new EditUserLayer();
		scene.addChild(layer);
		return scene;
	}
	
	/**
	 * Set by each constructor call, so it refers to the most recently built layer and is null
	 * until one is built.
	 */
	static EditUserLayer g_instance;
	public static EditUserLayer getInstance() {
		return g_instance;
	}
	
	/**
	 * These ids are set on the native views so GameActivity.removeCtrl and showCtrl can find them
	 * with findViewById.
	 */
	public static final int ID_EDIT = 10;
	public static final int ID_TABLE = 11;
	public static final int PHOTO_TAG = 0x1;
	public static final int MAINLABEL_TAG = 0x2;
	public static final int ID_IMGBUTTON = 13;
	public static final int ID_TEXTBUTTON = 14;
	
	public EditUserLayer() {
		g_instance = this;
		m_nSelection = 0;
		
		// Scales the 640×960 design canvas to the screen width and lifts it by the top margin from
		// G.init, so sprite positions can be given in design units.
		setScale(G.fscale);
		setAnchorPoint(0, 0);
		setPosition(0, G.m_fTopMargin);
		
		CCSprite edit = CCSprite.sprite("Images/edit.png");
		edit.setPosition(G.supposedCenterPos);
		addChild(edit);
		
		// Holds a code only until the posted runnable calls setCountry(0), which replaces it with
		// entry 0 of the country array.
		m_pstrCountry = "ad";

		// The runnable runs later on the UI thread, so m_edtNickName, the country buttons and
		// m_ptblCountry stay null until it has run.
		GameActivity.getSharedActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_edtNickName = createEditCtrl(ID_EDIT, 300, 288, 230, 76, "");
				
				// Must come before setCountry(0), which writes the flag and code into these
				// buttons. With these numbers the flag is a 76×76 square at left 300 and the code
				// button starts at 376 with width 154.
				createLabelBtn(300, 420, 230, 76);
				setCountry(0);
				
				m_ptblCountry = createCountryTable(ID_TABLE, 128, 478, 396, 154);
			}
		});
		
		// cocos2d calls "onOk" and "onCancel" by method name, so renaming those methods would
		// leave the buttons calling nothing.
		m_pbtnOk = CCMenuItemImage.item("Images/ok1.png", "Images/ok2.png", this, "onOk");
		m_pbtnOk.setPosition(210, 230);
		m_pbtnCancel = CCMenuItemImage.item("Images/Cancel1.png", "Images/Cancel2.png", this, "onCancel");
		m_pbtnCancel.setPosition(430, 230);
		CCMenu menu = CCMenu.menu(m_pbtnOk, m_pbtnCancel);
		menu.setPosition(0, 0);
		addChild(menu);
		
		// Starts looping background music on the main player; onExit stops it.
		G.loadSound(R.raw.optionbg, true);
	}
	
	public void onExit() {
		super.onExit();
		G.stopSound();
	}
	
	void dealloc() {
	}
	
	public void onOk(Object sender) {
		// Only an exactly empty name is rejected; a name of spaces passes. The dialog is posted
		// because showDialog must run on the UI thread.
		if (m_edtNickName.getText().toString().equals("")) {
			GameActivity.getSharedActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GameActivity.getSharedActivity().showDialog(GameActivity.EDITUSER_INPUT_NAME);
				}
			});
			
			return;
		}
		// Removal is only posted, so the EditText object is still referenced and its text can
		// still be read below.
		removeControls();
		
		PlayerInfo pPlayerInfo = new PlayerInfo();
		pPlayerInfo.m_pstrName = m_edtNickName.getText().toString();
		pPlayerInfo.m_pstrCountry = m_pstrCountry;
		
		GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
		Vector<PlayerInfo> pArrayPlayerInfo = pGameUtility.m_pArrayPlayerInfo;
		
		// The new player goes at the end of the shared vector, and a repeated name becomes a
		// separate entry.
		pArrayPlayerInfo.add(pPlayerInfo);
		CCDirector.sharedDirector().popScene();
	}

	public void onCancel(Object sender) {
		removeControls();
		CCDirector.sharedDirector().popScene();
	}
	
	void removeControls() {
		GameActivity.getSharedActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameActivity.getSharedActivity().removeCtrl(ID_EDIT);
				GameActivity.getSharedActivity().removeCtrl(ID_IMGBUTTON);
				GameActivity.getSharedActivity().removeCtrl(ID_TEXTBUTTON);
				GameActivity.getSharedActivity().removeCtrl(ID_TABLE);
			}
		});
	}
	
	/**
	 * Called from the list's item click listener, so it already runs on the UI thread and can
	 * change views directly.
	 */
	public void onSelectedCountry(long id) {
		// The id is used as an index into s_pArrayCountry, so adapter ids must equal list
		// positions.
		m_nSelection = id;
		GameActivity.getSharedActivity().showCtrl(ID_TABLE, false);
		setCountry(m_nSelection);
	}
	
	public void onCountry(Object sender) {
		GameActivity.getSharedActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Flips the list between VISIBLE and INVISIBLE; the sender is unused, and the
				// button listeners pass null.
				m_ptblCountry.setVisibility(m_ptblCountry.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
			}
		});
	}

	/**
	 * Touches views, so it must run on the UI thread. An id outside the array throws. Example: id
	 * 0 selects s_pArrayCountry[0], and the flag path becomes "Images/Flags/" plus that code plus
	 * ".png".
	 */
	public void setCountry(long id) {
		m_nSelection = id;
		m_pstrCountry = EfficientAdapter.s_pArrayCountry[(int)m_nSelection];

		String pstrImg = String.format("Images/Flags/%s.png", m_pstrCountry);
		Bitmap bmp = EfficientAdapter.getBitmap(pstrImg);
		
		m_btnCntryImg.setImageBitmap(bmp);

		m_btnCntryText.setText(m_pstrCountry);
	}

	/**
	 * Lays out a square h×h flag button at (l, t) and a text button filling the remaining w−h to
	 * its right, one unit higher. Both have transparent backgrounds, and a click on either toggles
	 * the country list.
	 */
	public void createLabelBtn(int l, int t, int w, int h) {
		Activity act = GameActivity.getSharedActivity();
		
		m_btnCntryImg = new ImageButton(act);
		m_btnCntryText = new Button(act);
		
		m_btnCntryImg.setId(ID_IMGBUTTON);
		m_btnCntryText.setId(ID_TEXTBUTTON);
		
		m_btnCntryImg.setBackgroundResource(android.R.color.transparent);
		m_btnCntryText.setBackgroundResource(android.R.color.transparent);
		
		m_btnCntryImg.setAdjustViewBounds(true);
		
		m_btnCntryText.setTypeface(Typeface.DEFAULT_BOLD);
		m_btnCntryText.setTextSize(G.fscale * 30);
		
		RelativeLayout layout = (RelativeLayout)(act.findViewById(R.id.mainlayout));
		layout.addView(m_btnCntryImg);
		layout.addView(m_btnCntryText);
		
		m_btnCntryImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onCountry(null);
			}
		});
		
		m_btnCntryText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onCountry(null);
			}
		});
		
		layout.setGravity(Gravity.RIGHT);
		
		RelativeLayout.LayoutParams rl = G.getLayoutParams(l, t, h, h);
		RelativeLayout.LayoutParams r2 = G.getLayoutParams(l + h, t - 1, w - h, h);
		m_btnCntryImg.setLayoutParams(rl);
		m_btnCntryText.setLayoutParams(r2);
		m_btnCntryImg.setVisibility(View.VISIBLE);
		m_btnCntryText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Adds a single-line, centred, transparent text field scaled from design units. It registers
	 * this layer for Done key and focus events, and it takes the id that removeControls later
	 * uses.
	 */
	public EditText createEditCtrl(int id, int l, int t, int w, int h, String initVal) {
		Activity act = GameActivity.getSharedActivity();
		EditText editCtrl = new EditText(act);
		
		RelativeLayout layout = (RelativeLayout)(act.findViewById(R.id.mainlayout));
		layout.addView(editCtrl);

		editCtrl.setText(initVal);
		editCtrl.setFocusable(true);
		editCtrl.setSingleLine();
		
		editCtrl.setTextSize(G.fscale * 30);
		editCtrl.setGravity(Gravity.CENTER);
		editCtrl.setBackgroundResource(android.R.color.transparent);
		editCtrl.setId(id);
		
		layout.setGravity(Gravity.RIGHT);

		
		RelativeLayout.LayoutParams rl = G.getLayoutParams(l, t, w, h);
		editCtrl.setLayoutParams(rl);
		editCtrl.setVisibility(View.VISIBLE);
		editCtrl.setOnEditorActionListener(this);
		editCtrl.setOnFocusChangeListener(this);
		
		return editCtrl;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// On Done the field loses focus. Returning false leaves the action unconsumed, so the
		// framework's default handling still runs.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			v.clearFocus();
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// When the name field gains focus, the country list is hidden so it cannot cover the
		// field.
		if (hasFocus) {
			m_ptblCountry.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The list starts invisible and opens only through onCountry. Its cache colour hint matches
	 * the white background so scrolling does not draw the default dark hint. A clicked row's
	 * adapter id goes to onSelectedCountry.
	 */
	public ListView createCountryTable(int id, int l, int t, int w, int h) {
		Activity act = GameActivity.getSharedActivity();
		ListView listView = new ListView(act);
		
		RelativeLayout layout = (RelativeLayout)(act.findViewById(R.id.mainlayout));
		layout.addView(listView);
		
		listView.setBackgroundColor(0xffffffff);
		listView.setCacheColorHint(0xffffffff);
		listView.setDrawingCacheBackgroundColor(0xffffffff);
		listView.setId(id);
		listView.setVisibility(View.INVISIBLE);
		
		layout.setGravity(Gravity.RIGHT);
		
		RelativeLayout.LayoutParams rl = G.getLayoutParams(l, t, w, h);
		listView.setLayoutParams(rl);
		listView.setAdapter(new EfficientAdapter(act, null, false));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				onSelectedCountry(id);
			}
		});
		
		return listView;
	}
}

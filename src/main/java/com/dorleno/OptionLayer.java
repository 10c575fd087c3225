/*
 * Builds an options screen as a cocos2d layer with a sound toggle and a back button, and lays
 * native Android widgets over it: a name field, a flag and name button pair for the country, a
 * volume slider and a hidden country list. The widgets are created in a Runnable posted to the UI
 * thread. Each edit writes straight into the current player's PlayerInfo in the shared
 * GameUtility: the name on every keystroke, the country on list selection and again on close, and
 * the volume on every slider move. Widgets are later found by integer id through showCtrl and
 * removeCtrl, so onClose removes each id before popping the scene.
 */
package com.dorleno;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvonia.R;

import java.util.Arrays;
import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class OptionLayer extends CCLayer implements TextView.OnEditorActionListener, View.OnFocusChangeListener {
	
	/**
	 * Set by the constructor to the most recently built layer and never cleared here.
	 */
	static OptionLayer g_instance;
	final static public int PHOTO_TAG = 1;
	final static public int MAINLABEL_TAG = 2;
	/**
	 * Index into EfficientAdapter.s_pArrayCountry last applied by setCountry; starts at 0.
	 */
	long m_nSelection;
	
	// control id
	final static public int ID_EDIT = 0;
	/**
	 * These ids are both set on the views with setId and passed to showCtrl and removeCtrl, so
	 * each widget here needs its own distinct value.
	 */
	final static public int ID_TABLE = 1;
	final static public int ID_SEEK = 2;
	final static public int ID_IMGBUTTON = 3;
	final static public int ID_TEXTBUTTON = 4;
	
	public OptionLayer() {
		g_instance = this;		
		m_nSelection = 0;
		
		setScale(G.fscale);
		
		setAnchorPoint(0, 0);
		// With the anchor at the origin, this shifts the whole layer up by G.m_fTopMargin in its
		// parent.
		setPosition(0, G.m_fTopMargin);
		
		// create background image and set screen center position
		CCSprite bg = CCSprite.sprite("Images/options.png");
		bg.setPosition(G.supposedCenterPos);
		addChild(bg);	
		
		// read player's info
		GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
		Vector<PlayerInfo> pArrayPlayerInfo = pGameUtility.m_pArrayPlayerInfo;
		// Vector.elementAt throws if m_nPlayerNum is outside the player list.
		PlayerInfo pPlayerInfo = pArrayPlayerInfo.elementAt(pGameUtility.m_nPlayerNum);
		// The country is kept in this field, shown by setCountry, and copied back to the player on
		// selection and in onClose.
		m_pstrCountry = pPlayerInfo.m_pstrCountry;
		m_pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
				
		// sound button
		m_pbtnSound = CCMenuItemToggle.item(this, "onSound",
				        CCMenuItemImage.item("Images/sound.png",   "Images/sound.png"),
				        CCMenuItemImage.item("Images/sound_off.png", "Images/sound_off.png"));
		m_pbtnSound.setPosition(440, 529);
		// Toggle index 0 shows the sound-on image and index 1 the sound-off image; onSound relies
		// on the same mapping.
		if(m_pGameUtility.m_bSound) {
			m_pbtnSound.setSelectedIndex(0);
		}
		else {
			m_pbtnSound.setSelectedIndex(1);
		}
		
		// close button
		m_pbtnClose = CCMenuItemImage.item("Images/back1.png",  "Images/back2.png", this, "onClose");
		m_pbtnClose.setPosition(G.supposedCenterPos.x, 264);		  		
		
		// menu
		m_menu = CCMenu.menu(m_pbtnSound, m_pbtnClose);
		// With the menu at the origin, the item positions set above are in layer coordinates.
		m_menu.setPosition(0,0);
		addChild(m_menu);
		
		// create Android controls on the UI thread
		Runnable thread0 = new Runnable() {
		    public void run() {
		    	m_edtName = createEditCtrl(ID_EDIT, 356, 192, 204, 76);
		    	createLabelBtn(ID_IMGBUTTON, 356, 300, 204, 72);
		    	
		    	// Must run after createLabelBtn, because it writes to both country buttons. It
		    	// shows the country read from the player.
		    	setCountry(Arrays.asList(EfficientAdapter.s_pArrayCountry).indexOf(m_pstrCountry));
		    	createSeekBar(ID_SEEK, 364, 506, 154, 60);
		    	m_ptblCountry = createCountryTable(ID_TABLE, 160, 356, 396, 300);
		    	
		    	// hide country table.
		    	GameActivity.getSharedActivity().showCtrl(ID_TABLE, false);	
		    }
		};
		// The widgets exist only once the UI thread has run this, which can be after the
		// constructor returns.
		GameActivity.getSharedActivity().runOnUiThread(thread0);
	}
	
	public void onEnter() {
		super.onEnter();
		// Played on entering, after the screen it covers has stopped its sound in onExit.
		G.loadSound(R.raw.optionbg, true);
	}
	
	/**
	 * Hidden after creation; shown and hidden by onCountry, and hidden again when the name field
	 * gains focus or a country is picked.
	 */
	ListView m_ptblCountry;
	GameUtility m_pGameUtility;
	String m_pstrCountry;
	/**
	 * The flag image and the country name button both call onCountry when clicked.
	 */
	ImageButton m_btnCntryImg;
	Button m_btnCntryText;
	EditText m_edtName;	
	CCMenuItemToggle m_pbtnSound;
	CCMenuItemImage m_pbtnClose;	
	CCMenu m_menu;
    /**
     * Wraps a new layer in a scene; building the layer also schedules creation of the Android
     * widgets.
     */
    public static CCScene scene()
    {
    	CCScene scene = CCScene.node();
    	CCLayer layer = new OptionLayer();
    	scene.addChild(layer);
    	
    	return scene;
    }
    
    /**
     * Returns the last constructed layer, or null if none has been built.
     */
    public static OptionLayer getInstance() {
    	return g_instance;
    }
    
    /**
     * Reads the toggle's index after the tap: 1 means the sound-off image is shown, so sound is
     * disabled and stopped, while 0 enables sound and restarts the option music.
     */
    public void onSound(Object sender) {
    	GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
    	int index = m_pbtnSound.selectedIndex();
    	if(index==1) {
    		pGameUtility.m_bSound = false;
    		G.stopSound();
    	}
    	else {
    		pGameUtility.m_bSound = true;
    		G.loadSound(R.raw.optionbg, true);
    	}
    }
    
    /**
     * The widget removal is posted to the UI thread, so it may run after popScene has returned.
     */
    public void onClose(Object sender) {    	
    	// stop sound
    	G.stopSound();
    	
    	// save country
    	GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
    	Vector<PlayerInfo> pArrayPlayerInfo = pGameUtility.m_pArrayPlayerInfo;
    	PlayerInfo pPlayerInfo = pArrayPlayerInfo.elementAt(pGameUtility.m_nPlayerNum);
    	pPlayerInfo.m_pstrCountry = m_pstrCountry;    	

    	// remove ui controls
    	Runnable thread0 = new Runnable() {
		    public void run() {
		    	// The two country buttons were added to mainlayout separately, so both ids must be
		    	// removed.
		    	GameActivity.getSharedActivity().removeCtrl(ID_EDIT);
		    	GameActivity.getSharedActivity().removeCtrl(ID_IMGBUTTON);
		    	GameActivity.getSharedActivity().removeCtrl(ID_TEXTBUTTON);
		    	GameActivity.getSharedActivity().removeCtrl(ID_SEEK);
		    	GameActivity.getSharedActivity().removeCtrl(ID_TABLE);
		    }
		};
		GameActivity.getSharedActivity().runOnUiThread(thread0);
		
		// back to previous scene
        CCDirector.sharedDirector().popScene();
    }
       
    /**
     * Toggles the country list; it is called from the click listeners of both country buttons.
     */
    public void onCountry(Object sender) {
    	// toggle selector
    	if(!GameActivity.getSharedActivity().isShowCtrl(ID_TABLE)) {
    		Runnable thread0 = new Runnable() {
    		    public void run() {
    		    	GameActivity.getSharedActivity().showCtrl(ID_TABLE, true);
    		    }
    		};
    		GameActivity.getSharedActivity().runOnUiThread(thread0);    		
    	}
    	else {
			Runnable thread1 = new Runnable() {
				public void run() {
		    		GameActivity.getSharedActivity().showCtrl(ID_TABLE, false);	
				}
			};
			GameActivity.getSharedActivity().runOnUiThread(thread1);
    	}
    }
    
    /**
     * Called from the list's click listener on the UI thread, so it can hide the table directly;
     * the row id is used as an index into s_pArrayCountry.
     */
    public void onSelectedCountry(long id) {
    	// store selection
    	m_nSelection = id;
    	
    	// hide selection table
    	GameActivity.getSharedActivity().showCtrl(ID_TABLE, false);	

    	// set country
    	setCountry(id);
    	
    	GameUtility pGameUtility = GameActivity.getSharedActivity().m_pGameUtility;
    	Vector<PlayerInfo> pArrayPlayerInfo = pGameUtility.m_pArrayPlayerInfo;
    	PlayerInfo pPlayerInfo = pArrayPlayerInfo.elementAt(pGameUtility.m_nPlayerNum);
    	pPlayerInfo.m_pstrCountry = m_pstrCountry;   
    	pArrayPlayerInfo.setElementAt(pPlayerInfo, pGameUtility.m_nPlayerNum);
    }
    
	/**
	 * Updates both country buttons from one index, so it must run on the UI thread after
	 * createLabelBtn. For example, an id of 3 takes s_pArrayCountry[3] as the name and loads
	 * Images/Flags/<name>.png as the flag.
	 */
	public void setCountry(long id) {
		// store selection
    	m_nSelection = id;		
		
        // The long is cast to int, and an index outside the array throws.
        m_pstrCountry = EfficientAdapter.s_pArrayCountry[(int) m_nSelection];
		String pstrImg = String.format("Images/Flags/%s.png", m_pstrCountry);
        Bitmap bmp = EfficientAdapter.getBitmap(pstrImg);
        m_btnCntryImg.setImageBitmap(bmp);
        m_btnCntryText.setText(m_pstrCountry);
	}
    
    // create image and text button
    public void createLabelBtn(int id, int l, int t, int w, int h) {    	
    	Activity act = GameActivity.getSharedActivity();
    	m_btnCntryImg = new ImageButton(act);
    	m_btnCntryText = new Button(act);
    	// The two buttons take fixed ids rather than the id argument, and onClose removes them by
    	// those ids.
    	m_btnCntryImg.setId(ID_IMGBUTTON);
    	m_btnCntryText.setId(ID_TEXTBUTTON);
    	
    	m_btnCntryImg.setBackgroundResource(android.R.color.transparent);
    	m_btnCntryText.setBackgroundResource(android.R.color.transparent);
    	m_btnCntryImg.setAdjustViewBounds(true);
    	m_btnCntryText.setTypeface(Typeface.DEFAULT_BOLD);
    	// The text size scales by G.fscale, the same factor used to scale the layer.
    	m_btnCntryText.setTextSize(G.fscale*30);
    	
    	RelativeLayout layout = (RelativeLayout)act.findViewById(R.id.mainlayout);
    	layout.addView(m_btnCntryImg);
    	layout.addView(m_btnCntryText);
    	m_btnCntryImg.setOnClickListener(new Button.OnClickListener() {
        	public void onClick(View v) {
        		onCountry(null);
        	}
        });
    	m_btnCntryText.setOnClickListener(new Button.OnClickListener() {
        	public void onClick(View v) {
        		onCountry(null);
        	}
        });    	
    	layout.setGravity(Gravity.RIGHT);
    	RelativeLayout.LayoutParams rl = G.getLayoutParams(l, t, h, h);
    	// The image is an h by h square at (l, t), and the text fills the rest of the width to its
    	// right, 4 up. With the call's values 356, 300, 204 and 72, the image is 72 by 72 at 356,
    	// 300 and the text is 132 wide at 428, 296.
    	RelativeLayout.LayoutParams r2 = G.getLayoutParams(l+h, t-4, w-h, h);
    	m_btnCntryImg.setLayoutParams(rl);
    	m_btnCntryText.setLayoutParams(r2);
    	m_btnCntryImg.setVisibility(EditText.VISIBLE);
    	m_btnCntryText.setVisibility(EditText.VISIBLE);
    }
    
    // create edit control
    public EditText createEditCtrl(int id, int l, int t, int w, int h) {
    	// Seeded with the current player's name; onTextChanged writes every change back, so
    	// onClose needs no separate save for the name.
    	Activity act = GameActivity.getSharedActivity();
    	EditText editCtrl = new EditText(act);
    	RelativeLayout layout = (RelativeLayout)act.findViewById(R.id.mainlayout);
    	layout.addView(editCtrl);
    	Vector<PlayerInfo> pArrayPlayerInfo = m_pGameUtility.m_pArrayPlayerInfo;
    	PlayerInfo pPlayerInfo = pArrayPlayerInfo.elementAt(m_pGameUtility.m_nPlayerNum);    	
    	editCtrl.setText(pPlayerInfo.m_pstrName);
    	editCtrl.setFocusable(true);
    	editCtrl.setGravity(Gravity.CENTER);
    	editCtrl.setBackgroundResource(android.R.color.transparent);   	
    	editCtrl.setSingleLine();
    	editCtrl.setTextSize(G.fscale*30);
    	editCtrl.setId(id);
    	layout.setGravity(Gravity.RIGHT);
    	RelativeLayout.LayoutParams rl = G.getLayoutParams(l, t, w, h);
    	editCtrl.setLayoutParams(rl);
    	editCtrl.setVisibility(EditText.VISIBLE);
    	// This layer receives the Done action and focus changes for the field.
    	editCtrl.setOnEditorActionListener(this);
    	editCtrl.setOnFocusChangeListener(this);
    	editCtrl.addTextChangedListener(new TextWatcher() {
			@Override public void afterTextChanged(Editable s) {
			}
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
		    	Vector<PlayerInfo> pArrayPlayerInfo = m_pGameUtility.m_pArrayPlayerInfo;
		    	PlayerInfo pPlayerInfo = pArrayPlayerInfo.elementAt(m_pGameUtility.m_nPlayerNum);
		    	pPlayerInfo.m_pstrName = s.toString();    
		    	pArrayPlayerInfo.setElementAt(pPlayerInfo, m_pGameUtility.m_nPlayerNum);
			}   		
    	});
    	
    	return editCtrl;
    }
    
    /**
     * On Done, clears focus from the field; returning false leaves the action unconsumed, so the
     * editor's default handling still runs.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    	if(actionId == EditorInfo.IME_ACTION_DONE) {
    		v.clearFocus();
        }
		return false;
	}

	/**
	 * Hides the country list directly when the name field gains focus; this listener runs on the
	 * UI thread.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
    	if(hasFocus) {
    		m_ptblCountry.setVisibility(ListView.INVISIBLE);
    	}
	}

	/**
	 * A SeekBar's default maximum is 100, so progress maps to a volume from 0 to 1. For example,
	 * m_fVolume 0.75 shows progress 75, and moving the bar to 40 sets both the sound and effects
	 * volume to 0.4.
	 */
	public void createSeekBar(int id, int l, int t, int w, int h) {
    	Activity act = GameActivity.getSharedActivity();
    	SeekBar seekBar = new SeekBar(act);
    	RelativeLayout layout = (RelativeLayout)act.findViewById(R.id.mainlayout);
    	layout.addView(seekBar);
    	seekBar.setId(id);
    	// The progress is set before the listener is attached, so the initial value does not
    	// trigger a volume write.
    	seekBar.setProgress((int) (m_pGameUtility.m_fVolume * 100));
    	layout.setGravity(Gravity.RIGHT);
    	RelativeLayout.LayoutParams rl = G.getLayoutParams(l, t, w, h);
    	seekBar.setLayoutParams(rl);
    	seekBar.setVisibility(SeekBar.VISIBLE);
    	seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
		    	m_pGameUtility.m_fVolume = progress / 100f;
		    	
		    	// set sound volume
		    	G.sndEngine.setSoundVolume(m_pGameUtility.m_fVolume);
		    	G.sndEngine.setEffectsVolume(m_pGameUtility.m_fVolume);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
    	});    	
    }
	
	/**
	 * Created visible here and then hidden by the constructor's Runnable; a row click passes the
	 * adapter's row id, not the position, to onSelectedCountry.
	 */
	public ListView createCountryTable(int id, int l, int t, int w, int h) {
    	Activity act = GameActivity.getSharedActivity();
    	ListView listView = new ListView(act);
    	
    	RelativeLayout layout = (RelativeLayout)act.findViewById(R.id.mainlayout);
    	layout.addView(listView);
    	listView.setBackgroundColor(0xFFFFFFFF);
    	listView.setCacheColorHint(0xFFFFFFFF);
    	listView.setDrawingCacheBackgroundColor(0xFFFFFFFF);
    	listView.setId(id);
    	layout.setGravity(Gravity.RIGHT);
    	RelativeLayout.LayoutParams rl = G.getLayoutParams(l, t, w, h);
    	listView.setLayoutParams(rl);
    	listView.setVisibility(ListView.VISIBLE);
    	listView.setAdapter(new EfficientAdapter(act, null, false));
    	listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onSelectedCountry(id);
			}
    	});    		
    	
    	return listView;
	}
}

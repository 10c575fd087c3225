/*
 * Supplies the rows of Android ListViews, each a flag picture beside a text, in one of two modes
 * chosen by whether the constructor got a player Vector. getCount, getItem and getView all branch
 * on the same null test, so the row count and the row contents always come from the same source.
 * getView inflates one of two layouts by the report flag and caches each row's child views in a
 * ViewHolder kept as the row's tag. It loads the flag from the app's assets through getBitmap on
 * every bind, so it depends on GameActivity.getSharedActivity() to reach the asset manager.
 */
package com.dorleno;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvonia.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Rows of a flag and a text: the countries when players is null, otherwise the players, read live
 * from the given Vector. With bReport a row also shows the player's total points.
 */
public class EfficientAdapter extends BaseAdapter {
	/**
	 * ISO 3166-1 alpha-2 codes in lower case, alphabetical. The row position is the index into
	 * this array, and each code has its flag in Images/Flags.
	 */
	public static String[] s_pArrayCountry = {
		"ad", "ae", "af", "ag", "ai", "al", "am", "ao", "aq", "ar", "as", "at", "au", "aw", "ax", "az",
		"ba", "bb", "bd", "be", "bf", "bg", "bh", "bi", "bj", "bl", "bm", "bn", "bo", "bq", "br", "bs",
		"bt", "bv", "bw", "by", "bz", "ca", "cc", "cd", "cf", "cg", "ch", "ci", "ck", "cl", "cm", "cn",
		"co", "cr", "cu", "cv", "cw", "cx", "cy", "cz", "de", "dj", "dk", "dm", "do", "dz", "ec", "ee",
		"eg", "eh", "er", "es", "et", "fi", "fj", "fk", "fm", "fo", "fr", "ga", "gb", "gd", "ge", "gf",
		"gg", "gh", "gi", "gl", "gm", "gn", "gp", "gq", "gr", "gs", "gt", "gu", "gw", "gy", "hk", "hm",
		"hn", "hr", "ht", "hu", "id", "ie", "il", "im", "in", "io", "iq", "ir", "is", "it", "je", "jm",
		"jo", "jp", "ke", "kg", "kh", "ki", "km", "kn", "kp", "kr", "kw", "ky", "kz", "la", "lb", "lc",
		"li", "lk", "lr", "ls", "lt", "lu", "lv", "ly", "ma", "mc", "md", "me", "mf", "mg", "mh", "mk",
		"ml", "mm", "mn", "mo", "mp", "mq", "mr", "ms", "mt", "mu", "mv", "mw", "mx", "my", "mz", "na",
		"nc", "ne", "nf", "ng", "ni", "nl", "no", "np", "nr", "nu", "nz", "om", "pa", "pe", "pf", "pg",
		"ph", "pk", "pl", "pm", "pn", "pr", "ps", "pt", "pw", "py", "qa", "re", "ro", "rs", "ru", "rw",
		"sa", "sb", "sc", "sd", "se", "sg", "sh", "si", "sj", "sk", "sl", "sm", "sn", "so", "sr", "ss",
		"st", "sv", "sx", "sy", "sz", "tc", "td", "tf", "tg", "th", "tj", "tk", "tl", "tm", "tn", "to",
		"tr", "tt", "tv", "tw", "tz", "ua", "ug", "um", "us", "uy", "uz", "va", "vc", "ve", "vg", "vi",
		"vn", "vu", "wf", "ws", "ye", "yt", "za", "zm", "zw"
	};

	/**
	 * Made from the constructor's context and used only by getView to create new rows.
	 */
	private LayoutInflater m_pInflater;
	/**
	 * Null selects country mode. Otherwise the reference is held as given, so players the owner
	 * adds or removes change getCount and the rows on the list's next layout pass.
	 */
	private Vector<PlayerInfo> m_pArrayPlayerInfo;
	/**
	 * Picks the reporttable layout over list_item_icon_text, which is the only case where a row
	 * may carry a score view.
	 */
	private boolean m_bReport;

	public EfficientAdapter(Context context, Vector<PlayerInfo> players, boolean bReport) {
		m_pInflater = LayoutInflater.from(context);
		m_pArrayPlayerInfo = players;
		m_bReport = bReport;
	}

	/**
	 * Decodes a picture of the app's assets, such as Images/Flags/ad.png; null if it is missing.
	 */
	public static Bitmap getBitmap(String path) {
		// An IOException from opening the asset is printed and turned into null, and
		// setImageBitmap then gets that null and leaves the icon empty. A stream that decodes to
		// nothing also returns null.
		try {
			InputStream in = GameActivity.getSharedActivity().getAssets().open(path);
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			return bmp;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public int getCount() {
		// Both counts are read fresh on each call, so a list that is refreshed after the Vector
		// changes shows the new size.
		return m_pArrayPlayerInfo == null ? s_pArrayCountry.length : m_pArrayPlayerInfo.size();
	}

	public Object getItem(int position) {
		// The item is a String code in country mode and a PlayerInfo otherwise, so a caller must
		// know the mode before casting.
		return m_pArrayPlayerInfo == null ? s_pArrayCountry[position] : m_pArrayPlayerInfo.get(position);
	}

	/**
	 * The id is the position, which callers use as the index into s_pArrayCountry.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps the three child lookups of one row, so a recycled row needs no findViewById. score is
	 * null when the inflated layout has no view with that id, and getView checks for that.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView text;
		TextView score;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means the list has no row to recycle. The new row is inflated with
		// attachToRoot false because the ListView attaches its rows itself.
		if (convertView == null) {
			convertView = m_pInflater.inflate(m_bReport ? R.layout.reporttable : R.layout.list_item_icon_text, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.score = (TextView) convertView.findViewById(R.id.score);
			convertView.setTag(holder);
		} else {
			// A recycled row always carries the holder set at creation, because every row this
			// adapter makes gets its tag at that point.
			holder = (ViewHolder) convertView.getTag();
		}

		String pstrCountry;
		if (m_pArrayPlayerInfo == null) {
			// In country mode the text is the code itself; for example, position of "jp" shows
			// "jp".
			pstrCountry = s_pArrayCountry[position];
			holder.text.setText(pstrCountry);
		} else {
			PlayerInfo pPlayerInfo = m_pArrayPlayerInfo.get(position);
			// In player mode the flag comes from the player's country and the text is the player's
			// name.
			pstrCountry = pPlayerInfo.m_pstrCountry;
			holder.text.setText(pPlayerInfo.m_pstrName);
			// The score is set only when the layout has a score view, and it shows the running
			// total held in the player's game state.
			if (holder.score != null)
				holder.score.setText(String.valueOf(pPlayerInfo.m_pGameState.m_nTotalPoint));
		}
		// For the country "se" this decodes Images/Flags/se.png. There is no cache, so every bind,
		// including rows that come back into view while scrolling, decodes the picture again.
		holder.icon.setImageBitmap(getBitmap(String.format("Images/Flags/%s.png", pstrCountry)));
		return convertView;
	}
}

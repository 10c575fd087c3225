// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing and plays
// nothing. It keeps what would play and the volumes, so that a test can read them.
package org.cocos2d.sound;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SoundEngine {
	private static final SoundEngine sharedEngine = new SoundEngine();

	private Integer music;
	private boolean musicLoops;
	private final List<Integer> effects = new ArrayList<Integer>();
	private float soundVolume = 1;
	private float effectsVolume = 1;

	public static SoundEngine sharedEngine() {
		return sharedEngine;
	}

	/** A new music replaces the one playing. */
	public void playSound(Context context, int resId, boolean loop) {
		music = resId;
		musicLoops = loop;
	}

	public void playEffect(Context context, int resId) {
		effects.add(resId);
	}

	public void realesAllSounds() {
		music = null;
	}

	public void realesAllEffects() {
		effects.clear();
	}

	public void setSoundVolume(float volume) {
		soundVolume = volume;
	}

	public void setEffectsVolume(float volume) {
		effectsVolume = volume;
	}

	/** The resource id of the music playing, or null. */
	public Integer getPlayingMusic() {
		return music;
	}

	/** Whether the music playing was asked to loop. */
	public boolean isMusicLooping() {
		return music != null && musicLoops;
	}

	public List<Integer> getPlayedEffects() {
		return effects;
	}

	public float getSoundVolume() {
		return soundVolume;
	}

	public float getEffectsVolume() {
		return effectsVolume;
	}
}

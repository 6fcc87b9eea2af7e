package com.dratetia.nexplayplus.model;

/**
 * A song of the most-played list, with the number of times it was played.
 */
public class MostPlayedSong extends Song {

	public final int mPlayCount;

	public MostPlayedSong(long songId, String songName, String artistName, String albumName, int duration,
			int playCount) {
		super(songId, songName, artistName, albumName, duration);
		mPlayCount = playCount;
	}

}

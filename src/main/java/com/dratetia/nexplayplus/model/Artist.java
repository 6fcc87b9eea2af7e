package com.dratetia.nexplayplus.model;

/**
 * One artist of the music library: its MediaStore id and name.
 */
public class Artist {

	public final long mArtistId;
	public final String mArtistName;

	public Artist(long artistId, String artistName) {
		mArtistId = artistId;
		mArtistName = artistName;
	}

	@Override
	public String toString() {
		return mArtistName;
	}

}

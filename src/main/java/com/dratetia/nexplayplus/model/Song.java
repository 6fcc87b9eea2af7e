package com.dratetia.nexplayplus.model;

/**
 * One song of the music library: its MediaStore id, title, artist and album names and its length
 * in seconds.
 */
public class Song {

	public final long mSongId;
	public final String mSongName;
	public final String mArtistName;
	public final String mAlbumName;
	/** Length in seconds. */
	public final int mDuration;

	public Song(long songId, String songName, String artistName, String albumName, int duration) {
		mSongId = songId;
		mSongName = songName;
		mArtistName = artistName;
		mAlbumName = albumName;
		mDuration = duration;
	}

	@Override
	public String toString() {
		return mSongName;
	}

}

package com.dratetia.nexplayplus.model;

/**
 * One album of the music library: its MediaStore id, name, artist and first year (as text, may be
 * null).
 */
public class Album {

	public final long mAlbumId;
	public final String mAlbumName;
	public final String mArtistName;
	public final String mYear;

	public Album(long albumId, String albumName, String artistName, String year) {
		mAlbumId = albumId;
		mAlbumName = albumName;
		mArtistName = artistName;
		mYear = year;
	}

	@Override
	public String toString() {
		return mAlbumName;
	}

}

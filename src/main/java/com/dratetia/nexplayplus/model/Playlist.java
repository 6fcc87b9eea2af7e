/*
 * Holds a playlist's id and name. It compares on both fields: the ids must match, and
 * TextUtils.equals must accept the names, including two nulls. hashCode folds the id, cut to an
 * int, with the name's hash.
 */
package com.dratetia.nexplayplus.model;

import android.text.TextUtils;

public class Playlist {
	
	public long mPlaylistId;
	public String mPlaylistName;

	public Playlist(long id, String name) {
		mPlaylistId = id;
		mPlaylistName = name;
	}

	@Override
	public boolean equals(Object obj) {
		boolean ret = false;
		Playlist that;
		if (this == obj) {
			ret = true;
		} else if (obj != null && getClass() == obj.getClass()) {
			
			that = (Playlist) obj;
			if (mPlaylistId == that.mPlaylistId) {
				ret = TextUtils.equals(mPlaylistName, that.mPlaylistName);
			}
		}
		return ret;
	}

	@Override
	public int hashCode() {
		int result = (int) mPlaylistId + 31;
		result = result * 31 + (mPlaylistName == null ? 0 : mPlaylistName.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return mPlaylistName;
	}
	
}

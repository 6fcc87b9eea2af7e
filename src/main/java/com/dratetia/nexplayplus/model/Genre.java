/*
 * Holds a genre's id and name. Two genres are equal only when the ids match and the names match,
 * with two null names counting as equal. hashCode mixes the same fields, so equal genres hash
 * alike.
 */
package com.dratetia.nexplayplus.model;

import android.text.TextUtils;

public class Genre {

	public long mGenreId;
	public String mGenreName;

	public Genre(long id, String name) {
		mGenreId = id;
		mGenreName = name;
	}

	@Override
	public boolean equals(Object obj) {
		boolean ret = false;
		Genre that;
		if (this == obj) {
			ret = true;
		} else if (obj != null && getClass() == obj.getClass()) {
			
			that = (Genre) obj;
			if (mGenreId == that.mGenreId) {
				ret = TextUtils.equals(mGenreName, that.mGenreName);
			}
		}
		return ret;
	}

	@Override
	public int hashCode() {
		int result = (int) mGenreId + 31;
		result = result * 31 + (mGenreName == null ? 0 : mGenreName.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return mGenreName;
	}

}

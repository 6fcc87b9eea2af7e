package com.dratetia.nexplayplus;

/**
 * Told by BaseActivity's receiver when the playing track changes (metachanged) and when the
 * library changed and lists should reload (refresh).
 */
public interface MusicStateListener {

	/** The playing track changed. */
	void onMetaChanged();

	/** The library changed: reload the list. */
	void restartLoader();

}

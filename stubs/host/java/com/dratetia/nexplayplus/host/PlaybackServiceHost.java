package com.dratetia.nexplayplus.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.dratetia.nexplayplus.MusicPlaybackService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * Host glue (not app code): creates MusicPlaybackService under Robolectric and hands its binder to
 * every later bindService for it, as the system would, so that MusicUtils.bindToService (and any
 * screen's ServiceConnection) connects once the main looper runs.
 */
public final class PlaybackServiceHost {

	private PlaybackServiceHost() {
	}

	public static ServiceController<MusicPlaybackService> install(final Application app) {
		final ServiceController<MusicPlaybackService> service = Robolectric.buildService(MusicPlaybackService.class)
				.create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlaybackService.class),
				service.get().onBind(null));
		// As on a device, an unbind tells no connection that the service is gone
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		return service;
	}
}

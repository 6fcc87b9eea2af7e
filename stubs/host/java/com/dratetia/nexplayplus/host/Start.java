package com.dratetia.nexplayplus.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.File;

/**
 * The start: runs the app's HomeActivity under Robolectric on a folder of music and writes a
 * screenshot PNG and the screen's visible text.
 * Usage: Start [musicFolder] [screenshot.png]
 */
public final class Start {

	private Start() {
	}

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.setProperty(StartScreen.MUSIC, new File(args.length > 0 ? args[0] : "stubs/host/samples").getAbsolutePath());
		System.setProperty(StartScreen.SHOT, new File(args.length > 1 ? args[1] : "target/start.png").getAbsolutePath());
		Result result = JUnitCore.runClasses(StartScreen.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}

/*
 * Sets up a 1280x720 desktop window, loads saved data, installs a crash handler that saves again,
 * and then starts the game.
 */
package de.lantedex.ld36.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import de.lantedex.ld36.LD36;
import de.lantedex.ld36.data.SaveHandler;
import de.lantedex.utils.libGDX.Log;

public class DesktopLauncher {
	public static void main (String[] arg) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 1280;
		config.height = 720;
		config.title = "Atomic Reconstruction";
		// Since && binds tighter than ||, icons are added only on Windows and only when the first
		// argument is not -noIcon.
		if(arg.length > 0 && arg[0].equals("-noIcon") || !System.getProperty("os.name").toLowerCase().contains("windows")) {
			Log.log("Game", "Start without icons...");
		} else {
			config.addIcon("res/icon/icon-512.png", Files.FileType.Local);
			config.addIcon("res/icon/icon-256.png", Files.FileType.Local);
			config.addIcon("res/icon/icon-64.png", Files.FileType.Local);
			config.addIcon("res/icon/icon-32.png", Files.FileType.Local);
		}
		config.allowSoftwareMode = true;

		// Runs before the crash handler is installed and before the application is created.
		SaveHandler.load();

		// Log the crash and save the game state before the application dies
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				e.printStackTrace();
				Log.error("Game", "The game crashed.");
				// Errors are only printed, and only Exception subtypes reach Log.exception.
				if(e instanceof Exception) {
					Log.exception((Exception)e);
				}
				// Runs for every throwable, including Errors, after the logging.
				SaveHandler.save();
			}
		});

		new LwjglApplication(new LD36(), config);
	}
}

/*
 * Appends prefixed, timestamped lines to log.txt in the working directory. The static block
 * truncates the file and writes a header when the class is first initialized, so each run starts a
 * fresh log.
 */
package de.lantedex.utils.libGDX;

import com.badlogic.gdx.files.FileHandle;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

@SuppressWarnings("resource")

public class Log {
	public static void log(String where, String prefix, String what) {
		// Each line is the prefix, the timestamp in %tc form, where and what, such as "ERR
		// [timestamp] IOHelper: text".
		logFile.writeString(String.format("%s [%tc] %s: %s%n", prefix, new Date().getTime(), where, what), true);
	}
	public static void debug(String where, String what) {
		log(where, "DEB", what);
	}
	public static void log(String where, String what) {
		log(where, "LOG", what);
	}
	public static void error(String where, String what) {
		log(where, "ERR", what);
	}
	public static void exception(Exception e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		logFile.writeString(sw.toString(), true);
	}

	/**
	 * This is declared above the static block, so it is already set when that block writes the
	 * header.
	 */
	static FileHandle logFile = new FileHandle("log.txt");
	
	static {
		logFile.writeString("Tee-Log Manager v1\n", false);
	}
}

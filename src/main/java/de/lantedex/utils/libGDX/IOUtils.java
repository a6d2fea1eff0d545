/*
 * Finds and loads libGDX file handles for resources, searching mods/res before res and logging
 * each lookup through Log. The getHandles overloads walk a directory tree recursively and append
 * matching files to a deque the caller supplies. getResource resolves one file and can turn it
 * into a Texture, Sprite or String.
 */
package de.lantedex.utils.libGDX;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayDeque;

public class IOUtils {
	/**
	 * Walks depth-first, recursing into each subdirectory as it is listed. A file matches only on
	 * its exact extension without the dot, such as "png".
	 */
	public static void getHandles(FileHandle begin, ArrayDeque<FileHandle> handles, String extension) {
		FileHandle[] newHandles = begin.list();
		for(FileHandle f : newHandles) {
			if(f.isDirectory()) {
				getHandles(f, handles, extension);
			} else {
				if(f.extension().equals(extension)) {
					handles.add(f);
				}
			}
		}
	}

	public static void getHandles(FileHandle begin, ArrayDeque<FileHandle> handles, String extension, String startsWith) {
		FileHandle[] newHandles = begin.list();
		for(FileHandle f : newHandles) {
			if(f.isDirectory()) {
				getHandles(f, handles, extension, startsWith);
			} else {
				if(f.extension().equals(extension) && f.name().startsWith(startsWith)) {
					handles.add(f);
				}
			}
		}
	}
	
	/**
	 * Collects name.ext, then name1.ext, name2.ext and so on, stopping at the first missing file
	 * or directory. Nothing is added if name.ext itself is absent.
	 */
	public static void getNummeratedHandles(FileHandle begin, ArrayDeque<FileHandle> handles, String extension, String name) {
		FileHandle fh = begin.child(name + "." + extension);
		int i = 1;
		while(fh.exists() && !fh.isDirectory()) {
			handles.add(fh);
			fh = begin.child(name + i + "." + extension);
			i++;
		}
	}
	
	public static FileHandle getResource(String path, String name, String extension) {
		// Adds a slash only when it is missing, so "img" and "img/" both become "img/".
		String _path = path + (path.endsWith("/")?"":"/");
		FileHandle fh = new FileHandle("mods/res/" + _path + name + "." + extension);
		if(!fh.exists()) {
			// A file under mods/res takes precedence over the same path under res.
			fh = new FileHandle("res/" + _path + name + "." + extension);
		}
		if(!fh.exists()) {
			Log.error("IOHelper", "Could not find ressource \"" + _path + name + "\"");
		} else {
			Log.log("IOHelper", "Found ressource \"" + _path + name + "\" in \"" + fh.path() + "\"");
		}
		// The handle is returned even when no file exists, so callers must check exists().
		return fh;
	}
	
	public static <T> T getResource(String path, String name, String extension, Class<T> aClass) {
		FileHandle fh = getResource(path, name, extension);
		// Loading is still attempted after this message.
		if(!fh.exists()) {
			Log.error("IOHelper", "Could not load ressource \"" + name + "\"");
		}
		try {
			// Only Texture, Sprite and String are handled, and any other class yields null. The
			// casts to T are unchecked.
			if(aClass == Texture.class) {
				return (T) (new Texture(fh));
			} else if(aClass == Sprite.class) {
				return (T) (new Sprite(new Texture(fh)));
			} else if(aClass == String.class) {
				return (T)fh.readString();
			} else return null;
		} catch(Exception e) {
			Log.error("IOHelper", "Failed to load ressource \"" + name + "\". \nError:");
			Log.exception(e);
		}
		return null;
	}
	
	public static ArrayDeque<FileHandle> getAllResources(String path, String extension) {
		ArrayDeque<FileHandle> handles = new ArrayDeque<FileHandle>();
		// Files from res are appended first, then files from mods/res. Both are kept, unlike
		// getResource, which picks only one.
		FileHandle fh = new FileHandle("res/" + path);
		IOUtils.getHandles(fh, handles, extension);
		fh = new FileHandle("mods/res/" + path);
		IOUtils.getHandles(fh, handles, extension);
		return handles;
	}

}

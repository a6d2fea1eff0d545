/*
 * Hands out per-key counters stored in a settings file through SimpleSettingParser. The
 * constructor loads every key into the map, newId advances counters only in memory, and save must
 * be called to write them back.
 */
package de.lantedex.utils.generators.id;

import de.lantedex.utils.fileIO.SimpleSettingParser;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class IdGenerator {
	HashMap<String,Integer> map;
	SimpleSettingParser parser;
	File settingsFile;
	
	public IdGenerator(File settingsFile) {
		this.settingsFile = settingsFile;
		this.map = new HashMap<String, Integer>();
		this.parser = new SimpleSettingParser();
		try {
			this.parser.read(settingsFile);
		} catch (IOException e) {}
		for (String key : this.parser.getKeys()) {
			this.map.put(key, this.parser.getInteger(key));
		}
	}
	
	public void save() throws IOException {
		for (String key : this.map.keySet()) {
			this.parser.setInteger(key, this.map.get(key));
		}
		this.parser.write(this.settingsFile);
	}
	
	/**
	 * An unknown key starts at 0; each later call returns the stored value plus one, giving 0, 1,
	 * 2.
	 */
	public int newId(String key) {
		Integer i = this.map.get(key);
		if(i == null) {
			this.map.put(key, 0);
			return 0;
		} else {
			i++;
			this.map.put(key, i);
			return i;
		}
	}
}

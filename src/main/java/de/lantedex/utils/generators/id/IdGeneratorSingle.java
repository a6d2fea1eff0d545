/*
 * Counts ids upward, either per instance or through one counter shared by the whole class.
 */
package de.lantedex.utils.generators.id;

public class IdGeneratorSingle {
	int currentId = 0;
	static int statCurrId = 0;
		
	public IdGeneratorSingle(int defaultValue) {
		this.currentId = defaultValue;
	}
	
	/**
	 * Increments before returning, so new IdGeneratorSingle(5) first yields 6.
	 */
	public int getId() {
		currentId++;
		return currentId;
	}
	
	public static int getIdStatic() {
		statCurrId++;
		return statCurrId;
	}
	
	public static void setIdStatic(int id) {
		statCurrId = id;
	}
}

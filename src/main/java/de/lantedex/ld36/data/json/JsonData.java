/*
 * Plain holder for one name and its step count, with a readable toString.
 */
package de.lantedex.ld36.data.json;

public class JsonData {
    public String name;
    public int steps;

    @Override
    public String toString() {
        return "JsonData[" +
                "name=" + name +","+
                "steps=" + steps +
                "]";
    }
}

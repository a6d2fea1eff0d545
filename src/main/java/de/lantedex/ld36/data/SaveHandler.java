/*
 * Keeps one shared SaveData and mirrors it to settings.json, a path relative to the working
 * directory; the static block loads it when the class is first used.
 */
package de.lantedex.ld36.data;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import de.lantedex.utils.libGDX.Log;

public class SaveHandler {
    public static SaveData data = new SaveData();
    public static boolean usesSteam = false;

    static {
        load();
    }

    public static void load() {
        Log.log("Settings", "Load settings...");
        Json json = new Json();
        FileHandle f = new FileHandle("settings.json");
        if (!f.exists()) {
            Log.log("Settings", "No settings found, fill with default...");
            // A missing file is first written with defaults and then read back like any other, so
            // data always ends up as the parsed object. solved has 33 slots, while maps 01 to 32
            // use indices 0 to 31.
            data.solved = new boolean[32 + 1];
            data.volume = 2;
            data.firstLaunch = true;
            data.name="";
            save();
        }
        data = json.fromJson(SaveData.class, f);
    }

    public static void save() {
        Log.log("Settings", "Save settings...");
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        json.setUsePrototypes(false);
        json.toJson(data, new FileHandle("settings.json"));
    }
}

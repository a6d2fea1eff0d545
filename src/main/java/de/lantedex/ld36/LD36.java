/*
 * Game entry point that tries to start Steam support at creation and falls back to running without
 * it when init returns false or throws, then shows the ingame screen. Each frame it pumps Steam
 * callbacks before the normal screen render, and on dispose it saves before shutting Steam down.
 */
package de.lantedex.ld36;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.codedisaster.steamworks.SteamAPI;
import com.codedisaster.steamworks.SteamException;

import de.lantedex.ld36.data.SaveHandler;
import de.lantedex.ld36.data.steam.SteamHandler;
import de.lantedex.ld36.screen.ScreenIngame;
import de.lantedex.utils.libGDX.Log;

public class LD36 extends Game {

    OrthographicCamera cam;
    public static boolean debugMode = false;

    @Override
    public void create () {

        Log.log("Steam", "Try to load steamsupport...");
        try {
            if(!SteamAPI.init()) {
                Log.log("Steam", "failed, start without steam");
            }else {
                SteamHandler.useSteam = true;
                SteamHandler.init();
                Log.log("Steam", "Steam is running, using steamsupport");
            }
        } catch (SteamException e) {
            Log.log("Steam", "failed, start without steam");
            Log.exception(e);
        }

        setScreen(new ScreenIngame());
    }

    @Override
    public void render() {
        // Callbacks are dispatched only while Steam runs, so a session started without Steam skips
        // this.
        if(SteamAPI.isSteamRunning()) SteamAPI.runCallbacks();
        super.render();
    }

    public void dispose () {
        SaveHandler.save();
        SteamAPI.shutdown();
    }
}

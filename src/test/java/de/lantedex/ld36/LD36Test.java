/*
 * Starts the whole game on the headless harness and checks its first state: the log header, the
 * start without Steam, the menu map, a settings file with volume 2 and music looping at half
 * volume. It then changes two settings, disposes the game and reloads them, so the values read
 * back can only come from what dispose wrote.
 */
package de.lantedex.ld36;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.files.FileHandle;

import de.lantedex.ld36.data.MapMenu;
import de.lantedex.ld36.data.SaveHandler;
import de.lantedex.ld36.data.steam.SteamHandler;

import org.junit.Assume;
import org.junit.Test;

public class LD36Test {

    @Test
    public void startsOnTheMenuWithoutSteamAndSavesTheSettingsOnExit() throws Exception {
        Assume.assumeTrue("steamworks4j's natives are x86_64 only",
                System.getProperty("os.arch").matches("amd64|x86_64"));
        Harness.init();
        LD36 game = new LD36();
        game.create();

        String log = new FileHandle("log.txt").readString();
        assertTrue(log.startsWith("Tee-Log Manager v1\n"));
        assertTrue(log.contains("Steam: failed, start without steam"));
        assertFalse(SteamHandler.useSteam);
        assertTrue(Harness.field(game.getScreen(), "map") instanceof MapMenu);
        assertTrue(new FileHandle("settings.json").readString().contains("\"volume\":2"));
        verify(Harness.music).setLooping(true);
        // Volume level 2 at a quarter per level, as the volume test in ScreenIngameTest expects,
        // gives 0.5.
        verify(Harness.music).setVolume(0.5f);
        verify(Harness.music).play();

        game.render();
        SaveHandler.data.volume = 3;
        SaveHandler.data.name = "Tester";
        game.dispose();
        // Zeroed before the load, so reading 3 back proves that the value came from the file.
        SaveHandler.data.volume = 0;
        SaveHandler.load();
        assertEquals(3, SaveHandler.data.volume);
        assertEquals("Tester", SaveHandler.data.name);
    }
}

/*
 * Drives ScreenIngame through the same input calls a player makes, with Harness turning cell
 * coordinates into screen points, and checks the menu, help pages, volume, moves, fusion and
 * fission, hover greying, camera keys, the periodic table, an achievement, mod maps and the
 * highscore board. Board tests point the highscore address at a local HttpServer or at an address
 * expected to give no answer, then wait for the background request. SaveHandler.data and the
 * ScreenIngame statics outlive each test, so start() resets all of them that these tests change
 * before a fresh screen is built.
 */
package de.lantedex.ld36.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.codedisaster.steamworks.SteamUserStats;
import com.sun.net.httpserver.HttpServer;

import de.lantedex.ld36.Harness;
import de.lantedex.ld36.data.Cell;
import de.lantedex.ld36.data.Element;
import de.lantedex.ld36.data.Fonts;
import de.lantedex.ld36.data.Highscore;
import de.lantedex.ld36.data.Map;
import de.lantedex.ld36.data.MapHighscore;
import de.lantedex.ld36.data.MapMenu;
import de.lantedex.ld36.data.SaveHandler;
import de.lantedex.ld36.data.steam.SteamHandler;

import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScreenIngameTest {
    ScreenIngame screen;

    @Before
    public void start() {
        Harness.init();
        // One flag per map for all 33 maps, all unsolved, so only map "00" can be opened until a
        // test marks more as solved.
        SaveHandler.data.solved = new boolean[33];
        SaveHandler.data.firstLaunch = false;
        SaveHandler.data.volume = 2;
        // An address where the tests expect no server to answer, so only the test that starts its
        // own server sees board data.
        SaveHandler.data.highscoreServer = "http://localhost:1/";
        ScreenIngame.showHelp = false;
        ScreenIngame.helpPage = 1;
        Harness.textInput = null;
        screen = new ScreenIngame();
        screen.show();
        // One frame is rendered before any input, as drag also renders after each press and
        // release.
        screen.render(1 / 60f);
    }

    /**
     * Returns the compound text of a cell on the current map, for example "He".
     */
    String cell(int x, int y) {
        return screen.map.getCell(x, y).compound.toString();
    }

    /**
     * Class equality, unlike instanceof, rejects MapMenu and MapHighscore, so the click must have
     * opened a playable map.
     */
    void openMap(int menuX, int menuY) {
        Harness.click(screen, menuX, menuY);
        assertEquals(Map.class, screen.map.getClass());
    }

    /**
     * Map "00" sits at menu cell (0,4) and is won by a single drag from (0,0) to (0,1), the first
     * of the stored solutions; a click on (0,0) afterwards leads to its board.
     */
    void winMap00() {
        openMap(0, 4);
        Harness.drag(screen, 0, 0, 0, 1, 0);
        assertTrue(screen.map.roundWon);
        Harness.click(screen, 0, 0);
        assertTrue(screen.map instanceof MapHighscore);
    }

    /**
     * While map "00" is unsolved, the cell for map "01" at (1,4) keeps the menu open, and the
     * cells (3,4) and (7,4) in that row change neither help nor volume, which their counterparts
     * (3,0) and (7,0) in row 0 do.
     */
    @Test
    public void menuOpensMap00AndEachMapOnceTheOneBeforeIsSolved() {
        Harness.click(screen, 1, 4);
        assertTrue(screen.map instanceof MapMenu);
        Harness.click(screen, 3, 4);
        Harness.click(screen, 7, 4);
        assertFalse(ScreenIngame.showHelp);
        assertEquals(2, SaveHandler.data.volume);
        openMap(0, 4);
        assertEquals("00", screen.map.name);
        screen.keyDown(Input.Keys.ESCAPE);
        assertTrue(screen.map instanceof MapMenu);
        // Solving map n opens the cell for map n+1 in row 4; here solved[0] opens "01" at (1,4).
        SaveHandler.data.solved[0] = true;
        openMap(1, 4);
        assertEquals("01", screen.map.name);
    }

    /**
     * Help opens from menu cell (3,0); each click on (0,4) turns the page, 2 to 4, and a fourth
     * click closes it and leaves the menu shown.
     */
    @Test
    public void helpOpensFromTheMenuF1AndAFirstLaunchAndClosesAfterPage4() {
        Harness.click(screen, 3, 0);
        assertTrue(ScreenIngame.showHelp);
        for (int page = 2; page <= 4; page++) {
            Harness.click(screen, 0, 4);
            assertEquals(page, ScreenIngame.helpPage);
        }
        Harness.click(screen, 0, 4);
        assertFalse(ScreenIngame.showHelp);
        assertTrue(screen.map instanceof MapMenu);

        openMap(0, 4);
        screen.keyDown(Input.Keys.F1);
        assertTrue(ScreenIngame.showHelp);

        // Help is closed by hand and firstLaunch set before leaving, so when map "00" opens again
        // the help can only come from the first-launch path, which must also clear the flag.
        ScreenIngame.showHelp = false;
        SaveHandler.data.firstLaunch = true;
        screen.keyDown(Input.Keys.ESCAPE);
        openMap(0, 4);
        assertTrue(ScreenIngame.showHelp);
        assertFalse(SaveHandler.data.firstLaunch);
    }

    /**
     * From volume 2 each click on (7,0) gives 3, then wraps to 0, then 1 and 2, and every level
     * sets the music to a quarter of it, so 3 gives 0.75 and 0 silences it.
     */
    @Test
    public void volumeCellStepsThroughFourLevelsAndTheMusicFollows() {
        // Drops the setVolume calls made at game start, so each verify sees only the one call from
        // its own click, even when level 2 comes round again.
        clearInvocations(Harness.music);
        for (int volume : new int[]{3, 0, 1, 2}) {
            Harness.click(screen, 7, 0);
            assertEquals(volume, SaveHandler.data.volume);
            verify(Harness.music).setVolume(.25f * volume);
        }
    }

    /**
     * On map "04" moving He from (0,0) to (1,1) costs 2 steps and empties its start cell.
     */
    @Test
    public void moveCostsItsPathLengthAndIsRefusedWithoutAPath() {
        SaveHandler.data.solved[3] = true;
        SaveHandler.data.solved[4] = true;
        openMap(4, 4);
        Harness.drag(screen, 0, 0, 1, 1, 0);
        assertEquals(2, screen.map.steps);
        assertEquals("He", cell(1, 1));
        assertTrue(screen.map.getCell(0, 0).compound.isEmpty());

        screen.keyDown(Input.Keys.ESCAPE);
        // On map "05" the drag from (0,0) to (0,2) finds no path: B stays and no step is counted.
        openMap(5, 4);
        Harness.drag(screen, 0, 0, 0, 2, 0);
        assertEquals(0, screen.map.steps);
        assertEquals("B", cell(0, 0));
        assertTrue(screen.map.getCell(0, 2).compound.isEmpty());
    }

    /**
     * Button 1 is the right button, which splits; button 0, the left button, fuses or moves.
     */
    @Test
    public void fusionAndFissionTakeOneStepAndFissionNeedsRoom() {
        SaveHandler.data.solved[1] = true;
        openMap(2, 4);
        Harness.drag(screen, 0, 0, 0, 0, 1);
        assertEquals("B", cell(0, 0));
        Harness.drag(screen, 0, 1, 0, 0, 0);
        assertEquals("C", cell(0, 0));
        assertEquals(1, screen.map.steps);
        // Once C is made, a right drag on it leaves C and the count at 1, so this fission is
        // refused.
        Harness.click(screen, 0, 0);
        Harness.drag(screen, 0, 0, 0, 0, 1);
        assertEquals("C", cell(0, 0));
        assertEquals(1, screen.map.steps);

        // The move from (1,0) to (2,1) costs 1 and the fission after it 1, giving 3 steps; the
        // split puts He, Li and H into (0,0), (1,0) and (0,1), the same parts C.split() gives in
        // RulesTest.
        Harness.drag(screen, 1, 0, 2, 1, 0);
        Harness.drag(screen, 0, 0, 0, 0, 1);
        assertEquals("He", cell(0, 0));
        assertEquals("Li", cell(1, 0));
        assertEquals("H", cell(0, 1));
        assertEquals(3, screen.map.steps);
        assertTrue(screen.map.roundWon);
    }

    /**
     * Solving maps 0 to 6 opens map "07" at (7,4); hovering over cell (0,0) must leave (0,1) in
     * colour and grey out (1,2) and (1,0).
     */
    @Test
    public void hoverGreysTheCellsThatCannotCombineWithTheHoveredOne() {
        for (int map = 0; map < 7; map++) SaveHandler.data.solved[map] = true;
        openMap(7, 4);
        Vector3 boron = Harness.screenPos(screen, 0, 0);
        screen.mouseMoved((int) boron.x, (int) boron.y);
        screen.render(1 / 60f);
        assertFalse(screen.map.getCell(0, 1).greyscale);
        assertTrue(screen.map.getCell(1, 2).greyscale);
        assertTrue(screen.map.getCell(1, 0).greyscale);
        // A point in the left corner of cell (1, 0) lies in cell (0, 0).
        assertEquals(new Vector2(0, 0), screen.map.getCellIndexByPoint(113, 68));
    }

    /**
     * Holding W across a half-second frame and releasing it before the next must leave the camera
     * 256 units higher; a scroll of 100 sets the zoom to 3 and one of -100 brings it back to 1.
     */
    @Test
    public void keysPanTheWheelZoomsAndEscapeReturnsToTheMenu() {
        openMap(0, 4);
        float y = screen.cam.position.y;
        screen.keyDown(Input.Keys.W);
        screen.render(0.5f);
        screen.keyUp(Input.Keys.W);
        screen.render(0.5f);
        assertEquals(y + 256, screen.cam.position.y, 0.01);
        screen.scrolled(0, 100);
        assertEquals(3, screen.cam.zoom, 0.001);
        screen.scrolled(0, -100);
        assertEquals(1, screen.cam.zoom, 0.001);
        // Escape while W is still down returns to the menu, and after W is released there, a
        // further frame must leave the camera where it was.
        screen.keyDown(Input.Keys.W);
        screen.keyDown(Input.Keys.ESCAPE);
        assertTrue(screen.map instanceof MapMenu);
        screen.keyUp(Input.Keys.W);
        y = screen.cam.position.y;
        screen.render(0.5f);
        assertEquals(y, screen.cam.position.y, 0.01);
    }

    /**
     * The mocked Batch records the first vertex x of every draw call; each text gives exactly one
     * call, and both overloads must place the text at the same left edge.
     */
    @Test
    public void rightAlignedTextEndsAtXWithOrWithoutAColour() {
        Batch batch = mock(Batch.class);
        List<Float> lefts = new ArrayList<>();
        doAnswer(i -> lefts.add(i.<float[]>getArgument(1)[0])).when(batch).draw(any(Texture.class), any(float[].class), anyInt(), anyInt());
        Fonts.drawRightAlligned(batch, Fonts.uiInfo, "Steps: 12", 1275, 715);
        Fonts.drawRightAlligned(batch, Fonts.uiInfo, "Steps: 12", 1275, 715, Color.WHITE);
        assertEquals(2, lefts.size());
        assertEquals(lefts.get(0), lefts.get(1), 0.01);
    }

    /**
     * The board shows the steps of the won round and the map it belongs to; mapName is read
     * through Harness.field as the game keeps it to its package.
     */
    @Test
    public void winningMap00MarksItSolvedAndAClickOpensItsBoard() throws Exception {
        winMap00();
        assertTrue(SaveHandler.data.solved[0]);
        assertEquals(1, screen.map.steps);
        assertEquals("00", Harness.field(screen.map, "mapName"));
    }

    @Test
    public void boardIsFilledFromTheServerAndAnUploadStoresTheName() throws Exception {
        // Synchronized because the HttpServer handler records queries on its own thread while the
        // test thread reads them.
        List<String> queries = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the operating system pick a free port, read back below to build the server
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = "{\"status\":\"ok\",\"played\":1,\"uploaded\":0,\"data\":[{\"name\":\"Ann\",\"steps\":1},{\"name\":\"Bob\",\"steps\":4}]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            SaveHandler.data.highscoreServer = "http://localhost:" + server.getAddress().getPort() + "/";
            winMap00();
            Highscore[] slots = Harness.field(screen.map, "highscores");
            // Slot 1 is the last one the response loop in HighscoreFetcher fills, so once it is
            // valid slot 0 is set too; Ann fills slot 0, Bob with 4 steps slot 1, and slot 2 stays
            // empty with only two entries sent.
            assertTrue(Harness.await(() -> slots[1].isValidData));
            assertEquals("Ann", slots[0].name);
            assertEquals(4, slots[1].score);
            assertFalse(slots[2].isValidData);
            // The first request carries only the map, as the player's own entry is not yet valid.
            assertEquals("map=00", queries.get(0));

            Harness.textInput = "Tester";
            // A click on (6,0) asks for a name; the mocked text input answers "Tester", which is
            // stored and sent with the 1 step of the won round.
            Harness.click(screen, 6, 0);
            assertEquals("Tester", SaveHandler.data.name);
            assertTrue(Harness.await(() -> queries.size() == 2 && slots[0].isValidData));
            // Checked with contains, because the parameters come from a HashMap whose order is not
            // fixed.
            assertTrue(queries.get(1).contains("name=Tester"));
            assertTrue(queries.get(1).contains("steps=1"));
            assertTrue(queries.get(1).contains("map=00"));
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running for later
            // tests.
            server.stop(0);
        }
    }

    @Test
    public void boardStaysLoadingWhenNoServerAnswers() throws Exception {
        // With the address from start() the request fails, and the failure callback writes the
        // line awaited here; Harness.await polls for up to ten seconds.
        winMap00();
        FileHandle log = new FileHandle("log.txt");
        assertTrue(Harness.await(() -> log.readString().contains("Could not reach the highscore server")));
        for (Highscore slot : Harness.<Highscore[]>field(screen.map, "highscores")) {
            assertFalse(slot.isValidData);
        }
    }

    /**
     * A click on rank slot (5,4) keeps the board, while one on (0,4) beside the slots returns to
     * the menu.
     */
    @Test
    public void aClickOnARankSlotStaysOnTheBoardAndOneBesideItOnlyReturnsToTheMenu() {
        winMap00();
        Harness.click(screen, 5, 4);
        assertTrue(screen.map instanceof MapHighscore);
        Harness.click(screen, 0, 4);
        assertEquals(MapMenu.class, screen.map.getClass());
    }

    @Test
    public void f2ShowsThePeriodicTableAndEscapeOrF2RestoresTheCamera() {
        openMap(0, 4);
        // Both closing keys are tried, each after setting zoom 2 and position (10,20), so the
        // restore can be seen against values the table view itself would not use.
        for (int close : new int[]{Input.Keys.ESCAPE, Input.Keys.F2}) {
            screen.cam.zoom = 2;
            screen.cam.position.set(10, 20, 0);
            screen.keyDown(Input.Keys.F2);
            assertTrue(screen.showPeriodic);
            Set<Element> elements = new HashSet<>();
            for (int x = 0; x < 18; x++) {
                for (int y = 0; y < 10; y++) {
                    Cell cell = screen.mapPeriodic.getCell(x, y);
                    // add returns false for an element already seen, so an element shown twice
                    // fails here; 118 distinct elements without NONE must fill the 18 by 10 grid.
                    if (cell != null) assertTrue(elements.add(cell.compound.getElements()[0]));
                }
            }
            assertEquals(118, elements.size());
            assertFalse(elements.contains(Element.NONE));
            screen.keyDown(close);
            assertFalse(screen.showPeriodic);
            assertEquals(2, screen.cam.zoom, 0.001);
            assertEquals(20, screen.cam.position.y, 0.001);
            assertEquals(Map.class, screen.map.getClass());
        }
    }

    @Test
    public void splittingHydrogenSetsItsAchievementWhenSteamIsUsed() {
        // The Steam stats object is mocked, so no Steam client is needed to see the achievement
        // call.
        SteamHandler.userStats = mock(SteamUserStats.class);
        SteamHandler.useSteam = true;
        try {
            openMap(0, 4);
            // A right drag on map "00" cell (0,0) splits its H, which must set the "SPLIT_H"
            // achievement.
            Harness.drag(screen, 0, 0, 0, 0, 1);
            verify(SteamHandler.userStats).setAchievement("SPLIT_H");
        } finally {
            // useSteam is static, so it is reset even when the verify fails, keeping later tests
            // off the mocked stats.
            SteamHandler.useSteam = false;
        }
    }

    @Test
    public void aMapUnderModsIsUsedInsteadOfTheOneUnderRes() {
        // A map file under mods/res/maps must win over the one under res/maps, which the different
        // goal He and the differing file contents show.
        new FileHandle("mods/res/maps/00.mp").writeString("2\n1\t1\n0\t0\n", false);
        try {
            openMap(0, 4);
            assertEquals("He", screen.map.goal.toString());
            assertNotEquals(new FileHandle("res/maps/00.mp").readString(), new FileHandle("mods/res/maps/00.mp").readString());
        } finally {
            // The mods folder is removed in finally, so other tests load the map under res again.
            new FileHandle("mods").deleteDirectory();
        }
    }
}

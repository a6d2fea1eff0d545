/*
 * Plays every map from "00" to "32" through its stored solution, calling Map directly instead of
 * going through the screen's input handling. Each step must raise the step count, and each map
 * must be unwon at its start and won after its last step, so a changed map file or rule shows up
 * here as a refused step or an unwon map.
 */
package de.lantedex.ld36.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import de.lantedex.ld36.Harness;
import de.lantedex.ld36.screen.ScreenIngame;

import org.junit.Test;

public class MapsTest {

    /**
     * Per map, its steps: the cell pressed, ">" the cell released, and R for the right button.
     */
    static final String[] SOLUTIONS = {
            "0,0>0,1",
            "0,0>0,1 0,2>0,1 1,0>0,1 0,1>0,1",
            "1,0>2,1 0,0>0,0R",
            "0,1>0,0 0,0>0,0R",
            "0,0>1,1 1,1>2,2",
            "2,1>1,0 1,0>0,0",
            "0,0>0,0R 1,0>1,1",
            "0,1>0,0 1,2>0,1 0,1>0,0",
            "1,1>1,0 1,0>0,0 0,0>0,0",
            "0,0>2,1 2,1>3,1",
            "0,0>0,1 0,2>0,1",
            "0,0>0,0R 1,0>1,1 1,1>0,2",
            "0,1>0,0 1,0>1,1 0,0>0,1 0,1>1,1",
            "0,0>2,2 2,2>3,2",
            "0,0>0,1 0,1>1,1",
            "0,0>0,1 0,1>0,2 0,2>1,2",
            "0,1>0,1R 0,0>0,1 0,2>1,1 1,1>1,0 0,1>1,0",
            "0,1>0,0 0,0>1,1 1,1>2,1",
            "0,0>0,1 1,2>1,2R 1,1>0,1",
            "0,1>0,0 0,0>1,1 1,1>2,2",
            "1,1>0,1 0,0>0,1 0,2>0,1",
            "1,0>0,0 0,0>1,1 1,1>2,2 0,3>1,2 1,2>2,2",
            "0,0>0,1 1,1>1,0 0,1>1,0",
            "1,1>1,1R 1,0>0,0",
            "0,0>0,1 1,0>0,1 0,2>0,1",
            "0,1>0,0 0,0>0,1 0,1>1,1 2,1>1,1",
            "0,0>0,1 0,1>1,2 1,2>2,2",
            "0,1>0,0 2,1>2,0 0,0>1,0 1,0>2,0",
            "0,1>0,0 2,0>2,1 0,0>1,1 1,1>2,1",
            "0,0>0,1 0,1>0,2 0,2>1,1",
            "0,1>0,0 0,0>0,2 0,2>1,2",
            "0,1>0,0 0,0>1,1 1,1>2,2",
            "0,0>0,1 0,1>1,1 1,1>1,2 1,2>2,3",
    };

    @Test
    public void everyMapIsWonByItsSolution() {
        Harness.init();
        SaveHandler.data.firstLaunch = false;
        ScreenIngame screen = new ScreenIngame();
        // One SpriteBatch is begun once and shared by every map, because libGDX refuses draw calls
        // on a batch that has not been begun.
        SpriteBatch batch = new SpriteBatch();
        batch.begin();
        for (int n = 0; n < SOLUTIONS.length; n++) {
            // With %02d the index 7 becomes "07", the form of every map name from "00" to "32".
            String name = String.format("%02d", n);
            Map map = new Map(name, screen);
            map.render(1 / 60f, batch);
            assertFalse("map " + name + " is won at its start", map.roundWon);
            for (String step : SOLUTIONS[n].split(" ")) {
                // For "1,0>2,1" the split on either ">" or "," gives the four numbers 1, 0, 2 and
                // 1. For "0,0>0,0R" the R is removed first, so it only decides which branch runs
                // below.
                String[] cells = step.replace("R", "").split("[>,]");
                int x1 = Integer.parseInt(cells[0]), y1 = Integer.parseInt(cells[1]);
                int x2 = Integer.parseInt(cells[2]), y2 = Integer.parseInt(cells[3]);
                // Kept so that a refused step, which leaves the count unchanged, fails the
                // assertion below.
                int steps = map.steps;
                // Press, highlight and a rendered frame come in the same order Harness.drag
                // produces them through the screen.
                map.setSelected1(x1, y1);
                map.setHighlighted(x2, y2);
                map.render(1 / 60f, batch);
                // A right-button step releases with false and then runs the fission itself, while
                // a left-button step passes true and relies on setSelected2 alone to act.
                if (step.endsWith("R")) {
                    map.setSelected2(x2, y2, false);
                    map.action(Mode.FISION);
                } else {
                    map.setSelected2(x2, y2, true);
                }
                assertTrue("map " + name + " refused " + step, map.steps > steps);
            }
            // One more frame is rendered before roundWon is read, as was done at the map's start.
            map.render(1 / 60f, batch);
            assertTrue("map " + name + " is not won", map.roundWon);
        }
    }
}

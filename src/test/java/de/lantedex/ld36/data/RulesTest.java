/*
 * Checks the chemistry rules without a screen: splitting a mass into elements, the parts an
 * element splits into, which elements may combine with a mass, how compounds are named, weighed
 * and compared, and two fusions that Map must refuse without spending a step.
 */
package de.lantedex.ld36.data;

import static de.lantedex.ld36.data.Element.C;
import static de.lantedex.ld36.data.Element.H;
import static de.lantedex.ld36.data.Element.HE;
import static de.lantedex.ld36.data.Element.LI;
import static de.lantedex.ld36.data.Element.NONE;
import static de.lantedex.ld36.data.Element.O;
import static de.lantedex.ld36.data.Element.OG;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.lantedex.ld36.Harness;
import de.lantedex.ld36.screen.ScreenIngame;

import org.junit.Test;

import java.util.Arrays;

public class RulesTest {

    @Test
    public void elementsJoinAndSplitByMass() {
        // A mass of 3 gives three H, and 300 gives OG, HE and H, listed heaviest first.
        assertArrayEquals(new Element[]{H, H, H}, Element.fromMass(3));
        assertArrayEquals(new Element[]{OG, HE, H}, Element.fromMass(300));
        assertArrayEquals(new Element[]{HE, LI, H}, C.split());
        assertArrayEquals(new Element[]{H}, H.split());
        assertTrue(Arrays.asList(Element.combinableWith(1)).contains(Element.B));
        assertFalse(Arrays.asList(Element.combinableWith(4)).contains(Element.B));
        // Element 119 lies past the 118 elements counted in the periodic table test, so NONE comes
        // back.
        assertEquals(NONE, Element.getByValue(119));
    }

    @Test
    public void compoundsKeepTheirElementsSortedAndCompareByThem() {
        // NONE entries are dropped and the rest ordered heaviest first, so O(16) leads and the two
        // H merge into H2; the mass is 16 + 2 × 1 = 18.
        Compound water = new Compound(new Element[]{H, O, NONE, H});
        assertEquals("O-H2", water.toString());
        assertEquals("O(16)-H(1)2", water.toLongString());
        assertEquals(18, water.getMass());
        assertTrue(water.isEqual(new Compound(new Element[]{H, H, O})));
        // Comparison counts each element, so O-H differs from O-H2 by its missing H.
        assertFalse(water.isEqual(new Compound(new Element[]{O, H})));
        water.add(new Compound(new Element[]{C}));
        // The added C takes its place by mass, between O and H.
        assertEquals("O-C-H2", water.toString());
        assertTrue(new Compound(NONE).isEmpty());
        assertFalse(new Compound(H).fusable(new Compound(HE)));
        assertTrue(new Compound(Element.PB).fusable(new Compound(H)));
    }

    @Test
    public void fusionIsRefusedForCellsApartAndForAtomsThatMakeNoElement() {
        Harness.init();
        ScreenIngame screen = new ScreenIngame();
        // On map "04" the cells (0,0) and (2,2) are not neighbours, so the fusion is refused: He
        // stays and no step is counted.
        Map map = new Map("04", screen);
        map.setSelected1(0, 0);
        map.setSelected2(2, 2, true);
        assertEquals("He", map.getCell(0, 0).compound.toString());
        assertEquals(0, map.steps);

        // On map "20" the cells are neighbours, yet H and Cl together make no element, so both
        // stay as they were and the count stays 0.
        map = new Map("20", screen);
        map.setSelected1(0, 0);
        map.setSelected2(0, 1, true);
        assertEquals("H", map.getCell(0, 0).compound.toString());
        assertEquals("Cl", map.getCell(0, 1).compound.toString());
        assertEquals(0, map.steps);
    }
}

/*
 * Exercises the shared helper package: the settings parser round trip, both id generators, the
 * ring buffer, directions and axes, vector helpers, a mesh triangle, closing a Swing window,
 * resource lookup with mods, and the log. The TemporaryFolder rule gives each test a fresh
 * directory that is removed afterwards, while the mods folder and log.txt live in the working
 * directory.
 */
package de.lantedex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import de.lantedex.utils.fileIO.SimpleSettingParser;
import de.lantedex.utils.generators.id.IdGenerator;
import de.lantedex.utils.generators.id.IdGeneratorSingle;
import de.lantedex.utils.libGDX.IOUtils;
import de.lantedex.utils.libGDX.Log;
import de.lantedex.utils.libGDX.math.VectorUtils;
import de.lantedex.utils.libGDX.mesh.MeshUtil;
import de.lantedex.utils.libGDX.mesh.Verticies;
import de.lantedex.utils.math.Axis;
import de.lantedex.utils.math.Direction;
import de.lantedex.utils.swing.FrameUtils;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class UtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void settingParserWritesAndReadsTypedAndMultiLineValues() throws Exception {
        File file = folder.newFile("settings.txt");
        SimpleSettingParser parser = new SimpleSettingParser();
        parser.setString("text", "first line\nsecond line");
        parser.setInteger("number", 42);
        parser.setBoolean("flag", true);
        parser.setArrayDeque("deque", new ArrayDeque<>(Arrays.asList(1, 2, 3)));
        parser.setArrayList("list", new ArrayList<>(Arrays.asList("a", "b")));
        // A fixed time in milliseconds, so equality after the read shows the date kept its full
        // precision.
        Date date = new Date(1700000000000L);
        parser.setDate("date", date);
        // An empty value, a value holding "=" and an empty deque are the edge cases that must
        // survive the write and read.
        parser.setString("empty", "");
        parser.setString("query", "a=b=c");
        parser.setArrayDeque("noIds", new ArrayDeque<Integer>());
        parser.write(file);

        SimpleSettingParser read = new SimpleSettingParser();
        read.read(file);
        assertEquals("first line\nsecond line", read.getString("text"));
        assertEquals(42, read.getInteger("number"));
        assertTrue(read.getBoolean("flag"));
        assertEquals(Arrays.asList(1, 2, 3), new ArrayList<>(read.getArrayDeque("deque", Integer.class)));
        assertEquals(Arrays.asList("a", "b"), read.getArrayList("list", String.class));
        assertEquals(date, read.getDate("date"));
        assertTrue(read.getKeys().contains("empty"));
        assertEquals("a=b=c", read.getString("query"));
        assertTrue(read.getArrayDeque("noIds", Integer.class).isEmpty());
        // Keys never written give "" and 0 instead of failing.
        assertEquals("", read.getString("missing"));
        assertEquals(0, read.getInteger("missing"));
    }

    @Test
    public void idsGoOnAcrossSaveAndANewGenerator() throws Exception {
        File file = new File(folder.getRoot(), "ids.txt");
        IdGenerator ids = new IdGenerator(file);
        // Each name counts on its own from 0, so "a" gives 0 and 1 while "b" gives 0.
        assertEquals(0, ids.newId("a"));
        assertEquals(1, ids.newId("a"));
        assertEquals(0, ids.newId("b"));
        ids.save();
        // A new generator on the saved file continues each name's count, "a" at 2 and "b" at 1.
        IdGenerator again = new IdGenerator(file);
        assertEquals(2, again.newId("a"));
        assertEquals(1, again.newId("b"));

        // Ids start one past the given value: 5 gives 6, then 7, and a static value of 10 gives
        // 11.
        IdGeneratorSingle single = new IdGeneratorSingle(5);
        assertEquals(6, single.getId());
        assertEquals(7, single.getId());
        IdGeneratorSingle.setIdStatic(10);
        assertEquals(11, IdGeneratorSingle.getIdStatic());
    }

    @Test
    public void ringBufferWrapsAround() {
        // A buffer with three slots; before any write, slot 2 holds null.
        RingBufferList buffer = new RingBufferList(3);
        assertNull(buffer.get(2));
        // The fourth value wraps round and overwrites slot 0, so slot 0 holds "d", slot 1 still
        // "b", the next write goes to position 1, and the size stays 3.
        for (String value : new String[]{"a", "b", "c", "d"}) buffer.set(value);
        assertEquals("d", buffer.get(0));
        assertEquals("b", buffer.get(1));
        assertEquals(1, buffer.pos());
        assertEquals(3, buffer.size());
    }

    @Test
    public void axesAndDirectionsRotateMirrorBreakStepAndParse() {
        // Rotations are expected to wrap by full turns, so 405 gives NORTHWEST and -90 gives EAST,
        // while 10 matches no direction and gives NONE.
        assertEquals(Direction.NORTHWEST, Direction.fromRotation(405));
        assertEquals(Direction.EAST, Direction.fromRotation(-90));
        assertEquals(Direction.NONE, Direction.fromRotation(10));
        assertTrue(Direction.EAST.isEqualOr180Rotated(Direction.WEST));
        assertTrue(Direction.WEST.isEqualOr180Rotated(Direction.EAST));
        assertFalse(Direction.NORTH.isEqualOr180Rotated(Direction.EAST));
        assertEquals(new Vector2(-1, 1), Direction.NORTHWEST.getStep());
        // The name is matched regardless of letter case, as "SouthWest" and "Right" show; "up"
        // names no axis and gives NONE.
        assertEquals(Direction.SOUTHWEST, Direction.fromString("SouthWest"));
        assertEquals(Direction.EAST, Axis.VERTICAL.breakOnAxis(Direction.NORTHEAST));
        assertEquals(Direction.NORTHEAST, Axis.RIGHT.breakOnAxis(Direction.NORTH));
        assertEquals(Direction.WEST, Axis.LEFT.mirrorOnAxis(Direction.SOUTH));
        assertEquals(Direction.NONE, Axis.HORIZONTAL.mirrorOnAxis(Direction.EAST));
        assertEquals(315, Axis.fromString("Right").toRotation(), 0);
        assertEquals(Axis.NONE, Axis.fromString("up"));
    }

    @Test
    public void vectorUtilsTurnRotationsIntoUnitVectorsAndStayInTheCircle() {
        // A rotation of 90 gives the unit vector (-1, 0).
        Vector2 west = VectorUtils.rotToNormVec(90);
        assertEquals(-1, west.x, 1e-5);
        assertEquals(0, west.y, 1e-5);
        // From (1,1) to (4,5) the offsets are 3 and 4, so the squared distance is 9 + 16 = 25,
        // without the square root.
        assertEquals(25, VectorUtils.distanceSquared(new Vector2(1, 1), new Vector2(4, 5)), 0);
        for (int i = 0; i < 100; i++) {
            // The small margin over 3 allows for float rounding on points at the circle's edge.
            assertTrue(VectorUtils.getRandomPossitionCircle(3).len() <= 3.0001f);
        }
    }

    @Test
    public void drawTriangleAppendsThreeColouredVertices() {
        Verticies vert = new Verticies();
        // Two triangles append 18 floats each, 36 in all, six per vertex: x, y, then the red,
        // green, blue and alpha parts of the colour.
        MeshUtil.drawTriangle(vert, 1, 2, 3, 4, Color.RED);
        MeshUtil.drawTriangle(vert, 0, 0, 1, 1, Color.BLUE);
        assertEquals(36, vert.idx);
        // From x 1, y 2, width 3 and height 4 the corners are (1,2), (1,6) and (4,2), each
        // followed by RED as 1, 0, 0, 1.
        float[] expected = {1, 2, 1, 0, 0, 1, 1, 6, 1, 0, 0, 1, 4, 2, 1, 0, 0, 1};
        for (int i = 0; i < 18; i++) assertEquals(expected[i], vert.verts[i], 0);
        // Index 4 of the second triangle's first vertex is its blue part, 1 for BLUE.
        assertEquals(1, vert.verts[18 + 4], 0);
    }

    @Test
    public void closeWindowActsLikeTheCloseButton() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        AtomicBoolean closing = new AtomicBoolean();
        JFrame[] frame = new JFrame[1];
        // The frame is built and closed on the Swing event thread, and invokeAndWait returns only
        // after that has run.
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new JFrame();
            frame[0].setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame[0].addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    closing.set(true);
                }
            });
            frame[0].pack();
            frame[0].setVisible(true);
            // Closing must reach windowClosing like the close button and, with DISPOSE_ON_CLOSE,
            // leave the frame no longer displayable.
            FrameUtils.closeWindow(frame[0]);
        });
        assertTrue(closing.get());
        assertFalse(frame[0].isDisplayable());
    }

    @Test
    public void ioUtilsFindsModsFirstListsHandlesAndLoadsTypesAndLogWritesLines() throws Exception {
        FileHandle mod = new FileHandle("mods/res/maps/00.mp");
        mod.writeString("modded", false);
        try {
            assertEquals(mod.path(), IOUtils.getResource("maps", "00", "mp").path());
            // The String form returns the file's text, and "maps/" with its trailing slash finds
            // the same modded file.
            assertEquals("modded", IOUtils.getResource("maps/", "00", "mp", String.class));
            assertEquals(34, IOUtils.getAllResources("maps", "mp").size());
        } finally {
            new FileHandle("mods").deleteDirectory();
        }
        // With the mods folder gone, lookup falls back to res, and a missing map gives a handle
        // that does not exist and writes the log line checked at the end.
        assertEquals("res/maps/00.mp", IOUtils.getResource("maps", "00", "mp").path());
        assertFalse(IOUtils.getResource("maps", "99", "mp").exists());

        ArrayDeque<FileHandle> handles = new ArrayDeque<>();
        IOUtils.getHandles(new FileHandle("res/sound"), handles, "ogg", "s");
        assertEquals(2, handles.size());
        FileHandle dir = new FileHandle(folder.getRoot());
        // Four numbered and unnumbered files under the prefix "a", of which the test expects three
        // to be collected.
        for (String name : new String[]{"a", "a1", "a2", "a4"}) dir.child(name + ".txt").writeString(name, false);
        handles.clear();
        IOUtils.getNummeratedHandles(dir, handles, "txt", "a");
        assertEquals(3, handles.size());

        // The logged exception must appear with its class name and message.
        Log.exception(new IllegalStateException("broken"));
        String log = new FileHandle("log.txt").readString();
        assertTrue(log.contains("IOHelper: Could not find ressource \"maps/99\""));
        assertTrue(log.contains("java.lang.IllegalStateException: broken"));
    }
}

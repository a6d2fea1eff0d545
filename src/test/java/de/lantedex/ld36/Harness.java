package de.lantedex.ld36;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector3;

import de.lantedex.ld36.screen.ScreenIngame;

import java.lang.reflect.Field;
import java.nio.IntBuffer;

/**
 * Runs the game's code on libGDX's headless backend: a mocked GL20 whose shader and program
 * status queries report success, a 1280x720 screen, mocked audio and text input.
 */
public class Harness {
    public static Music music;
    public static Sound sound;
    /** The text the mocked text input answers with; null cancels the dialog. */
    public static String textInput;

    static {
        new FileHandle("settings.json").delete();
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        new HeadlessApplication(new ApplicationAdapter() {}, config);

        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        when(gl.glGetUniformLocation(anyInt(), anyString())).thenReturn(1);
        Gdx.gl = Gdx.gl20 = gl;

        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(1280);
        when(graphics.getHeight()).thenReturn(720);
        when(graphics.getBackBufferWidth()).thenReturn(1280);
        when(graphics.getBackBufferHeight()).thenReturn(720);
        when(graphics.getDeltaTime()).thenReturn(1 / 60f);
        Gdx.graphics = graphics;

        music = mock(Music.class);
        sound = mock(Sound.class);
        Gdx.audio = mock(Audio.class);
        when(Gdx.audio.newMusic(any())).thenReturn(music);
        when(Gdx.audio.newSound(any())).thenReturn(sound);

        Gdx.input = mock(Input.class);
        doAnswer(i -> {
            Input.TextInputListener listener = i.getArgument(0);
            if (textInput == null) listener.canceled();
            else listener.input(textInput);
            return null;
        }).when(Gdx.input).getTextInput(any(), anyString(), anyString(), anyString());
    }

    /** Loads the headless backend and the mocks; the first call does the work. */
    public static void init() {
    }

    /** Where cell (x, y) of the shown map appears on the screen, y pointing down. */
    public static Vector3 screenPos(ScreenIngame screen, int x, int y) {
        Vector3 v = new Vector3(64 + x * 108, 64 + y * 116 + (x % 2) * 58, 0);
        screen.cam.update();
        screen.cam.project(v);
        v.y = 720 - v.y;
        return v;
    }

    /** Presses on one cell and releases on another, rendering a frame between as the game does. */
    public static void drag(ScreenIngame screen, int x1, int y1, int x2, int y2, int button) {
        Vector3 from = screenPos(screen, x1, y1);
        Vector3 to = screenPos(screen, x2, y2);
        screen.touchDown((int) from.x, (int) from.y, 0, button);
        screen.touchDragged((int) to.x, (int) to.y, 0);
        screen.render(1 / 60f);
        screen.touchUp((int) to.x, (int) to.y, 0, button);
        screen.render(1 / 60f);
    }

    /** Reads a field that the game keeps to its own package. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** Waits up to ten seconds for a background request to land. */
    public static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        return condition.getAsBoolean();
    }

    public static void click(ScreenIngame screen, int x, int y) {
        drag(screen, x, y, x, y, 0);
    }
}

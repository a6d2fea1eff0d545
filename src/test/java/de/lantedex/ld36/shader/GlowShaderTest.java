/*
 * Builds GlowShader inside a real LWJGL window and checks that it compiles and that its four
 * uniform locations are found. The window runs on its own thread, so the shader is handed over
 * through a one-element array, and a latch counted down in dispose tells the test thread the app
 * has ended before it reads the results.
 */
package de.lantedex.ld36.shader;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import org.junit.Assume;
import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Compiles the shader under a real GL context, in a game window (under xvfb-run on CI).
 */
public class GlowShaderTest {

    @Test
    public void compilesInAGameWindowAndFindsTheUniformsThatBeginSets() throws Exception {
        Assume.assumeTrue("LWJGL 2's natives are x86_64 only",
                System.getProperty("os.arch").matches("amd64|x86_64"));
        // A window can only open with a display, so without DISPLAY the test is skipped, not
        // failed.
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.width = 64;
        config.height = 64;
        // With forceExit off, Gdx.app.exit ends only the window and not the JVM running the tests.
        config.forceExit = false;
        LwjglApplicationConfiguration.disableAudio = true;
        GlowShader[] shader = new GlowShader[1];
        CountDownLatch done = new CountDownLatch(1);
        new LwjglApplication(new ApplicationAdapter() {
            @Override
            public void create() {
                shader[0] = new GlowShader();
                // begin runs only on a compiled shader; otherwise the assertion below reports the
                // shader's log.
                if (shader[0].isCompiled) shader[0].begin();
                Gdx.app.exit();
            }

            @Override
            public void dispose() {
                done.countDown();
            }
        }, config);
        // Waits at most 60 seconds for the window to create, exit and dispose.
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertTrue(shader[0].log, shader[0].isCompiled);
        for (int location : new int[]{shader[0].viewportLoc, shader[0].offsetLoc, shader[0].stepLoc, shader[0].colorLoc}) {
            // OpenGL reports -1 for a uniform name that the linked program does not contain.
            assertNotEquals(-1, location);
        }
    }
}

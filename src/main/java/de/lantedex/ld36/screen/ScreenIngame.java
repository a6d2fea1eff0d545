/*
 * Main game screen and its input handler. render moves the camera, draws the background particles
 * and either the current map or the periodic-table map through the camera-bound batch, and then
 * draws text, the title, the victory banner and the help pages through a second batch placed in
 * fixed 1280x720 coordinates. Key, mouse and scroll events drive the camera, the help pages and
 * the periodic overlay. They also replace the map object as play moves from menu to level to
 * highscore and back. The map field is the state every handler shares: its class and roundWon flag
 * decide which branch each event and frame takes.
 */
package de.lantedex.ld36.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import de.lantedex.ld36.LD36;
import de.lantedex.ld36.data.Fonts;
import de.lantedex.ld36.data.Map;
import de.lantedex.ld36.data.MapHighscore;
import de.lantedex.ld36.data.MapMenu;
import de.lantedex.ld36.data.MapPeriodic;
import de.lantedex.ld36.data.Mode;
import de.lantedex.ld36.data.SaveHandler;
import de.lantedex.ld36.data.steam.SteamHandler;
import de.lantedex.ld36.particle.Particle;
import de.lantedex.ld36.particle.ParticleBg;
import de.lantedex.utils.RandomUtil;
import de.lantedex.utils.libGDX.IOUtils;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Random;

/**
 * Also the InputProcessor, because show installs this object to receive all key and mouse events.
 */
public class ScreenIngame implements Screen, InputProcessor {
    SpriteBatch batch;
    SpriteBatch batchUi;

    Texture title;
    Sprite titleS, title_blur;

    public OrthographicCamera cam;
    float rOffset, gOffset, bOffset;
    /**
     * Each channel pulses at its own speed, so the tint of the title, help and victory glows
     * slowly changes hue rather than repeating.
     */
    float rSpdOff = 0.9f;
    float gSpdOff = 1.0f;
    float bSpdOff = 1.1f;

    Music music;

    /**
     * Static, so they are loaded once and reused by every later instance of the screen.
     */
    static Sprite help, helpBg, help_blur, help2, help2_blur, help3, help3_blur, help4, help4_blur;
    /**
     * Help page from 1 to 4. touchUp steps through them and closes help after page 4.
     */
    static int helpPage = 1;
    public static boolean showHelp = false;


    /**
     * Sum of the held camera keys in world units per second. render adds it, times delta, to the
     * camera position.
     */
    Vector2 movement = new Vector2();

    int selX, selY;

    /**
     * Current map: a MapMenu, a plain level Map or a MapHighscore. Handlers test its class to
     * decide what input means.
     */
    Map map;
    /**
     * Exists only while the periodic overlay is open. periodic(true) creates it and
     * periodic(false) closes it.
     */
    Map mapPeriodic;
    public boolean showPeriodic = false;

    /**
     * Camera state saved when the periodic overlay opens and restored when it closes.
     */
    float savedZoom;
    float savedX;
    float savedY;

    Random rand = new Random();

    Sprite sVictory, sVictoryBlur;
    /**
     * Seconds since the round was won, capped at 2. loadMap resets it.
     */
    float victoryTimer = 0;

    public ScreenIngame() {
        // Music volume is a quarter per saved level, so level 2 plays at 0.5.
        music = Gdx.audio.newMusic(IOUtils.getResource("sound", "soundtrack", "ogg"));
        music.setLooping(true);
        music.setVolume(.25f * SaveHandler.data.volume);
        music.play();

        // The nine help sprites are created together, so checking one of them tells whether all
        // are loaded.
        if (help == null) {
            help = new Sprite(new Texture(IOUtils.getResource("textures", "help", "png")));
            help2 = new Sprite(new Texture(IOUtils.getResource("textures", "help2", "png")));
            help3 = new Sprite(new Texture(IOUtils.getResource("textures", "help3", "png")));
            help4 = new Sprite(new Texture(IOUtils.getResource("textures", "help4", "png")));
            helpBg = new Sprite(new Texture(IOUtils.getResource("textures", "bg", "png")));
            help_blur = new Sprite(new Texture(IOUtils.getResource("textures", "help_blur", "png")));
            help2_blur = new Sprite(new Texture(IOUtils.getResource("textures", "help2_blur", "png")));
            help3_blur = new Sprite(new Texture(IOUtils.getResource("textures", "help3_blur", "png")));
            help4_blur = new Sprite(new Texture(IOUtils.getResource("textures", "help4_blur", "png")));

        }
        title = new Texture(IOUtils.getResource("textures", "title", "png"));
        titleS = new Sprite(title);
        title_blur = new Sprite(new Texture(IOUtils.getResource("textures", "title_blur", "png")));

        batch = new SpriteBatch();
        batchUi = new SpriteBatch();
        cam = new OrthographicCamera();
        // y points up and the view is 1280x720, centered on (640, 360) at start.
        cam.setToOrtho(false, 1280, 720);

        map = new MapMenu("", this);

        // Spreads 3000 specks over x and y from -2500 to 2499 with velocities from -10 to 9 on
        // each axis.
        for (int i = 0; i < 3000; i++) {
            particles.add(new ParticleBg(new Vector2(rand.nextInt(5000) - 2500, rand.nextInt(5000) - 2500), new Vector2(rand.nextInt(20) - 10, rand.nextInt(20) - 10), 10));
        }

        // Random phases, so each session starts the glow tint at a different color.
        this.rOffset = RandomUtil.rnd.nextFloat() * 360;
        this.gOffset = RandomUtil.rnd.nextFloat() * 360;
        this.bOffset = RandomUtil.rnd.nextFloat() * 360;

        sVictory = new Sprite(new Texture(IOUtils.getResource("textures", "level_end", "png")));
        sVictoryBlur = new Sprite(new Texture(IOUtils.getResource("textures", "level_end_blur", "png")));

        if (SaveHandler.data.firstLaunch) {

        }
    }

    /**
     * Cycles the saved volume level 0, 1, 2, 3, 0 and applies a quarter of it. Level 3 gives 0.75,
     * and 0 mutes.
     */
    public void switchVolume() {
        SaveHandler.data.volume++;
        if (SaveHandler.data.volume == 4) {
            SaveHandler.data.volume = 0;
        }
        music.setVolume(.25f * SaveHandler.data.volume);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(this);
    }

    /**
     * Background particles. render removes a particle through the iterator once its tick flags it
     * to die.
     */
    public ArrayDeque<Particle> particles = new ArrayDeque<>();
    /**
     * Color pulse phase for the menu and victory glows. The help overlay only reads it.
     */
    float pulseStep = 0;
    Iterator<Particle> iter;

    @Override
    public void render(float delta) {
        // The camera moves before cam.update, so this frame's projection already includes the
        // move.
        cam.position.add(movement.x * delta, movement.y * delta, 0);
        cam.update();
        Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.setProjectionMatrix(cam.combined);
        batch.enableBlending();
        batch.begin();

        // Each particle ticks and then draws before it is removed, so it is still drawn on the
        // frame its lifetime runs out.
        iter = particles.iterator();
        while (iter.hasNext()) {
            Particle p = iter.next();
            p.tick(delta);
            p.render(delta, batch);
            if (p.hasToDie) {
                iter.remove();
            }
        }
        // Particles are drawn first, so the board appears on top of them.
        if (showPeriodic) {
            mapPeriodic.render(delta, batch);
        } else {
            map.render(delta, batch);
        }

        batch.end();
        batchUi.enableBlending();
        batchUi.begin();

        if (LD36.debugMode) {
            // Resetting the row counter stacks the debug lines from the top-right corner every
            // frame.
            infoTextIdx = 0;
            drawInfo("Cam:");
            drawInfo("Z:" + cam.zoom);
            drawInfo("P:" + cam.position.toString());
        }


        if (showPeriodic) {
            Fonts.uiHelp.draw(batchUi, "ESC - Return", 5f, 720 - 5f);
        }


        // Inside a level, this branch shows hints and step count during play or the victory banner
        // after a win. Otherwise it shows the menu title.
        if (!(map instanceof MapMenu)) {

            // Forces the help overlay open on the first level of a first launch and clears the
            // flag in the saved data.
            if (SaveHandler.data.firstLaunch) {
                showHelp = true;
                SaveHandler.data.firstLaunch = false;
            }


            if (!map.roundWon) {
                if (map.checkGoal && map.renderUI) {
                    if (!showPeriodic) {
                        Fonts.uiHelp.draw(batchUi, "F1 - Help", 5f, 720 - 5f);
                        Fonts.uiHelp.draw(batchUi, "F2 - Periodic Table", 5f, 720 - 23f);
                    }
                    // A compound goal is shown in its long form, a single element by the first
                    // element's name.
                    Fonts.uiMode.draw(batchUi, "You need: " + (map.goal.isCompound() ? map.goal.toLongString():map.goal.getElements()[0].toString()), 5, 35);
                    infoTextIdx = 0;
                    drawInfo("Steps: "+map.steps);
                }

            } else {
                movement.setZero();
                // The banner fades in over two seconds: alpha is victoryTimer/2, so 0.5 after one
                // second and 1 from two seconds on.
                victoryTimer += delta;
                if (victoryTimer > 2) {
                    victoryTimer = 2f;
                }
                sVictory.setCenter(640, 360);
                sVictoryBlur.setCenter(640, 360);
                pulseStep += delta * 1.4f;
                // Maps the cosine to 0.2..1.0 rather than 0..1, so the victory glow never goes
                // fully dark.
                float modr = (float) Math.cos((double) pulseStep * rSpdOff + rOffset) * 0.4f + 0.6f;
                float modg = (float) Math.cos((double) pulseStep * gSpdOff + gOffset) * 0.4f + 0.6f;
                float modb = (float) Math.cos((double) pulseStep * bSpdOff + bOffset) * 0.4f + 0.6f;
                sVictoryBlur.setColor(modr, modg, modb, victoryTimer / 2);

                sVictory.setColor(1, 1, 1, victoryTimer / 2);

                sVictoryBlur.draw(batchUi);
                sVictory.draw(batchUi);


            }
        }else{
            pulseStep += delta * 1.4f;
            float modr = (float) Math.cos((double) pulseStep * rSpdOff + rOffset) * 0.5f + 0.5f;
            float modg = (float) Math.cos((double) pulseStep * gSpdOff + gOffset) * 0.5f + 0.5f;
            float modb = (float) Math.cos((double) pulseStep * bSpdOff + bOffset) * 0.5f + 0.5f;
            // The title is hidden on the highscore screen and behind the periodic overlay.
            if (!(map instanceof MapHighscore) && !showPeriodic) {
                title_blur.setPosition(0, 520);
                title_blur.setColor(modr, modg, modb, 1);
                title_blur.draw(batchUi);
                titleS.setPosition(0, 520);
                titleS.draw(batchUi);
            }
        }
        if (showHelp) {
            SaveHandler.data.firstLaunch = false;
            // Uses the phase as last advanced by the level or menu branch, so the help glow
            // changes only while those branches run.
            float modr = (float) Math.cos((double) pulseStep * rSpdOff + rOffset) * 0.5f + 0.5f;
            float modg = (float) Math.cos((double) pulseStep * gSpdOff + gOffset) * 0.5f + 0.5f;
            float modb = (float) Math.cos((double) pulseStep * bSpdOff + bOffset) * 0.5f + 0.5f;

            // Each page draws the background first, then the tinted blurred copy, then the sharp
            // sprite on top.
            helpBg.draw(batchUi);
            switch (helpPage) {
                case 1:
                    help_blur.setColor(modr, modg, modb, 1);
                    help_blur.draw(batchUi);
                    help.draw(batchUi);
                    break;
                case 2:
                    help2_blur.setColor(modr, modg, modb, 1);
                    help2_blur.draw(batchUi);
                    help2.draw(batchUi);
                    break;
                case 3:
                    help3_blur.setColor(modr, modg, modb, 1);
                    help3_blur.draw(batchUi);
                    help3.draw(batchUi);
                    break;
                case 4:
                    help4_blur.setColor(modr, modg, modb, 1);
                    help4_blur.draw(batchUi);
                    help4.draw(batchUi);
                    break;
            }

        }
        batchUi.end();
    }
    /**
     * Row counter for drawInfo, reset by callers before a new stack of lines.
     */
    int infoTextIdx = 0;
    private void drawInfo(String str){
        // Right-aligns at x 1275 and steps down 32 per row: row 0 sits at y 715 and row 2 at y
        // 651.
        Fonts.drawRightAlligned(batchUi,Fonts.uiInfo,str,1275,715-(32*infoTextIdx));
        infoTextIdx++;
    }
    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {

    }

    /**
     * Resets the victory fade and closes the old map before a new level map replaces it.
     */
    public void loadMap(String name) {
        victoryTimer = 0;
        map.close();
        map = new Map(name, this);
    }

    /**
     * World units per second per held key. A diagonal holds two keys, so it moves 512 on each
     * axis.
     */
    private final float movespeed = 512;

    /**
     * Opening saves the camera zoom and position, builds a new MapPeriodic and counts the opening
     * in saved data. Closing closes that map and restores the camera. Closing relies on an earlier
     * opening, since mapPeriodic is created only there.
     */
    public void periodic(boolean activate) {
        if (!activate) {
            showPeriodic = false;
            mapPeriodic.close();
            cam.zoom = savedZoom;
            cam.position.x = savedX;
            cam.position.y = savedY;
        } else {
            showPeriodic = true;
            SaveHandler.data.p++;
            // Once 20 or more openings are counted, every opening with Steam in use sets the
            // "PERIODIC" achievement again.
            if (SteamHandler.useSteam && SaveHandler.data.p >= 20) {
                SteamHandler.userStats.setAchievement("PERIODIC");
            }
            savedZoom = cam.zoom;
            savedX = cam.position.x;
            savedY = cam.position.y;
            mapPeriodic = new MapPeriodic(this);
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        // Esc is handled first while the overlay is open, so it closes the overlay instead of
        // leaving the level. Other keys fall through to the level handling below.
        if (showPeriodic) {
            if (keycode == Input.Keys.ESCAPE) {
                periodic(false);
                return false;
            }
        }

        // Camera keys add a fixed speed on press and keyUp subtracts the same vector on release.
        // The two sides must stay symmetric or the camera keeps drifting, so leaving the level by
        // Esc or a win clears the sum: releases are ignored from then on.
        if (!(map instanceof MapMenu)) {
            if (!map.roundWon) {

                if (keycode == Input.Keys.W) {
                    movement.add(new Vector2(0, movespeed));
                }
                if (keycode == Input.Keys.S) {
                    movement.add(new Vector2(0, -movespeed));
                }
                if (keycode == Input.Keys.A) {
                    movement.add(new Vector2(-movespeed, 0));
                }
                if (keycode == Input.Keys.D) {
                    movement.add(new Vector2(movespeed, 0));
                }

                // Clears movement first, because keyUp ignores releases once the map is a menu and
                // held keys would keep the camera drifting.
                if (keycode == Input.Keys.ESCAPE) {
                    movement.setZero();
                    map.close();
                    map = new MapMenu("", this);
                }
                if (keycode == Input.Keys.F1) {
                    showHelp = true;
                    helpPage = 1;
                }
                if (keycode == Input.Keys.F2) {
                   // Toggles the overlay: F2 opens it and a second F2 closes it with the camera
                   // restored.
                   periodic(!showPeriodic);
                }
                return false;
            }
        }


        return false;
    }

    @Override
    public boolean keyUp(int keycode) {


        // Subtracts only under the same conditions under which keyDown adds, so press and release
        // stay paired.
        if (!(map instanceof MapMenu)) {
            if (!map.roundWon) {

                if (keycode == Input.Keys.W) {
                    movement.sub(new Vector2(0, movespeed));
                }
                if (keycode == Input.Keys.S) {
                    movement.sub(new Vector2(0, -movespeed));
                }
                if (keycode == Input.Keys.A) {
                    movement.sub(new Vector2(-movespeed, 0));
                }
                if (keycode == Input.Keys.D) {
                    movement.sub(new Vector2(movespeed, 0));
                }
                return false;
            } else {
                if (map instanceof MapPeriodic) {

                }

            }
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Converts the pointer to world coordinates and picks the cell under it as the first
        // selection.
        Vector3 touch = mouseToIngamePos(screenX, screenY);
        Vector2 vec = map.getCellIndexByPoint((int) touch.x, (int) touch.y);
        map.setSelected1((int) vec.x, (int) vec.y);
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // While help is open a click only turns the page: pages 1, 2, 3, 4, then help closes and
        // resets to page 1.
        if (showHelp) {
            if (helpPage == 4) {
                helpPage = 1;
                showHelp = false;
            } else {
                helpPage++;
            }
            return false;
        } else {
            if (map.roundWon) {
                // Reads the step count before closing. The MapHighscore arguments are built before
                // the assignment, so map.name still reads the won level's name.
                int steps = map.steps;
                map.close();
                map = new MapHighscore(this, map.name, steps);
                return false;
            }
            Vector3 touch = mouseToIngamePos(screenX, screenY);
            Vector2 vec = map.getCellIndexByPoint((int) touch.x, (int) touch.y);
            if (!(map instanceof MapHighscore)) {

            } else {
                // A click on the board only uploads; a false return switches to a fresh menu.
                if (!((MapHighscore) map).upload((int) vec.x, (int) vec.y)) {
                    map.close();
                    map = new MapMenu("", this);
                }
                return false;
            }
            // Left button (0) sets the second selection with true. Right button (1) sets it with
            // false and then runs a FISION action on the map.
            if (button == 0) {
                map.setSelected2((int) vec.x, (int) vec.y, true);
            }
            if (button == 1) {
                map.setSelected2((int) vec.x, (int) vec.y, false);
                map.action(Mode.FISION);
            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Vector3 touch = mouseToIngamePos(screenX, screenY);
        Vector2 vec = map.getCellIndexByPoint((int) touch.x, (int) touch.y);
        map.setHighlighted((int) vec.x, (int) vec.y);
        return false;
    }

    /**
     * unproject turns window pixels, with y pointing down, into world coordinates through the
     * camera's current position and zoom.
     */
    private Vector3 mouseToIngamePos(int screenX, int screenY) {
        Vector3 touch = new Vector3(screenX, screenY, 0);
        cam.unproject(touch);
        return touch;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        // Highlights the cell under the pointer, the same way a drag does.
        Vector3 touch = mouseToIngamePos(screenX, screenY);
        Vector2 vec = map.getCellIndexByPoint((int) touch.x, (int) touch.y);
        map.setHighlighted((int) vec.x, (int) vec.y);
        return false;
    }

    /**
     * Inside a level, each scroll unit changes zoom by 0.05 within 1..3. From zoom 1, a scroll of
     * 2 gives 1.1, and any negative scroll stays at 1. The menu ignores scrolling.
     */
    @Override
    public boolean scrolled(float amountX, float amount) {
        if (map instanceof MapMenu) {

        } else {
            cam.zoom += 0.05 * amount;
            cam.zoom = MathUtils.clamp(cam.zoom, 1, 3);
        }
        return false;
    }

}

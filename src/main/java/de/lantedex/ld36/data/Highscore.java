package de.lantedex.ld36.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import de.lantedex.utils.RandomUtil;
import de.lantedex.utils.libGDX.IOUtils;
import de.lantedex.utils.math.MathUtils;

/**
 * A highscore entry for a map.
 */
public class Highscore {

    /**
     * The score.
     */
    public int score;

    /**
     * The name that was set with it.
     */
    public String name;

    /**
     * The map that this score was reached at.
     */
    public String map;

    /**
     * The alpha value used for fading in.
     */
    public float alpha;

    /**
     * The rotation used for drawing.
     */
    public float rotation;

    /**
     * The step used for motion like rotation.
     */
    public float step;

    /**
     * True if the data is valid.
     */
    public boolean isValidData = false;

    /**
     * The Sound to play one time when a highscore gets displayed.
     */
    private static Sound snd;

    /**
     * Whether or not the sound has been played yet
     */
    private boolean played = false;

    /**
     * Sets the data of this highscore.
     *
     * @param score the score
     * @param name  the name set with the score
     */
    public synchronized Highscore set(int score, String name, boolean music) {
        // Alpha is reset to 0 so the entry fades in again. played is left as is, so the sound only
        // plays again after reset().
        this.score = score;
        this.name = name;
        this.isValidData = true;
        this.alpha = 0;
        return this;
    }

    public void reset() {
        this.name = "";
        this.score = 0;
        this.isValidData = false;
        played = false;
        this.alpha = 0;
    }

    public Highscore(String map) {
        this.map = map;
        this.alpha = 0;
        // A random start step keeps entries rotating out of phase.
        this.step = RandomUtil.rnd.nextFloat();
        // One Sound is shared by all instances and loaded on the first construction, so Gdx.audio
        // must be ready by then.
        if (snd == null) snd = Gdx.audio.newSound(IOUtils.getResource("sound", "move", "ogg"));
    }

    public void tick(float delta) {
        // The fade-in takes 5 units of delta, then holds at 1.
        alpha += delta / 5.0f;
        if (alpha > 1.0f) alpha = 1.0f;

        // Plays once per valid entry, when alpha passes 0.05, about 0.25 into the fade.
        if (alpha > 0.05f && isValidData && !played) {
            snd.play(0.3f);
            played = true;
        }

        step += delta;
        // Rotation drops between 1 and 13 each tick, depending on where cos(step) is, and this
        // amount is not scaled by delta.
        rotation -= (float) (6f * (Math.cos(step) + 1.0f)) + 1.0f;
        rotation = MathUtils.clampTo360(rotation);
    }
}

package de.lantedex.ld36.data;

import com.badlogic.gdx.graphics.Color;

import de.lantedex.utils.RandomUtil;

/**
 * General part of the board that provides basic functionality.
 */
public class Cell {

    /**
     * The x position of this cell.
     */
    public int x;

    /**
     * The y position of this cell.
     */
    public int y;

    /**
     * The compound that is in this cell.
     */
    public Compound compound;

    //rgb offset
    /**
     * The offset for the red color.
     */
    float rOffset;
    /**
     * The offset for the green color.
     */
    float gOffset;
    /**
     * The offset for the blue color.
     */
    float bOffset;

    //color change speed
    /**
     * Speed variation for the red color.
     */
    float rSpdOff = 0.9f;

    /**
     * Speed variation for the green color.
     */
    float gSpdOff = 1.0f;

    /**
     * Speed variation for the blue color.
     */
    float bSpdOff = 1.1f;

    /**
     * Intensity of the coloring effect. 1 is fully color, 0 is grey.
     */
    float colorIntensity = 1.0f;



    /**
     * Creates a new cell.
     * @param idxX The x position of this element.
     * @param idxY The y position of this element.
     * @param c The Compound to use.
     */
    public Cell(int idxX, int idxY, Compound c) {
        x = idxX;
        y = idxY;
        compound = c;

        // Math.cos takes radians, so [0, 360) spans many full periods and only gives each channel
        // a random start phase, keeping cells out of step.
        rOffset = RandomUtil.rnd.nextFloat() * 360f;
        gOffset = RandomUtil.rnd.nextFloat() * 360f;
        bOffset = RandomUtil.rnd.nextFloat() * 360f;
    }


    //update color values
    /**
     * Tick variable for update of the color of this element.
     */
    float pulseStep = 0;

    /**
     * Color to use for drawing.
     */
    public Color c;

    /**
     * Color to use for highlighting.
     */
    public Color ch;

    /**
     * Color to use for fading.
     */
    public Color cf;

    /**
     * If the element is in greyscale mode.
     */
    public boolean greyscale = false;

    /**
     * Ticks the element to do needed operations and update animation of the element.
     * @param delta Delta time from the last tick to this one.
     */
    public void tick(float delta) {
        // The pulse advances 1.4 per unit of delta; the three channels then drift apart through
        // their 0.9, 1.0 and 1.1 speed factors.
        pulseStep += delta * 1.4f;

        // cos * 0.5 + 0.5 maps the wave into [0, 1].
        float modr = (float) Math.cos(((double) pulseStep * rSpdOff) + rOffset) * 0.5f + 0.5f;
        float modg = (float) Math.cos(((double) pulseStep * gSpdOff) + gOffset) * 0.5f + 0.5f;
        float modb = (float) Math.cos(((double) pulseStep * bSpdOff) + bOffset) * 0.5f + 0.5f;

        // Intensity moves 2 per unit of delta, so a full fade either way takes 0.5, and the clamp
        // below keeps it in [0, 1].
        if(greyscale) colorIntensity -= delta * 2.0f;
        else colorIntensity += delta * 2.0f;

        if(colorIntensity > 1.0f) colorIntensity = 1.0f;
        if(colorIntensity < 0.0f) colorIntensity = 0.0f;

        // Dividing by 5 rather than 3 keeps grey at most 0.6: all channels at 1.0 give 3 / 5.
        float grey = (modr + modg + modb) / 5f;
        modr = (modr * colorIntensity) + grey * (1.0f - colorIntensity);
        modg = modg * colorIntensity + grey * (1.0f - colorIntensity);
        modb = modb * colorIntensity + grey * (1.0f - colorIntensity);

        // Fresh Color objects are built every tick. libGDX clamps components to [0, 1], so 0.5 +
        // modr saturates once modr reaches 0.5.
        c = new Color(modr, modg, modb, 1.0f);
        ch = new Color(0.5f + modr, modg / 2.0f, modb / 2.0f, 1.0f);
        cf = new Color(0.5f + modr, 0.5f + modg, 0.5f + modb, 1.0f);
    }
}

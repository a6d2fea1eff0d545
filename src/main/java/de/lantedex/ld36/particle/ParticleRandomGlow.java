/*
 * Still glow sprite with a one-unit lifetime that grows slowly and pulses in color, or in grey
 * when built with grey set. tick adds 0.15 to the scale per unit and advances the color phase.
 * render turns the three cosine phases into a tint, folds them into one grey level if needed, and
 * draws the sprite centered on position. It loads the same image file as ParticleAction but keeps
 * its own static Texture, created by the first instance.
 */
package de.lantedex.ld36.particle;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

import de.lantedex.utils.RandomUtil;
import de.lantedex.utils.libGDX.IOUtils;
import de.lantedex.utils.math.MathUtils;

public class ParticleRandomGlow extends Particle {
    float size = 1f;
    static Texture tex;
    Sprite texture;
    float rOffset,gOffset,bOffset;
    float pulseStep=0;
    /**
     * Chosen once in the constructor, it makes render draw the glow in grey instead of color.
     */
    boolean greyscale;

    public ParticleRandomGlow(Vector2 position,boolean grey) {
        super(position, new Vector2(), 1);
        this.rOffset = RandomUtil.rnd.nextFloat()*360;
        this.gOffset = RandomUtil.rnd.nextFloat()*360;
        this.bOffset = RandomUtil.rnd.nextFloat()*360;

        if(tex ==null){
            tex=new Texture(IOUtils.getResource("textures","hex_action_particle","png"));
        }
        texture = new Sprite(tex);
        greyscale=grey;
    }
    float speedstep = 0.25f;
    @Override
    public void tick(float delta) {
        super.tick(delta);
        speedstep-=0.5f*delta;
        // Linear growth, so over a full lifetime the scale goes from 1 to 1.15.
        size+=0.15f*delta;
        pulseStep +=delta*1.5f;
    }

    @Override
    public void render(float delta, Batch batch) {
        super.render(delta, batch);
        float modr = (float) Math.cos((double) pulseStep +rOffset)*0.5f+0.5f;
        float modg = (float) Math.cos((double) pulseStep +gOffset)*0.5f+0.5f;
        float modb = (float) Math.cos((double) pulseStep +bOffset)*0.5f+0.5f;
        if(greyscale){
            // Sums the three channels and divides by 5, so the grey level lies in 0..0.6. Channels
            // of 1, 0.5 and 0 give 0.3.
            modr=(modr+modg+modb)/5;
            modg=modr;
            modb=modr;
        }
        // Alpha is lifetime minus 0.2, clamped. It starts at 0.8 and falls to 0 when lifetime
        // reaches 0.2, so the last 0.2 units are invisible.
        texture.setColor(modr,modg,modb,MathUtils.clamp(lifetime-0.2f,0,1));
        texture.setScale(size);
        texture.setCenter(position.x,position.y);
        texture.draw(batch);
    }
}

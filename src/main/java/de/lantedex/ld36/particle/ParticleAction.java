/*
 * Still sprite that pulses in color, grows and fades, with a lifetime of one delta unit. tick
 * grows it at a rate that starts at 1 and falls by 0.5 per unit, and advances the color phase.
 * render tints, scales and centers a per-instance Sprite on position. The Texture is a static
 * loaded by the first instance and shared by all later ones.
 */
package de.lantedex.ld36.particle;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

import de.lantedex.utils.RandomUtil;
import de.lantedex.utils.libGDX.IOUtils;
import de.lantedex.utils.math.MathUtils;

public class ParticleAction extends Particle {
    float size = 1f;
    static Texture tex;
    Sprite texture;
    float rOffset,gOffset,bOffset;
    float pulseStep=0;

    public ParticleAction(Vector2 position) {
        super(position, new Vector2(), 1);
        // Random phases for the three color channels, so particles made together pulse out of
        // step.
        this.rOffset = RandomUtil.rnd.nextFloat()*360;
        this.gOffset = RandomUtil.rnd.nextFloat()*360;
        this.bOffset = RandomUtil.rnd.nextFloat()*360;

        if(tex ==null){
            tex=new Texture(IOUtils.getResource("textures","hex_action_particle","png"));
        }
        texture = new Sprite(tex);
    }
    float speedstep = 1;
    @Override
    public void tick(float delta) {
        super.tick(delta);
        // The growth rate falls from 1 to 0.5 over the one-unit life, so size goes from 1 to about
        // 1.75.
        speedstep-=0.5f*delta;
        size+=speedstep*delta;
        pulseStep +=delta*1.5f;
    }

    @Override
    public void render(float delta, Batch batch) {
        super.render(delta, batch);
        // Cosine mapped by *0.5+0.5 into 0..1 for each channel.
        float modr = (float) Math.cos((double) pulseStep +rOffset)*0.5f+0.5f;
        float modg = (float) Math.cos((double) pulseStep +gOffset)*0.5f+0.5f;
        float modb = (float) Math.cos((double) pulseStep +bOffset)*0.5f+0.5f;
        // Alpha is lifetime plus 0.2, clamped. It stays 1 until lifetime drops to 0.8, reaches 0.5
        // at 0.3, and is at most 0.2 on the last frame drawn.
        texture.setColor(modr,modg,modb,MathUtils.clamp(lifetime+0.2f,0,1));
        texture.setScale(size);
        texture.setCenter(position.x,position.y);
        texture.draw(batch);
    }
}

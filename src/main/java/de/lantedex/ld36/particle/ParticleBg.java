/*
 * Long-lived background speck that drifts with its velocity through the inherited tick. It cycles
 * through five 20x20 frames cut from one shared static texture and pulses its color. Frame
 * switching and the color phase advance in render, not tick, so they move only while the particle
 * is drawn. The frame index and switch timer start at random values, so a crowd of these does not
 * blink in step.
 */
package de.lantedex.ld36.particle;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

import de.lantedex.utils.RandomUtil;
import de.lantedex.utils.libGDX.IOUtils;

public class ParticleBg extends Particle {
    static Texture tex;
    /**
     * Five sprites, frame x taken from pixels 20*x..20*x+19 of the texture's top row.
     */
    Sprite[] anim;

    float rOffset,gOffset,bOffset;
    public ParticleBg(Vector2 position, Vector2 velocity, float lifetime) {
        // Passes a fixed 10000 to the base class, so the lifetime argument has no effect and the
        // particle outlives many sessions of play.
        super(position, velocity, 10000);
        if(tex ==null){
            tex=new Texture(IOUtils.getResource("textures","particle","png"));
        }
        anim=new Sprite[5];
        for(int x=0;x<5;x++){
            anim[x] = new Sprite(tex,20*x,0,20,20);
        }
        // Field initializers below run before this body, so these random values replace the
        // declared defaults of 0 and 2.
        animIdx = RandomUtil.rnd.nextInt(5);
        // A random start in 0..2 spreads the first frame switch of each particle over the first
        // two delta units.
        switchCooldown = RandomUtil.rnd.nextFloat()*2;

        this.rOffset = RandomUtil.rnd.nextFloat()*360;
        this.gOffset = RandomUtil.rnd.nextFloat()*360;
        this.bOffset = RandomUtil.rnd.nextFloat()*360;
    }
    float switchCooldown = 2;
    int animIdx = 0;
    float pulseStep=0;
    @Override
    public void render(float delta, Batch batch) {
        super.render(delta, batch);
        pulseStep+=delta*1.5f;
        float modr = (float) Math.cos((double) pulseStep+rOffset)*0.5f+0.5f;
        float modg = (float) Math.cos((double) pulseStep+gOffset)*0.5f+0.5f;
        float modb = (float) Math.cos((double) pulseStep+bOffset)*0.5f+0.5f;

        // Moves to the next frame every 2 units and wraps after frame 4, for example 3, 4, 0.
        switchCooldown-=delta;
        if(switchCooldown<=0){
            animIdx++;
            switchCooldown=2;
            if(animIdx==5){
                animIdx=0;
            }
        }

        anim[animIdx].setCenter(position.x,position.y);
        anim[animIdx].setColor(modr,modg,modb,1);
        anim[animIdx].draw(batch);
    }
}

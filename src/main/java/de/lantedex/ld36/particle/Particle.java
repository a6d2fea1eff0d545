/*
 * Base particle. tick counts lifetime down by delta, raises hasToDie at zero or below and moves
 * position by velocity times delta. render draws nothing, so subclasses do the drawing.
 */
package de.lantedex.ld36.particle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

public class Particle {
    Vector2 position;
    Vector2 velocity;
    float lifetime;
    public boolean hasToDie=false;

    /**
     * Keeps the given vectors themselves, so tick moves the caller's position vector in place.
     */
    public Particle(Vector2 position, Vector2 velocity, float lifetime) {
        this.position = position;
        this.velocity = velocity;
        this.lifetime = lifetime;
    }

    public void tick(float delta){
        lifetime-=delta;
        if(lifetime<=0) {
            hasToDie=true;
        }
        // mulAdd adds velocity scaled by delta to position, so a velocity of 10 moves 5 units in a
        // 0.5 delta.
        position.mulAdd(velocity,delta);
    }
    public void render(float delta, Batch batch){

    }
}

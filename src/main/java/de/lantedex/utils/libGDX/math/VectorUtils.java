package de.lantedex.utils.libGDX.math;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public final class VectorUtils {
	public static Random rand = new Random();
	
	/**
	 * Rotation is in degrees with 0 pointing up: 0 gives (0,1), 90 gives (-1,0), matching
	 * Direction.getRotation.
	 */
	public static Vector2 rotToNormVec(final float rotation) {
		direction = new Vector2();
		direction.x = (float) Math.cos(Math.toRadians( rotation + 90));
		direction.y = (float) Math.sin(Math.toRadians( rotation + 90));
		if(direction.len() > 0) direction = direction.nor();
		return direction;
	}
	
	static Vector2 direction;
	
	/**
	 * Skips the square root; compare against a squared distance.
	 */
	public static float distanceSquared(Vector2 a, Vector2 b) {
		return (a.x - b.x)*(a.x - b.x) + (a.y - b.y)*(a.y - b.y);
	}
	
	/**
	 * The length is randomRadius * radius, so the point lies within radius of the origin. The
	 * square root spreads the points evenly over the area.
	 */
	public static Vector2 getRandomPossitionCircle(float radius) {
		randomAngle =  rand.nextFloat();
		randomRadius = (float) Math.sqrt(rand.nextFloat());
		return new Vector2((float) (randomRadius*radius*Math.cos(2*Math.PI*randomAngle)), (float) (randomRadius*radius*Math.sin(2*Math.PI*randomAngle)));
	}
	private static float randomAngle;
	private static float randomRadius;
}

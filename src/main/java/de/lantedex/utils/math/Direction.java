/*
 * Eight compass directions plus NONE, convertible to and from a rotation in degrees, a grid step
 * and a case-insensitive name. Rotation grows counter-clockwise from NORTH at 0, so WEST is 90 and
 * EAST is 270, while NONE also reports 0.
 */
package de.lantedex.utils.math;

import com.badlogic.gdx.math.Vector2;

public enum Direction {
	NORTH, NORTHEAST, EAST, SOUTHEAST, SOUTH, SOUTHWEST, WEST, NORTHWEST, NONE;
	
	public int getRotation() {
		switch(this) {
			case NORTH: return 0;
			case NORTHEAST: return 315;
			case EAST: return 270;
			case SOUTHEAST: return 225;
			case SOUTH: return 180;
			case SOUTHWEST: return 135;
			case WEST: return 90;
			case NORTHWEST: return 45;
			default: return 0;
		}
	}
	
	/**
	 * Only one wrap is applied, so 405 becomes 45 (NORTHWEST) and -90 becomes 270 (EAST). Values
	 * still outside 0..359 after that, or not a multiple of 45, give NONE.
	 */
	public static Direction fromRotation(int rot) {
		if(rot >= 360) {
			rot = rot - 360;
		}
		if(rot < 0) {
			rot = rot + 360;
		}
		switch(rot) {
			case 0: return Direction.NORTH;
			case 45: return Direction.NORTHWEST;
			case 90: return Direction.WEST;
			case 135: return Direction.SOUTHWEST;
			case 180: return Direction.SOUTH;
			case 225: return Direction.SOUTHEAST;
			case 270: return Direction.EAST;
			case 315: return Direction.NORTHEAST;
			default: return Direction.NONE;
		}
	}
	
	/**
	 * Steps are not normalised, so diagonals such as (1,-1) have length about 1.41. Each call
	 * returns a new Vector2.
	 */
	public Vector2 getStep() {
		switch(this) {
			case NORTH: return new Vector2(0,1);
			case NORTHEAST: return new Vector2(1,1);
			case EAST: return new Vector2(1,0);
			case SOUTHEAST: return new Vector2(1,-1);
			case SOUTH: return new Vector2(0,-1);
			case SOUTHWEST: return new Vector2(-1,-1);
			case WEST: return new Vector2(-1,0);
			case NORTHWEST: return new Vector2(-1,1);
			default: return new Vector2(0,0);
		}
	}
	
	public static Direction fromString(String s) {
		switch(s.toLowerCase()) {
			case "north": return NORTH;
			case "northeast": return  NORTHEAST;
			case "east": return  EAST;
			case "southeast": return  SOUTHEAST;
			case "south": return  SOUTH;
			case "southwest": return  SOUTHWEST;
			case "west": return  WEST;
			case "northwest": return NORTHWEST;
			default: return NONE;
		}
	}
	
	/**
	 * True when dir is this direction, or when dir's rotation equals this rotation plus 180 after
	 * MathUtils.clampTo360; for EAST that sum is 270 + 180 = 450 before clamping.
	 */
	public boolean isEqualOr180Rotated(Direction dir) {
		return (dir == this) || ((int)MathUtils.clampTo360(this.getRotation()+180) == dir.getRotation());
	}
}

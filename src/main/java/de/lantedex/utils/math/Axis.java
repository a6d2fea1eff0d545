/*
 * Four axes plus NONE that act on the compass Directions. breakOnAxis snaps a direction relative
 * to the axis, and mirrorOnAxis reflects it across the axis. toRotation and fromString convert an
 * axis to an angle in degrees and parse it from a name.
 */
package de.lantedex.utils.math;

public enum Axis {
	VERTICAL, HORIZONTAL, LEFT, RIGHT, NONE;
	
	/**
	 * For VERTICAL, a diagonal keeps only its east/west part (NORTHEAST becomes EAST), and for
	 * HORIZONTAL only its north/south part (SOUTHWEST becomes SOUTH). For LEFT and RIGHT, a
	 * cardinal is pushed onto a diagonal: under LEFT, NORTH or WEST becomes NORTHWEST, and under
	 * RIGHT, EAST or NORTH becomes NORTHEAST. Every other input, and any direction under NONE, is
	 * returned unchanged.
	 */
	public Direction breakOnAxis(Direction dir) {
		switch(this) {
			case VERTICAL:
				switch(dir) {
					case SOUTHEAST:
					case NORTHEAST:
						return Direction.EAST;
					case SOUTHWEST:
					case NORTHWEST:
						return Direction.WEST;
					default:
						return dir;
				}
			case HORIZONTAL:
				switch(dir) {
					case SOUTHEAST:
					case SOUTHWEST:
						return Direction.SOUTH;
					case NORTHEAST:
					case NORTHWEST:
						return Direction.NORTH;
					default:
						return dir;
				}
			case LEFT:
				switch(dir) {
					case SOUTH:
					case EAST:
						return Direction.SOUTHEAST;
					case NORTH:
					case WEST:
						return Direction.NORTHWEST;
					default:
						return dir;
				}
			case RIGHT:
				switch(dir) {
					case SOUTH:
					case WEST:
						return Direction.SOUTHWEST;
					case EAST:
					case NORTH:
						return Direction.NORTHEAST;
					default:
						return dir;
				}
			default:
				return dir;
		}
	}
	
	/**
	 * Reflects dir across the axis: VERTICAL turns EAST into WEST, and LEFT turns SOUTH into WEST.
	 * Directions a case does not list, such as NORTH under VERTICAL or NORTHEAST under LEFT, give
	 * NONE instead of themselves, as does any input when the axis is NONE.
	 */
	public Direction mirrorOnAxis(Direction dir) {
		switch(this) {
			case VERTICAL:
				switch(dir) {
					case SOUTHEAST:
						return Direction.SOUTHWEST;
					case NORTHEAST:
						return Direction.NORTHWEST;
					case SOUTHWEST:
						return Direction.SOUTHEAST;
					case NORTHWEST:
						return Direction.NORTHEAST;
					case EAST:
						return Direction.WEST;
					case WEST:
						return Direction.EAST;
					default:
						return Direction.NONE;
				}
			case HORIZONTAL:
				switch(dir) {
					case SOUTHEAST:
						return Direction.NORTHEAST;
					case NORTHEAST:
						return Direction.SOUTHEAST;
					case SOUTHWEST:
						return Direction.NORTHWEST;
					case NORTHWEST:
						return Direction.SOUTHWEST;
					case SOUTH:
						return Direction.NORTH;
					case NORTH:
						return Direction.SOUTH;
					default:
						return Direction.NONE;
				}
			case LEFT:
				switch(dir) {
					case SOUTHEAST:
						return Direction.NORTHWEST;
					case NORTHWEST:
						return Direction.SOUTHEAST;
					case SOUTH:
						return Direction.WEST;
					case EAST:
						return Direction.NORTH;
					case NORTH:
						return Direction.EAST;
					case WEST:
						return Direction.SOUTH;
					default: return Direction.NONE;
				}
			case RIGHT:
				switch(dir) {
					case NORTHEAST:
						return Direction.SOUTHWEST;
					case SOUTHWEST:
						return Direction.NORTHEAST;
					case SOUTH:
						return Direction.EAST;
					case EAST:
						return Direction.SOUTH;
					case NORTH:
						return Direction.WEST;
					case WEST:
						return Direction.NORTH;
					default: return Direction.NONE;
				}
			default:
				return Direction.NONE;
		}
	}
	
	/**
	 * HORIZONTAL and NONE both return 0, so this value alone cannot tell them apart.
	 */
	public float toRotation() {
		switch(this) {
			case VERTICAL:
				return 90;
			case HORIZONTAL:
				return 0;
			case LEFT:
				return 45;
			case RIGHT:
				return 315;
			default:
				return 0;
		}
	}
	
	/**
	 * Matching ignores case, so "Left" gives LEFT. Unknown names give NONE, and a null str throws
	 * NullPointerException at toLowerCase.
	 */
	public static Axis fromString(String str) {
		switch(str.toLowerCase()) {
			case "vertical":
				return Axis.VERTICAL;
			case "horizontal":
				return Axis.HORIZONTAL;
			case "left":
				return Axis.LEFT;
			case "right":
				return Axis.RIGHT;
			default:
				return Axis.NONE;
		}
	}

}

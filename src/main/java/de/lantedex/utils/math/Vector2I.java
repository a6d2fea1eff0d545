/*
 * A mutable integer 2D point that is compared by value.
 */
package de.lantedex.utils.math;

public class Vector2I {
	public int x,y;
	public Vector2I(int x, int y) {
		this.x = x;
		this.y = y;
	}
	/**
	 * The casts truncate toward zero, so (-1.7f, 2.9f) becomes (-1, 2).
	 */
	public Vector2I(float fx, float fy) {
		this.x = (int)fx;
		this.y = (int)fy;
	}
	public Vector2I(Vector2I vec) {
		this.x = vec.x;
		this.y = vec.y;
	}
	public Vector2I() {
		this.x = 0;
		this.y = 0;
	}
	
	public void add(Vector2I vec) {
		this.x += vec.x;
		this.y += vec.y;
	}
	
	@Override
	public boolean equals(Object other) {
		if(other instanceof Vector2I) {
			return this.x == ((Vector2I)other).x && this.y == ((Vector2I)other).y;
		}
		return super.equals(other);
	}
	
	@Override
	public String toString() {
		return "Vector2I["+x+","+y+"]";
	}
	@Override
	public int hashCode() {
		// Equal vectors give equal hashes. Because x is effectively weighted by 74, (1,0) and
		// (0,74) both hash to 74.
		return ((37*x)+(37*x)+(y));
	}
}

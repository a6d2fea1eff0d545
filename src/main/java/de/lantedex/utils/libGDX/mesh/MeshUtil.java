/*
 * Appends one triangle to a Verticies buffer as three interleaved vertices, each holding x, y, r,
 * g, b and a.
 */
package de.lantedex.utils.libGDX.mesh;

import com.badlogic.gdx.graphics.Color;

public class MeshUtil {
    /**
     * The corners are (x,y), (x,y+height) and (x+width,y), forming a right angle at (x,y). Each
     * call advances idx by 18, so with the 360-float buffer a 21st call made without resetting idx
     * throws ArrayIndexOutOfBoundsException.
     */
    public static void drawTriangle(Verticies vert, float x, float y, float width, float height, Color color){
        vert.verts[vert.idx++] = x;
        vert.verts[vert.idx++] = y;
        vert.verts[vert.idx++] = color.r;
        vert.verts[vert.idx++] = color.g;
        vert.verts[vert.idx++] = color.b;
        vert.verts[vert.idx++] = color.a;

        vert.verts[vert.idx++] = x;
        vert.verts[vert.idx++] = y+height;
        vert.verts[vert.idx++] = color.r;
        vert.verts[vert.idx++] = color.g;
        vert.verts[vert.idx++] = color.b;
        vert.verts[vert.idx++] = color.a;

        vert.verts[vert.idx++] = x+width;
        vert.verts[vert.idx++] = y;
        vert.verts[vert.idx++] = color.r;
        vert.verts[vert.idx++] = color.g;
        vert.verts[vert.idx++] = color.b;
        vert.verts[vert.idx++] = color.a;
    }
}

/*
 * A fixed-size vertex buffer filled by MeshUtil, where idx marks the next free float.
 */
package de.lantedex.utils.libGDX.mesh;

public class Verticies {
    public static final int POSITION_COMPONENTS = 2;
    public static final int COLOR_COMPONENTS = 4;
    public static final int NUM_COMPONENTS =
            POSITION_COMPONENTS + COLOR_COMPONENTS;

    public static final int MAX_TRIS = 20;
    // three vertices per triangle
    public static final int MAX_VERTS = MAX_TRIS * 3;

    /**
     * The buffer holds 20 triangles × 3 vertices × 6 components = 360 floats.
     */
    public float[] verts = new float[MAX_VERTS * NUM_COMPONENTS];
    public int idx;
}

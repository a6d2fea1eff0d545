/*
 * Builds the glow shader program from the glow vertex and fragment sources, which are read once at
 * class load, and records whether it compiled along with its log. The constructor looks up the
 * four uniform locations. begin() then pushes fixed values for a 1280 by 720 viewport, setting
 * only uniforms whose location was found, so a failed compile or a uniform the program lacks is
 * skipped.
 */
package de.lantedex.ld36.shader;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import de.lantedex.utils.libGDX.IOUtils;

public class GlowShader {
    static final String vertexShader = IOUtils.getResource("shader","glow","vert").readString();
    static final String fragmentShader = IOUtils.getResource("shader","glow","frag").readString();

    public ShaderProgram shader;
    public final boolean isCompiled;
    public final String log;

    protected int viewportLoc = -1;
    protected int offsetLoc = -1;
    protected int stepLoc = -1;
    protected int colorLoc = -1;

    public GlowShader(){
        ShaderProgram.pedantic = false;
        shader = new ShaderProgram(vertexShader,fragmentShader);
        isCompiled = shader.isCompiled();
        log = shader.getLog();
        if(isCompiled){
            shader.begin();
            viewportLoc = shader.getUniformLocation("u_viewportInverse");
            offsetLoc = shader.getUniformLocation("u_offset");
            stepLoc = shader.getUniformLocation("u_step");
            colorLoc = shader.getUniformLocation("u_color");
            shader.end();
        }
    }

    public void begin(){
        shader.begin();
        if(viewportLoc != -1 && shader != null) shader.setUniformf("u_viewportInverse", new Vector2(1f / 1280f, 1f / 720f));
        if(offsetLoc != -1 && shader != null)  shader.setUniformf("u_offset", 10f);
        // This evaluates to 1, since 1280 / 70f is about 18.3 and the minimum keeps 1.
        if(stepLoc != -1 && shader != null) shader.setUniformf("u_step",Math.min( 1f,1280/ 70f));
        if(colorLoc != -1 && shader != null) shader.setUniformf("u_color",new Vector3(0.3f,0.3f,0.3f));
        shader.end();
    }
}

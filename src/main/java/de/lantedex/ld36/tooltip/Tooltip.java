/*
 * Draws a text box with a nine-slice frame and a connector line beside a screen point, tints the
 * frame and line with a slowly pulsing colour, and fades the whole tooltip in and out. The frame
 * sprites are static: the first tooltip created loads them, and all later ones share them.
 * render() runs once per frame with the owner's batch and clears the fade-in flag after each
 * frame. The owner keeps the tooltip visible by calling fadeIn() before every render; otherwise it
 * fades to zero and sets canBeDeleted.
 */
package de.lantedex.ld36.tooltip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Align;

import de.lantedex.ld36.data.Fonts;
import de.lantedex.utils.RandomUtil;
import de.lantedex.utils.libGDX.IOUtils;
import de.lantedex.utils.math.Vector2I;

public class Tooltip {

    Batch batch;

    Vector2I pos;
    String message;
    int width;
    int height;
    GlyphLayout layout;
    float rF,gF,bF;

    static Sprite bottom, bottomRight, center, topRight, top, topLeft, bottomLeft, left, right, line, cap;

    Vector2I texPos;
    float alpha = 0;
    boolean fadeIn = true;
    public boolean canBeDeleted = false;

    float rSpdOff = 0.9f, gSpdOff = 1.0f, bSpdOff = 1.1f;
    float rOffset, gOffset, bOffset;
    float pulseStep = 0;

    Color cf;

    public Tooltip(String text, Vector2I pos,Batch batch){
        this.batch = batch;
        this.pos = pos;
        this.message = text;
        bF = gF = rF = 1;
        layout = new GlyphLayout(Fonts.uiTooltip,message, new Color(rF,gF,bF,alpha),0f, Align.left,false);
        // Adds 2 pixels of padding on each side of the text, matching the text being drawn 2
        // pixels in from the box's top-left corner.
        width = (int)layout.width+4;
        height = (int)layout.height+4;

        if(bottom == null){
            bottom = new Sprite(new Texture(IOUtils.getResource("textures/ui","b","png")));
            bottomRight = new Sprite(new Texture(IOUtils.getResource("textures/ui","br","png")));
            center = new Sprite(new Texture(IOUtils.getResource("textures/ui","i","png")));
            topRight = new Sprite(new Texture(IOUtils.getResource("textures/ui","tr","png")));
            top = new Sprite(new Texture(IOUtils.getResource("textures/ui","t","png")));
            topLeft = new Sprite(new Texture(IOUtils.getResource("textures/ui","tl","png")));
            bottomLeft = new Sprite(new Texture(IOUtils.getResource("textures/ui","bl","png")));
            left = new Sprite(new Texture(IOUtils.getResource("textures/ui","l","png")));
            right = new Sprite(new Texture(IOUtils.getResource("textures/ui","r","png")));
            line = new Sprite(new Texture(IOUtils.getResource("textures/ui","line","png")));
            cap = new Sprite(new Texture(IOUtils.getResource("textures/ui","cap_l","png")));
        }

        // The box's top edge sits half its height above pos.y, so the box is centred vertically on
        // pos. For example, a height of 24 and a pos.y of 100 give a box spanning 88 to 112,
        // starting 160 pixels to the right of pos.
        texPos = new Vector2I(pos.x+160,pos.y+height/2);

        // Random phases keep several tooltips from pulsing in step; the cosine uses them as
        // radians.
        rOffset = RandomUtil.rnd.nextFloat() * 360;
        gOffset = RandomUtil.rnd.nextFloat() * 360;
        bOffset = RandomUtil.rnd.nextFloat() * 360;
    }

    public void setText(String message){
        // Compares references, so an equal string held in a different object still rebuilds the
        // layout and the box size.
        if(this.message == message) return;
        this.message = message;
        layout = new GlyphLayout(Fonts.uiTooltip,message, new Color(rF,gF,bF,alpha),0f, Align.left,false);
        width = (int)layout.width+4;
        height = (int)layout.height+4;
        texPos = new Vector2I(pos.x+160,pos.y+height/2);
    }

    public void render(float delta){

        pulseStep += delta * 1.4f;
        float modr = (float) Math.cos((double) pulseStep * rSpdOff + rOffset) *0.5f +0.5f;
        float modg = (float) Math.cos((double) pulseStep * gSpdOff + gOffset) *0.5f +0.5f;
        float modb = (float) Math.cos((double) pulseStep * bSpdOff + bOffset) *0.5f +0.5f;
        // Each channel is 0.5 to 1.5 before Color clamps it to 1. A channel therefore stays at
        // full brightness while its cosine is positive and dips to 0.5 otherwise, and the
        // differing speed factors let the channels drift apart.
        cf = new Color(0.5f+modr,0.5f+modg,0.5f+modb,alpha);

        center.setSize(width,height);
        center.setPosition(texPos.x, texPos.y-height);
        center.setColor(cf);
        center.draw(batch);

        top.setSize(width,11);
        top.setPosition(texPos.x,texPos.y);
        top.setColor(cf);
        top.draw(batch);

        bottom.setSize(width,11);
        bottom.setPosition(texPos.x,texPos.y-height-11);
        bottom.setColor(cf);
        bottom.draw(batch);

        left.setSize(11,height);
        left.setPosition(texPos.x-11,texPos.y-height);
        left.setColor(cf);
        left.draw(batch);

        right.setSize(11,height);
        right.setPosition(texPos.x+width,texPos.y-height);
        right.setColor(cf);
        right.draw(batch);

        topLeft.setPosition(texPos.x-11,texPos.y);
        topLeft.setColor(cf);
        topLeft.draw(batch);

        topRight.setPosition(texPos.x+width,texPos.y);
        topRight.setColor(cf);
        topRight.draw(batch);

        bottomLeft.setPosition(texPos.x-11,texPos.y-height-11);
        bottomLeft.setColor(cf);
        bottomLeft.draw(batch);

        bottomRight.setPosition(texPos.x+width,texPos.y-height-11);
        bottomRight.setColor(cf);
        bottomRight.draw(batch);

        // The 90-pixel connector runs from pos.x+65 to pos.x+155, reaching under the frame's left
        // border at pos.x+149, with the cap just left of its start.
        line.setSize(90,11);
        line.setPosition(pos.x+65,pos.y-5);
        line.setColor(cf);
        line.draw(batch);

        cap.setPosition(pos.x+65-6,pos.y-5);
        cap.setColor(cf);
        cap.draw(batch);


        Fonts.uiTooltip.draw(batch,layout,texPos.x+2,texPos.y-2);

        if(fadeIn){
            // At 3 per second, a full fade in or out takes about a third of a second.
            alpha += delta * 3f;
            if(alpha > 1.0f) alpha = 1.0f;
        }else{
            alpha -= delta * 3f;
            if(alpha < 0){
                alpha = 0;
                canBeDeleted = true;
            }
        }
        fadeIn = false;
        // The layout is rebuilt to carry the new alpha, so the text lags the frame by one frame.
        layout.setText(Fonts.uiTooltip,message, new Color(rF,gF,bF,alpha),0f,Align.left,false);

    }

    public void fadeOut(){
        fadeIn = false;
    }

    public void fadeIn(){
        fadeIn = true;
    }

}

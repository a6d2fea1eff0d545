package de.lantedex.ld36.data;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Align;

import de.lantedex.utils.libGDX.IOUtils;

/**
 * The class used to store and generate fonts.
 */
public class Fonts {

    /**
     * Font that is used for the Compound Map display.
     */
    public static BitmapFont compoundMap;

    /**
     * Font that is used for the Compound Mass display.
     */
    public static BitmapFont compoundMass;

    /**
     * Font that is used for the current playing Mode display.
     */
    public static BitmapFont uiMode;

    /**
     * Font that is used for the Win/Stat Screen display.
     */
    public static BitmapFont uiWinStat;

    /**
     * Font that is used for the Info display.
     */
    public static BitmapFont uiInfo;

    /**
     * Font that is used for the Info/About display.
     */
    public static BitmapFont uiInfoAbout;

    /**
     * Font that is used for the Tooltip display.
     */
    public static BitmapFont uiTooltip;

    /**
     * Font that is used for the Help display.
     */
    public static BitmapFont uiHelp;


    /**
     * Used as preload to execute {@link Fonts} when first used.
     */
    static {
        // Runs once on first access to Fonts. The generated fonts upload textures, so that first
        // access must come after libGDX has a GL context.
        init();
    }

    /**
     * Not instantiable.
     */
    private Fonts() {}

    /**
     * Creates the designated fonts.
     */
    public static void init() {
        // Calling init() again builds a new set of fonts and replaces every field.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(IOUtils.getResource("font", "port-lligat-sans.regular", "ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

        // The parameter object is reused, and each font sets its own size and color first. Other
        // parameter fields keep their defaults for all eight fonts.
        parameter.size = 50;
        parameter.color = new Color(0.8f, 0.8f, 0.8f, 1.0f);
        compoundMap = generator.generateFont(parameter);

        parameter.size = 32;
        parameter.color = new Color(0.8f, 0.8f, 0.8f, 1.0f);
        compoundMass = generator.generateFont(parameter);

        parameter.size = 40;
        parameter.color = new Color(0.8f, 0.8f, 0.8f, 1.0f);
        uiMode = generator.generateFont(parameter);

        parameter.size = 32;
        parameter.color = new Color(0.8f, 0.8f, 0.8f, 1.0f);
        uiInfo = generator.generateFont(parameter);

        parameter.size = 18;
        parameter.color = new Color(0.8f, 0.8f, 0.8f, 1.0f);
        uiHelp = generator.generateFont(parameter);

        parameter.size = 18;
        parameter.color = new Color(0.8f, 0.8f, 0.8f, 1.0f);
        uiInfoAbout = generator.generateFont(parameter);

        parameter.size = 32;
        parameter.color = new Color(0.8f, 0.8f, 0.8f, 1.0f);
        uiTooltip = generator.generateFont(parameter);

        parameter.size = 70;
        parameter.color = new Color(0.8f, 0.8f, 0.8f, 1.0f);
        uiWinStat = generator.generateFont(parameter);
        generator.dispose();

    }


    /**
     * Draws a text to screen, which will be centered around the x and y coordinates to point of the textbox
     * @param batch The batch override.
     * @param aFont The font override.
     * @param text The text to render.
     * @param x The X coordinate of the middle.
     * @param y The Y coordinate of the middle.
     * @param color The color of the drawing.
     */
    public static void drawCentered(Batch batch, BitmapFont aFont, String text, int x, int y, Color color) {
        // With Align.center and target width 0, each line is centred on x, so x needs no shift.
        // BitmapFont draws down from y, so adding half the height centres the text vertically:
        // height 20 at y 100 puts the top at 110.
        GlyphLayout layout = new GlyphLayout(aFont, text, color, 0, Align.center, false);
        aFont.draw(batch, layout, x, y + layout.height / 2);
    }

    /**
     * Draws a text to screen, which will be centered around the x and y coordinates to point of the textbox
     * @param batch The batch override.
     * @param aFont The font override.
     * @param text The text to render.
     * @param x The X coordinate of the middle.
     * @param y The Y coordinate of the middle.
     */
    public static void drawCentered(Batch batch, BitmapFont aFont, String text, int x, int y) {
        // The default layout is left aligned, so x is shifted here: width 80 at x 200 starts at
        // 160.
        GlyphLayout layout = new GlyphLayout(aFont, text);
        aFont.draw(batch, layout, x - layout.width / 2, y + layout.height / 2);
    }

    public static void drawRightAlligned(Batch batch, BitmapFont aFont, String text, int x, int y, Color color) {
        GlyphLayout layout = new GlyphLayout(aFont, text, color, 0, Align.left, false);
        aFont.draw(batch, layout, x - layout.width, y);
    }

    /**
     * The right edge lands at x; y is the top of the text.
     */
    public static void drawRightAlligned(Batch batch, BitmapFont aFont, String text, int x, int y) {
        GlyphLayout layout = new GlyphLayout(aFont, text);
        aFont.draw(batch, layout, x - layout.width, y);
    }

    /**
     * x is the left edge; only the vertical axis is centred on y.
     */
    public static void drawHorizontalCentered(Batch batch, BitmapFont aFont, String text, int x, int y) {
        GlyphLayout layout = new GlyphLayout(aFont, text);
        aFont.draw(batch, layout, x, y + layout.height / 2);
    }

    public static void drawHorizontalCentered(Batch batch, BitmapFont aFont, String text, int x, int y, Color color) {
        GlyphLayout layout = new GlyphLayout(aFont, text, color, 0, Align.left, false);
        aFont.draw(batch, layout, x, y + layout.height / 2);
    }

    /**
     * The right edge lands at x, and the text is centred vertically on y.
     */
    public static void drawHorizontalCenteredRightAlligned(Batch batch, BitmapFont aFont, String text, int x, int y, Color color) {
        GlyphLayout layout = new GlyphLayout(aFont, text, color, 0, Align.left, false);
        aFont.draw(batch, layout, x - layout.width, y + layout.height / 2);
    }
}

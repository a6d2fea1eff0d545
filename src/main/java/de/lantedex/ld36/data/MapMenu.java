/*
 * Builds and draws the level-select screen: a hexagon grid of map numbers 00 to 32 plus a help
 * button and a volume button. Clicks on these cells load a map, show help or switch the volume.
 * loadMap fills the grid. render draws every cell each frame, draws locked maps as filled hexagons
 * and fades hover labels in and out for the two buttons. setSelected2 acts on a click, using the
 * solved flags in SaveHandler.data. MapHighscore extends this class with its own grid and reuses
 * the constructor and the click handling.
 */
package de.lantedex.ld36.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import de.lantedex.ld36.screen.ScreenIngame;
import de.lantedex.utils.RandomUtil;
import de.lantedex.utils.libGDX.IOUtils;
import de.lantedex.utils.math.Vector2I;

public class MapMenu extends Map {
    Sound soundClick;
    Sprite hexFilled;
    /**
     * Shared by all instances and loaded on the first construction; there is one sprite per volume
     * level, so SaveHandler.data.volume must stay within 0..3.
     */
    static Sprite[] spriteVolume;

    public MapMenu(String map, ScreenIngame ingame) {
        super(map, ingame);
        // Each instance creates its own click sound and filled-hexagon texture.
        soundClick = Gdx.audio.newSound(IOUtils.getResource("sound", "move", "ogg"));
        ingame.cam.zoom = 1.2f;
        // With width 10 and height 7 as loadMap sets them, the camera centres at (640, 448);
        // MapHighscore moves it again after this call.
        ingame.cam.position.set(new Vector3(width * 64, height * 64, 0));

        hexFilled = new Sprite(new Texture(IOUtils.getResource("textures", "hex_filled", "png")));

        if (spriteVolume == null) {
            spriteVolume = new Sprite[]{
                    new Sprite(new Texture(IOUtils.getResource("textures", "volume_0", "png"))),
                    new Sprite(new Texture(IOUtils.getResource("textures", "volume_1", "png"))),
                    new Sprite(new Texture(IOUtils.getResource("textures", "volume_2", "png"))),
                    new Sprite(new Texture(IOUtils.getResource("textures", "volume_3", "png"))),
            };
        }
    }

    @Override
    protected void loadMap(String map) {
        // Maps fill rows 4, 3 and 2 left to right in runs of eleven: 00-10 in row 4, 11-21 in row
        // 3 and 22-32 in row 2. Row 1 stays empty. Row 0 has only "?" at x 3 and "V" at x 7, and
        // render and setSelected2 pick these out by their coordinates.
        cells = new Cell[11][5];
        cells[0][4] = new CellMenu(0, 5, "00");
        cells[1][4] = new CellMenu(1, 5, "01");
        cells[2][4] = new CellMenu(2, 5, "02");
        cells[3][4] = new CellMenu(3, 5, "03");
        cells[4][4] = new CellMenu(4, 5, "04");
        cells[5][4] = new CellMenu(5, 5, "05");
        cells[6][4] = new CellMenu(5, 5, "06");
        cells[7][4] = new CellMenu(5, 5, "07");
        cells[8][4] = new CellMenu(5, 5, "08");
        cells[9][4] = new CellMenu(5, 5, "09");
        cells[10][4] = new CellMenu(5, 5, "10");

        cells[0][3] = new CellMenu(0, 5, "11");
        cells[1][3] = new CellMenu(1, 5, "12");
        cells[2][3] = new CellMenu(2, 5, "13");
        cells[3][3] = new CellMenu(3, 5, "14");
        cells[4][3] = new CellMenu(4, 5, "15");
        cells[5][3] = new CellMenu(5, 5, "16");
        cells[6][3] = new CellMenu(5, 5, "17");
        cells[7][3] = new CellMenu(5, 5, "18");
        cells[8][3] = new CellMenu(5, 5, "19");
        cells[9][3] = new CellMenu(5, 5, "20");
        cells[10][3] = new CellMenu(5, 5, "21");

        cells[0][2] = new CellMenu(0, 5, "22");
        cells[1][2] = new CellMenu(1, 5, "23");
        cells[2][2] = new CellMenu(2, 5, "24");
        cells[3][2] = new CellMenu(3, 5, "25");
        cells[4][2] = new CellMenu(4, 5, "26");
        cells[5][2] = new CellMenu(5, 5, "27");
        cells[6][2] = new CellMenu(5, 5, "28");
        cells[7][2] = new CellMenu(5, 5, "29");
        cells[8][2] = new CellMenu(5, 5, "30");
        cells[9][2] = new CellMenu(5, 5, "31");
        cells[10][2] = new CellMenu(5, 5, "32");

        cells[3][0] = new CellMenu(1, 0, "?");
        cells[7][0] = new CellMenu(5, 0, "V");
        // Bounds used for the camera, not the 11 by 5 array size.
        width = 10;
        height = 7;

    }

    @Override
    public void setSelected2(int x, int y, boolean action) {
        // Clicks outside the array or on an empty slot are ignored, with no sound.
        if (x < 0 || x >= cells.length || y < 0 || y >= cells[x].length) return;
        if (cells[x][y] == null) return;

        // sel2 changes only for a real cell, so the lookup below always finds one, and the click
        // sound plays even for locked maps.
        sel2 = new Vector2(x, y);

        if (getCell((int) sel2.x, (int) sel2.y) != null) {
            CellMenu cm = (CellMenu) getCell((int) sel2.x, (int) sel2.y);
            soundClick.play();
            // Map 00 always opens, and map n opens once solved[n-1] is set. The y != 0 test comes
            // first, so "?" and "V" are never parsed; a click on a locked map does nothing.
            if (sel2.y != 0 && (Integer.parseInt(((CellMenu) cells[x][y]).map) == 0 || SaveHandler.data.solved[Integer.parseInt(((CellMenu) cells[x][y]).map) - 1]))
                ingame.loadMap(cm.map);
            else if (sel2.y == 0 && sel2.x==3) ScreenIngame.showHelp=true;
            else if (sel2.y == 0 && sel2.x==7) ingame.switchVolume();
            else if (sel2.y == 0 && sel2.x==5) ingame.periodic(true);
        }
    }

    /**
     * Alpha of the hover labels for the volume and help buttons; each rises towards 0.8 while its
     * button is highlighted and falls to 0 otherwise.
     */
    float fontAlphaVolume = 0;
    float fontAlphaHelp = 0;

    @Override
    public void render(float delta, Batch batch) {
        for (int x = 0; x < cells.length; x++) {
            for (int y = 0; y < cells[x].length; y++) {
                if (cells[x][y] != null) {
                    cells[x][y].tick(delta);
                    int posX = 64 + x * S;
                    // Odd columns sit half a row higher: cell (3,0) is centred at (64 + 3*S, 64 +
                    // H/2).
                    int posY = 64 + y * H + (x % 2 * (H / 2));

                    blur.setCenter(posX, posY);
                    sprite.setCenter(posX, posY);

                    blur.setColor(cells[x][y].c);
                    sprite.setColor(Color.WHITE);

                    if (highlighted.x == x && highlighted.y == y) {
                        blur.setColor(cells[x][y].ch);
                        sprite.setColor(new Color(0xffaaaaff));
                        spriteHighlighted.setCenter(posX, posY);

                        spriteHighlighted.setColor(cells[x][y].c);

                        spriteHighlighted.draw(batch);
                    }
                    blur.draw(batch);
                    // The unlock test from setSelected2 also picks the sprite here: a locked map
                    // is drawn as a filled hexagon, tinted on hover in the same way as the
                    // outline.
                    if (y != 0 && Integer.parseInt(((CellMenu) cells[x][y]).map) != 0 && (!SaveHandler.data.solved[Integer.parseInt(((CellMenu) cells[x][y]).map) - 1])) {
                        hexFilled.setCenter(posX, posY);
                        hexFilled.setColor(Color.WHITE);

                        if (highlighted.x == x && highlighted.y == y) {
                            hexFilled.setColor(new Color(0xffaaaaff));
                        }
                        hexFilled.draw(batch);
                    } else sprite.draw(batch);
                    // Each cell has a 1 in 1000 chance per frame of emitting a particle.
                    if (RandomUtil.rnd.nextInt(1000) == 0)
                        spawnRandomParticle(new Vector2(x, y), cells[x][y].greyscale);

                    // The volume button shows the icon for the saved level in place of a text
                    // label.
                    if (y == 0 && x == 7) {
                        spriteVolume[SaveHandler.data.volume].setCenter(posX, posY);
                        spriteVolume[SaveHandler.data.volume].setColor(cells[x][y].cf);
                        spriteVolume[SaveHandler.data.volume].draw(batch);
                    } else
                        Fonts.drawCentered(batch, Fonts.compoundMap, ((CellMenu) cells[x][y]).map, posX, posY, cells[x][y].cf);
                }

            }
            // This block sits inside the column loop, so with 11 columns the label is drawn and
            // its alpha stepped 11 times per frame. Each step adds delta/80, capped at 0.8, or
            // subtracts delta/70, floored at 0. Counted in single steps, a full fade-in takes 64
            // units of delta and a fade-out takes 56. The label sits 70 px right of the volume
            // cell, at the row-0 height of an odd column.
            if (fontAlphaVolume > 0)
                Fonts.drawHorizontalCentered(batch, Fonts.compoundMap, "Volume", 64 + 7 * S + 70, 64 + 1 * (H / 2), new Color(0.8f, 0.8f, 0.8f, fontAlphaVolume));

            if (highlighted.y == 0 && highlighted.x == 7) {
                fontAlphaVolume += delta / 80;
                if (fontAlphaVolume > 0.8f) fontAlphaVolume = 0.8f;
            } else {
                fontAlphaVolume -= delta / 70;
                if (fontAlphaVolume < 0f) fontAlphaVolume = 0f;
            }
            // The help label follows the same rules, placed 70 px right of the help cell in column
            // 3.
            if (fontAlphaHelp > 0)
                Fonts.drawHorizontalCentered(batch, Fonts.compoundMap, "Help", 64 + 3 * S + 70, 64 + 1 * (H / 2), new Color(0.8f, 0.8f, 0.8f, fontAlphaHelp));

            if (highlighted.y == 0 && highlighted.x == 3) {
                fontAlphaHelp += delta / 80;
                if (fontAlphaHelp > 0.8f) fontAlphaHelp = 0.8f;
            } else {
                fontAlphaHelp -= delta / 70;
                if (fontAlphaHelp < 0f) fontAlphaHelp = 0f;
            }
        }
    }

    /**
     * Menu screens draw no tooltips.
     */
    @Override
    public void showTooltip(Vector2I pos, String msg, Batch batch) {

    }
}

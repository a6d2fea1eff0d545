/*
 * Shows the ten best results for the map just finished, in two columns of hexagons on either side
 * of an upload button, and lets the player submit their own step count. The constructor starts a
 * HighscoreFetcher, which is given this screen and the map name. Each frame, render finds each of
 * the ten Highscore entries by the rank printed on its cell and draws either that entry's text or
 * a spinning loader. Submitting a name through the libGDX text dialog stores the name in the
 * shared save data and fills the fetcher's ownData. It then resets every entry and starts the
 * fetcher again.
 */
package de.lantedex.ld36.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import de.lantedex.ld36.data.steam.SteamHandler;
import de.lantedex.ld36.screen.ScreenIngame;
import de.lantedex.utils.RandomUtil;
import de.lantedex.utils.libGDX.IOUtils;

public class MapHighscore extends MapMenu implements Input.TextInputListener {
    /**
     * Ten entries, indexed by rank minus one: the cell labelled "03" reads highscores[2].
     */
    Highscore[] highscores;
    /**
     * The spinner sprites are static, so their textures load on the first construction and every
     * later highscore screen shares them.
     */
    static Sprite loading;
    static Sprite loading_blur;
    HighscoreFetcher fetcher;
    String mapName;
    /**
     * True until a name has been submitted, and after that the dialog no longer opens; a cancelled
     * dialog leaves it true.
     */
    boolean uploadable = true;

    public MapHighscore(ScreenIngame ingame, String map, int steps) {
        super(map, ingame);
        mapName = map;
        this.steps = steps;
        ingame.cam.zoom = 1.2f;
        // The camera centre uses the width and height fields; with 12 and 4 as loadMap sets them,
        // it is (728, 336), which replaces the position MapMenu's constructor chose.
        ingame.cam.position.set(new Vector3(width * 64-40, height * 64 + 64+16, 0));

        if (loading == null) {
            loading = new Sprite(new Texture(IOUtils.getResource("textures", "hex_loading", "png")));
            loading.setOriginCenter();
            loading_blur = new Sprite(new Texture(IOUtils.getResource("textures", "hex_loading_blur", "png")));
            loading_blur.setOriginCenter();
        }
        // The fetcher starts here and again from input(), and close() stops it.
        fetcher = new HighscoreFetcher(new Highscore(map),this,map);
        fetcher.start();
    }

    @Override
    protected void loadMap(String map) {
        // Odd ranks run down column 5 and even ranks down column 7, so ranks 1 and 2 sit side by
        // side in row 4 and ranks 9 and 10 in row 0; the "^" at (6,0) is the upload button and has
        // no rank.
        cells = new Cell[13][5];
        cells[5][0] = new CellMenu(0, 0, "09");
        cells[5][1] = new CellMenu(0, 0, "07");
        cells[5][2] = new CellMenu(0, 0, "05");
        cells[5][3] = new CellMenu(0, 0, "03");
        cells[5][4] = new CellMenu(0, 0, "01");
        cells[7][0] = new CellMenu(0, 0, "10");
        cells[7][1] = new CellMenu(0, 0, "08");
        cells[7][2] = new CellMenu(0, 0, "06");
        cells[7][3] = new CellMenu(0, 0, "04");
        cells[7][4] = new CellMenu(0, 0, "02");
        cells[6][0] = new CellMenu(0, 0, "^");

        highscores = new Highscore[]{
                new Highscore(map),
                new Highscore(map),
                new Highscore(map),
                new Highscore(map),
                new Highscore(map),
                new Highscore(map),
                new Highscore(map),
                new Highscore(map),
                new Highscore(map),
                new Highscore(map)

        };

        // Bounds used to centre the camera, smaller than the 13 by 5 array.
        width = 12;
        height = 4;
    }

    @Override
    public void render(float delta, Batch batch) {
        for (int x = 0; x < cells.length; x++) {
            for (int y = 0; y < cells[x].length; y++) {
                if (cells[x][y] != null) {
                    cells[x][y].tick(delta);
                    int posX = 64 + x * S;
                    // Odd columns are shifted by half a hexagon height: cell (7,2) gets posY = 64
                    // + 2*H + H/2.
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
                    sprite.draw(batch);
                    if (RandomUtil.rnd.nextInt((int) (60000*delta))==0)
                        spawnRandomParticle(new Vector2(x, y), cells[x][y].greyscale);


                    Fonts.drawCentered(batch, Fonts.compoundMap, ((CellMenu) cells[x][y]).map, posX, posY, cells[x][y].cf);

                    // Column 6 holds only the "^" button, whose label is not a number, so it is
                    // never parsed and shows no score.
                    if (x!=6) {
                        Highscore score = highscores[Integer.parseInt(((CellMenu) cells[x][y]).map)-1];
                        score.tick(delta);

                        // Left-column text is right-aligned 80 px to the left of its hexagon and
                        // reads name first; right-column text starts 80 px to the right and reads
                        // score first. The loader sits 120 px out on the same side.
                        int loadingPosX = x == 5 ? posX -120: posX +120;
                        int FontPosX = x == 5 ? posX -80: posX +80;
                        // Keeps the cell's text colour but takes the entry's own alpha.
                        Color cFont = new Color(cells[x][y].cf.r, cells[x][y].cf.g, cells[x][y].cf.b, score.alpha);
                        // Until an entry has valid data, a blurred spinner and a plain spinner are
                        // drawn at the entry's rotation in place of the text.
                        if (score.isValidData) {
                            if (x == 5)
                                Fonts.drawHorizontalCenteredRightAlligned(batch, Fonts.compoundMap, (x == 5 ? score.name + " - " + score.score : score.score + " - " + score.name), FontPosX, posY, cFont);
                            else
                                Fonts.drawHorizontalCentered(batch, Fonts.compoundMap, (x == 5 ? score.name + " - " + score.score : score.score + " - " + score.name), FontPosX, posY, cFont);
                        } else {
                            loading_blur.setCenter(loadingPosX, posY);
                            loading_blur.setColor(cells[x][y].c);
                            loading_blur.setAlpha(score.alpha);
                            loading_blur.setRotation(score.rotation);
                            loading_blur.draw(batch);

                            loading.setCenter(loadingPosX, posY);
                            loading.setAlpha(score.alpha);
                            loading.setRotation(score.rotation);
                            loading.draw(batch);
                        }
                    }
                }
            }
        }

        // These checks run on every frame. HIGHSCORE is granted when the step count is below the
        // top entry's score, or when that score is still 0 after the fetcher has received data.
        if (SteamHandler.useSteam) {
            if (steps < highscores[0].score || (highscores[0].score == 0 && fetcher.recievedData)) {
                SteamHandler.userStats.setAchievement("HIGHSCORE");
                SteamHandler.userStats.storeStats();
            }
            // Finishing map "32", the highest number on the menu grid, grants WIN.
            if (mapName.equals("32")) {
                SteamHandler.userStats.setAchievement("WIN");
                SteamHandler.userStats.storeStats();
            }
        }
        // Screen point (640, 40) is converted to world space, so the summary stays near the top
        // centre of a 1280-pixel-wide window at any camera zoom.
        Vector3 vec = ingame.cam.unproject(new Vector3(1280 / 2, 40, 0));
        Fonts.drawCentered(batch, Fonts.compoundMap, "You finished map " + mapName + " in " + steps + " steps", (int) vec.x, (int) vec.y, cells[5][1].cf);
        // The same position formula as cell (6,0), the "^" button; column 6 is even, so posY is
        // 64, and the "Upload" label goes 80 below it.
        int posX = 64 + 6 * S;
        int posY = 64 + 0 * H + (6 % 2 * (H / 2));
        Fonts.drawCentered(batch, Fonts.compoundMap, "Upload", posX, posY-80, cells[6][0].cf);
    }

    @Override
    public void close() {
        // The fetcher is stopped before the base class closes the map.
        fetcher.stop();
        super.close();
    }

    /**
     * Returns false when (x, y) lies outside the grid or on an empty slot, and true for any
     * existing cell, whether or not the dialog opens. The dialog is pre-filled with the saved name
     * and shows its prompt only while that name is empty.
     */
    public boolean upload(int x, int y) {
        if (x < 0 || x >= cells.length || y < 0 || y >= cells[x].length) return false;
        if (cells[x][y] == null) return false;
        if (!uploadable) return true;
        Gdx.input.getTextInput(this, "Input Scoreboard Name", SaveHandler.data.name, SaveHandler.data.name.equals("") ? "Please enter your alias for the Scoreboard" : "");
        return true;
    }

    @Override
    public void input(String text) {
        // The name goes into the shared save data but is not written to disk here;
        // SaveHandler.save does that.
        SaveHandler.data.name = text;
        // ownData is filled and every entry is reset before start() runs again; uploadable is then
        // cleared so the dialog cannot be reopened.
        fetcher.ownData.set(steps, text, false);
        for(Highscore h : highscores)
            h.reset();
        fetcher.start();
        uploadable = false;
    }

    /**
     * Cancelling changes nothing, so uploadable stays true and the player can try again.
     */
    @Override
    public void canceled() {
        //no upload
    }
}

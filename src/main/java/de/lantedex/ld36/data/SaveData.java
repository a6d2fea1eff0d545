package de.lantedex.ld36.data;

public class SaveData {
    public boolean[] solved;//solved state per map, indexed by map number - 1
    /**
     * Index into MapMenu.spriteVolume, so it must be 0..3.
     */
    public int volume;//Settings sound
    public boolean firstLaunch;
    public String name;
    public int p;
    /**
     * Address of the highscore server that HighscoreFetcher asks.
     */
    public String highscoreServer = "http://localhost:8036/";
}

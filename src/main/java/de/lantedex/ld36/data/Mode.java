package de.lantedex.ld36.data;

/**
 * The actions Map.action runs on the selected cells.
 */
public enum Mode {
    MOVE, FUSION, FISION
}

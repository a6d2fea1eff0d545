/*
 * Board cell tagged with a map name, holding a compound with no elements.
 */
package de.lantedex.ld36.data;

public class CellMenu extends Cell {

    public String map;

    public CellMenu(int idxX, int idxY, String map) {
        super(idxX, idxY, new Compound(new Element[0]));
        this.map = map;
    }
}

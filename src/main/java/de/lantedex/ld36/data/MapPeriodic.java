/*
 * Lays out a periodic table as a grid of element cells shown as a map, with the UI and the goal
 * check turned off. Rows count downward from y 9, so hydrogen and helium sit at the top. The
 * lanthanide and actinide series go to rows 1 and 0, with row 2 left empty as a gap.
 */
package de.lantedex.ld36.data;

import de.lantedex.ld36.screen.ScreenIngame;

public class MapPeriodic extends Map {
    public MapPeriodic(ScreenIngame ingame) {
        super("", ingame);
        renderUI=false;
        checkGoal=false;
        // The camera is fixed here, not derived from width and height.
        ingame.cam.zoom = 1.8f;
        ingame.cam.position.x=1000;
        ingame.cam.position.y=588;
    }

    @Override
    protected void loadMap(String map) {
        cells = new Cell[18][10];
        //first row
        cells[0][9]=new Cell(0,0,new Compound(Element.H));
        cells[17][9]=new Cell(0,0,new Compound(Element.HE));
        //second row
        cells[0][8]=new Cell(0,0,new Compound(Element.LI));
        cells[1][8]=new Cell(0,0,new Compound(Element.BE));
        cells[12][8]=new Cell(0,0,new Compound(Element.B));
        cells[13][8]=new Cell(0,0,new Compound(Element.C));
        cells[14][8]=new Cell(0,0,new Compound(Element.N));
        cells[15][8]=new Cell(0,0,new Compound(Element.O));
        cells[16][8]=new Cell(0,0,new Compound(Element.F));
        cells[17][8]=new Cell(0,0,new Compound(Element.NE));
        //third row
        cells[0][7]=new Cell(0,0,new Compound(Element.NA));
        cells[1][7]=new Cell(0,0,new Compound(Element.MG));
        cells[12][7]=new Cell(0,0,new Compound(Element.AL));
        cells[13][7]=new Cell(0,0,new Compound(Element.SI));
        cells[14][7]=new Cell(0,0,new Compound(Element.P));
        cells[15][7]=new Cell(0,0,new Compound(Element.S));
        cells[16][7]=new Cell(0,0,new Compound(Element.CL));
        cells[17][7]=new Cell(0,0,new Compound(Element.AR));
        //middle row
        int x=0,y=6;
        int shift=0;
        // Trace: values 19 to 54 fill rows 6 and 5. In row 4, reaching x 2 at idx 57 leaves that
        // cell empty and adds 14, so x 3 gets 58 + 14 = 72. Row 3 repeats this at x 2, and the
        // loop stops once idx + shift passes 118.
        for (int idx=19;idx+shift<=118;idx++){
            //skip the lanthanide/actinide series here, they are placed in the rows below
            if (x==2&&(y==4||y==3)) shift+=14;
            else
                cells[x][y]=new Cell(0,0,new Compound(Element.getByValue(idx+shift)));
            x++;
            if (x>17){
                x=0;
                y--;
            }
        }
        //lanthanide
        x=2;y=1;
        for (int idx=57;idx<=71;idx++){
            cells[x][y]=new Cell(0,0,new Compound(Element.getByValue(idx)));
            x++;
        }
        //actinide
        x=2;y=0;
        for (int idx=89;idx<=103;idx++){
            cells[x][y]=new Cell(0,0,new Compound(Element.getByValue(idx)));
            x++;
        }
        width=18;
        height=10;
    }
}

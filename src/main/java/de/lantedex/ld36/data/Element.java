package de.lantedex.ld36.data;

import de.lantedex.utils.ArrayUtils;

/**
 * Enum holding data on each element.
 * NOTE: NONE is used to detect errors and missing values.
 */
public enum Element {

    /**
     * NONE has value 0 and mass 0. Lookups return it when nothing matches, and findMass(0) finds
     * it directly.
     */
    NONE(0, 0, "None", "None"),
    H(1, 1, "H", "Hydrogen"),
    HE(2, 4, "He", "Helium"),
    LI(3, 7, "Li", "Lithium"),
    BE(4, 9, "Be", "Beryllium"),
    B(5, 11, "B", "Boron"),
    C(6, 12, "C", "Carbon"),
    N(7, 14, "N", "Nitrogen"),
    O(8, 16, "O", "Oxygen"),
    F(9, 19, "F", "Fluorine"),
    NE(10, 20, "Ne", "Neon"),
    NA(11, 23, "Na", "Sodium"),
    MG(12, 24, "Mg", "Magnesium"),
    AL(13, 27, "Al", "Aluminium"),
    SI(14, 28, "Si", "Silicon"),
    P(15, 31, "P", "Phosphorus"),
    S(16, 32, "S", "Sulphur"),
    CL(17, 35, "Cl", "Chlorine"),
    AR(18, 39, "Ar", "Argon"),
    K(19, 40, "K", "Potassium"),
    CA(20, 41, "Ca", "Calcium"),
    SC(21, 45, "Sc", "Scandium"),
    TI(22, 48, "Ti", "Titanium"),
    V(23, 51, "V", "Vanadium"),
    CR(24, 52, "Cr", "Chromium"),
    MN(25, 55, "Mn", "Manganese"),
    FE(26, 56, "Fe", "Iron"),
    CO(27, 58, "Co", "Cobalt"),
    NI(28, 59, "Ni", "Nickel"),
    CU(29, 64, "Cu", "Copper"),
    ZN(30, 65, "Zn", "Zinc"),
    GA(31, 70, "Ga", "Gallium"),
    GE(32, 73, "Ge", "Germanium"),
    AS(33, 75, "As", "Arsenic"),
    SE(34, 79, "Se", "Selenium"),
    BR(35, 80, "Br", "Bromine"),
    KR(36, 84, "Kr", "Krypton"),
    RB(37, 85, "Rb", "Rubidium"),
    SR(38, 88, "Sr", "Strontium"),
    Y(39, 89, "Y", "Yttrium"),
    ZR(40, 91, "Zr", "Zirconium"),
    NB(41, 93, "Nb", "Niobium"),
    MO(42, 96, "Mo", "Molybdenum"),
    TC(43, 98, "Tc", "Technetium"),
    RU(44, 101, "Ru", "Ruthenium"),
    RH(45, 103, "Rh", "Rhodium"),
    PD(46, 106, "Pd", "Palladium"),
    AG(47, 108, "Ag", "Silver"),
    CD(48, 112, "Cd", "Cadmium"),
    IN(49, 115, "In", "Indium"),
    SN(50, 119, "Sn", "Tin"),
    SB(51, 122, "Sb", "Antimony"),
    TE(52, 128, "Te", "Tellurium"),
    I(53, 127, "I", "Iodine"),
    XE(54, 131, "Xe", "Xenon"),
    CS(55, 133, "Cs", "Caesium"),
    BA(56, 137, "Ba", "Barium"),
    LA(57, 139, "La", "Lanthanum"),
    CE(58, 140, "Ce", "Cerium"),
    PR(59, 141, "Pr", "Praseodymium"),
    ND(60, 144, "Nd", "Neodymium"),
    PM(61, 145, "Pm", "Promethium"),
    SM(62, 151, "Sm", "Samarium"),
    EU(63, 152, "Eu", "Europium"),
    GD(64, 157, "Gd", "Gadolinium"),
    TB(65, 159, "Tb", "Terbium"),
    DY(66, 163, "Dy", "Dysprosium"),
    HO(67, 165, "Ho", "Holmium"),
    ER(68, 167, "Er", "Erbium"),
    TM(69, 169, "Tm", "Thulium"),
    YB(70, 173, "Yb", "Ytterbium"),
    LU(71, 175, "Lu", "Lutetium"),
    HF(72, 178, "Hf", "Hafnium"),
    TA(73, 181, "Ta", "Tantalum"),
    W(74, 184, "W", "Tungsten"),
    RE(75, 186, "Re", "Rhenium"),
    OS(76, 190, "Os", "Osmium"),
    IR(77, 192, "Ir", "Iridium"),
    PT(78, 195, "Pt", "Platinum"),
    AU(79, 197, "Au", "Gold"),
    HG(80, 201, "Hg", "Mercury"),
    TL(81, 204, "Tl", "Thallium"),
    PB(82, 207, "Pb", "Lead"),
    BI(83, 208, "Bi", "Bismuth"),
    PO(84, 209, "Po", "Polonium"),
    AT(85, 210, "At", "Astatine"),
    RN(86, 222, "Rn", "Radon"),
    FR(87, 223, "Fr", "Francium"),
    RA(88, 226, "Ra", "Radium"),
    AC(89, 227, "Ac", "Actinium"),
    TH(90, 232, "Th", "Thorium"),
    PA(91, 231, "Pa", "Protactinium"),
    U(92, 238, "U", "Uranium"),
    NP(93, 237, "Np", "Neptunium"),
    PU(94, 244, "Pu", "Plutonium"),
    AM(95, 243, "Am", "Americum"),
    CM(96, 247, "Cm", "Curium"),
    BK(97, 248, "Bk", "Berkelium"),
    CF(98, 251, "Cf", "Califomium"),
    ES(99, 252, "Es", "Einsteinium"),
    FM(100, 257, "Fm", "Fermium"),
    MD(101, 258, "Md", "Mendelevium"),
    NO(102, 259, "No", "Nobelium"),
    LR(103, 262, "Lr", "Lawrencium"),
    RF(104, 267, "Rf", "Rutherfordium"),
    DB(105, 268, "Db", "Dubnium"),
    SG(106, 271, "Sg", "Seaborgium"),
    BH(107, 272, "Bh", "Bohrium"),
    HS(108, 270, "Hs", "Hassium"),
    MT(109, 276, "Mt", "Meitnerium"),
    DS(110, 281, "Ds", "Darmstadtium"),
    RG(111, 280, "Rg", "Roentgenium"),
    CN(112, 285, "Cn", "Copernicium"),
    NH(113, 284, "Nh", "Nihonium"),
    FL(114, 289, "Fl", "Flerovium"),
    MC(115, 288, "Mc", "Moscovium"),
    LV(116, 293, "Lv", "Livermorium"),
    TS(117, 294, "Ts", "Tennessine"),
    OG(118, 295, "Og", "Oganesson");


    /**
     * Value follows declaration order from 0 to 118, but mass does not always rise with it (TE 128
     * before I 127, HS 270 after BH 272), so ordering by value differs from ordering by mass.
     */
    final int value;

    final int mass;

    final String shortName;

    final String longName;


    Element(int value, int mass, String shortName, String longName) {
        this.value = value;
        this.mass = mass;
        this.shortName = shortName;
        this.longName = longName;
    }

    public String getName() {
        return longName;
    }

    public String getShortName() {
        return shortName;
    }

    public int getMass(){
        return mass;
    }


    public String toString() {
        return getShortName() + " - " + getName() + " (" + getMass() + ")";
    }

    /**
     * Finds an element that matches the mass specified.
     * @param aMass The mass to find.
     * @return The Element matching the mass.
     */
    public static Element findMass(int aMass) {
        // Linear scan in declaration order; a negative or unmatched mass returns NONE.
        for (Element p : Element.values()) {
            if (aMass == p.getMass()) {
                return p;
            }
        }
        return NONE;
    }

    /**
     * Returns the elements that make up the combined mass of this and the given element.
     * @param t The element to add.
     * @return The resulting elements.
     */
    public Element[] add(Element t) {
        int combinedMass = t.getMass() + getMass();
        return fromMass(combinedMass);
    }


    /**
     * Returns a list of elements "added" together to be valid on the periodic table.
     * @param mass The total mass to split into elements.
     * @return The elements making up the mass.
     */
    public static Element[] fromMass(int mass) {
        // Greedy split: take the heaviest element whose mass fits, then repeat with the rest. 3
        // gives H, H, H; 300 gives OG (295), HE (4), H (1). 0 gives an empty array. Mass must not
        // be negative.
        int combinedMass = mass;

        Element temp = findMass(combinedMass);
        if(temp != Element.NONE) return new Element[] {temp};


        Element[] list = new Element[0];

        int remainMass = 0;
        while(remainMass != 0 || combinedMass != 0) {
            // Stepping down always ends for a positive mass, because H matches at 1.
            while(temp == Element.NONE) {
                temp = findMass(combinedMass);
                if(temp == Element.NONE) {
                    combinedMass--;
                    remainMass++;
                }
            }

            list = ArrayUtils.append(list, temp);
            combinedMass = remainMass;
            remainMass = 0;
            temp = Element.NONE;
        }
        return list;
    }

    /**
     * Returns the Element with the given value on the periodic table.
     * @param value the Period table value. Is called proton number, due to that being most accurate as the combined protons.
     * @return the element in the periodic table.
     */
    public static Element getByValue(int value) {
        // A value outside 1 to 118 returns NONE.
        for(Element e : Element.values()) {
            if(e.value == value) return e;
        }
        //no element has this value
        return Element.NONE;
    }

    /**
     * Returns the periodic value of this Element.
     * NOTE: This is technically the number of protons.
     * @return The value in the periodic table.
     */
    public int getPeriodicNumber() {
        return this.value;
    }


    /**
     * Halves the mass, the larger half second, and shifts any unmatched amount onto the second
     * half so the total is kept. C (12) gives HE (4), LI (7), H (1); H gives just H; NONE gives an
     * empty array.
     */
    public Element[] split() {
        int mass1 = getMass() / 2;
        int mass2 = getMass() - mass1;

        Element[] list = new Element[0];

        if(getMass() == 1) {
            mass1 = 1;
            mass2 = 0;
        }

        while(mass1 > 0 || mass2 > 0) {
            Element tmp = findMass(mass1);
            if(tmp != Element.NONE) {
                list = ArrayUtils.append(list, tmp);
                mass1 = mass2;
                mass2 = 0;
            }else {
                mass1--;
                mass2++;
            }
        }

        return list;
    }


    /**
     * Elements with mass in (low, high], in declaration order; low 1 and high 7 give HE and LI.
     */
    public static Element[] findRemaining(int low, int high) {
        Element[] list = new Element[0];
        for(int m = low + 1; m <= high; m++) {
            Element temp = findMass(m);
            if(temp != Element.NONE) {
                list = ArrayUtils.append(list, temp);
            }
        }

        return list;
    }


    /**
     * Elements other than NONE whose mass plus aMass is exactly some element's mass; with aMass 1,
     * B is included because 11 + 1 = 12 is C.
     */
    public static Element[] combinableWith(int aMass) {
        Element[] list = new Element[0];

        for(Element e : Element.values()) {
            Element temp = findMass(aMass + e.mass);
            if(temp != Element.NONE && e != Element.NONE) list = ArrayUtils.append(list, e);
        }

        return list;
    }
}

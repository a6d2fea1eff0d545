package de.lantedex.ld36.data;

import de.lantedex.utils.ArrayUtils;

/**
 * Compound class that holds different element together.
 * This class is used to set different ranges of elements together to compounds. Each compound is represented as such class.
 */
public class Compound {

    /**
     * Array of elements.
     */
    Element[] elements;

    //mainly used for initial setup


    public Compound(Element[] elements) {
        this.elements = elements;
        // NONE entries are stripped before sorting, so an empty or all-NONE array gives an empty
        // compound.
        this.elements = ArrayUtils.remove(elements, Element.NONE, Element.class);

        bubbleSort();
    }

    /**
     * Used to set up a compound with a single element.
     * @param element The element to use for the compound.
     */
    public Compound(Element element) {
        // Passing NONE here also gives an empty compound.
        this.elements = new Element[] {element};
        this.elements = ArrayUtils.remove(elements, Element.NONE, Element.class);

        bubbleSort();
    }

    /**
     * Adds an element to the array of this compound. The system is sorted after this add.
     * @param e The element to add.
     */
    public void add(Element e) {
        // Every change strips NONE and re-sorts, keeping the array in descending periodic order.
        elements = ArrayUtils.append(elements, e);
        elements = ArrayUtils.remove(elements, Element.NONE, Element.class);

        bubbleSort();
    }

    /**
     * Appends another compound to this one.
     * @param c Compound to append.
     */
    public void add(Compound c) {
        elements = ArrayUtils.append(elements, c.getElements());
        elements = ArrayUtils.remove(elements, Element.NONE, Element.class);

        bubbleSort();
    }

    /**
     * Checks if the other compound can be fused.
     * The compound will return true if <br>
     * - The first element of each array is the same <br>
     * - Both compounds combined yield a new element.
     * @param c The compound to compare against.
     * @return If the compounds can fuse together.
     */
    public boolean fusable(Compound c) {
        // The empty checks must come first, since both later tests read elements[0] or sum masses.
        if(c.isEmpty() || this.isEmpty()) return false;
        //fast identification if both are the same element
        if(elements[0].equals(c.elements[0])) return true;

        //try to combine them, see if they will produce an element
        if(Element.findMass(c.getMass() + this.getMass()) != Element.NONE) return true;

        // The summed masses must be some element's mass: H (mass 1) with HE (mass 4) gives 5,
        // which no element has, so that pair returns false.
        return false;
    }

    /**
     * Checks if the containing array is empty.
     * This method checks if the array has no elements in it.
     * @return If the compound has no elements bound to it.
     */
    public boolean isEmpty() {
        return elements.length == 0;
    }

    /**
     * Checks if this element is equal to the one passed in. <br>
     * Both elements will be counted as equal, if and only if the same elements are in the array with the exact array size and placing in the array.
     * @param c Compound to check against.
     * @return If both compounds are the same.
     */
    public boolean isEqual(Compound c) {
        Element[] e = c.getElements();
        if(e.length != elements.length) return false;

        // Enum entries are compared by identity; since every constructor and add sorts, compounds
        // built from the same elements in any order compare equal.
        for(int i = 0; i < e.length; i++) if(e[i] != elements[i]) return false;

        return true;
    }

    //get elements

    /**
     * Returns the array holding all elements.
     * @return Elements in array.
     */
    public Element[] getElements() {
        // This is the internal array itself; a caller writing into it changes this compound and
        // can break the sort order.
        return elements;
    }

    /**
     * Gets the mass of the compound.
     * The mass of the overall compound is sum of all elements.
     * @return Total mass of the compound.
     */
    public int getMass() {
        int m = 0;
        // An empty compound has mass 0.
        for(Element e : elements) m += e.getMass();

        return m;
    }

    /**
     * Checks if the compounds size array is greater than 1.
     * @return If more than one element is in the compound.
     */
    public boolean isCompound() {
        return elements.length > 1;
    }

    /**
     * Grouping relies on the sort putting equal elements next to each other: O, H, H gives "O-H2";
     * an empty compound gives "None".
     */
    public String toString() {
        String str = "";

        Element lastE = Element.NONE;
        int cnt = 0;
        for(Element e : elements) {
            if(lastE == Element.NONE)lastE = e;
            if(e == lastE) cnt++;
            else {
                str += lastE.getShortName() + (cnt > 1 ? cnt : "") + "-";
                cnt = 1;
                lastE = e;
            }
        }

        str += lastE.getShortName() +  (cnt > 1 ? cnt : "");

        return str;
    }

    /**
     * Same grouping with masses: O, H, H gives "O(16)-H(1)2"; an empty compound gives "None(0)".
     */
    public String toLongString() {
        String str = "";

        Element lastE = Element.NONE;
        int cnt = 0;
        for(Element e : elements) {
            if(lastE == Element.NONE)lastE = e;
            if(e == lastE) cnt++;
            else {
                str += lastE.getShortName() +  (cnt > 1 ? cnt : "") + "(" + lastE.mass + ")" + "-";
                cnt = 1;
                lastE = e;
            }
        }

        str += lastE.getShortName() + "(" + lastE.mass + ")" +  (cnt > 1 ? cnt : "");

        return str;
    }

    // Sorts the array by descending periodic value after each add
    private void bubbleSort() {
        // Descending by periodic value; equal values are never swapped. Each pass shrinks the
        // range by one, and an empty or one-item array ends after one pass.
        boolean swapped = true;
        int j = 0;
        Element tmp;
        while (swapped) {
            swapped = false;
            j++;
            for (int i = 0; i < elements.length - j; i++) {
                if (elements[i].value < elements[i + 1].value) {
                    tmp = elements[i];
                    elements[i] = elements[i + 1];
                    elements[i + 1] = tmp;
                    swapped = true;
                }
            }
        }
    }

}

/*
 * Keeps a fixed number of slots that set() fills in turn, wrapping back to slot 0, so writes
 * beyond the capacity overwrite the oldest. get() reads slots by array index.
 */
package de.lantedex.utils;

public class RingBufferList {

    private static final int capacity = 5;

    private Object[] data;
    private final int length;
    int pos;

    public RingBufferList(){
        this(capacity);
    }

    public RingBufferList(int capacity){
        length = capacity;
        data = new Object[length];
        pos = 0;

    }

    public int size(){
        return length;
    }

    public int pos(){
        return pos;
    }

    public void set(Object value){
        data[pos] = value;
        //increment
        pos++;
        if(pos >= length){
            pos = 0;
        }
    }

    public Object get(int index){
        return data[index];
    }

}

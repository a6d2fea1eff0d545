package de.lantedex.utils.fileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SimpleSettingParser {

    HashMap<String, String> map;

    public SimpleSettingParser() {
        map = new HashMap<>();
    }

    private void addData(String var, String data){
        map.put(var,data);
    }

    /**
     * The format is key=value lines. Lines without '=' continue the previous value, joined by
     * newlines, and "|$$|" ends a multi-line value. Clearing first drops keys that are not in the
     * file.
     */
    public void read(File file) throws FileNotFoundException, IOException {
        map.clear();
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {

            String var = "", val = "";
            for (String line; (line = br.readLine()) != null; ) {
                // Only the first '=' ends the key, so a value may hold '=' or be empty.
                String[] split = line.split("=", 2);
                if(split.length == 1){
                    if(line.equals("|$$|")){
                        addData(var,val);
                    }else {
                        val = val + "\n" + line;
                    }
                }
                else{
                    // An entry is stored only when the next key starts, or at end of file.
                    if(!var.equals("")){
                        //Object Ended
                        addData(var,val);
                    }
                    var = split[0];
                    val = split[1];
                }
            }
            if(!var.equals("")) addData(var,val);
        }
    }

    /**
     * The file is overwritten. Key order follows HashMap iteration, not insertion.
     */
    public void write(File file) throws IOException{
        BufferedWriter bw;
        bw = new BufferedWriter(new FileWriter(file));

        for(Map.Entry<String,String> entry : map.entrySet()){
            String[] parts = entry.getValue().split("\n");
            bw.write(entry.getKey()+"="+parts[0]);
            // A single-line value needs no terminator because the next key line ends it.
            if(parts.length == 1) bw.newLine();
            else {
                for(int idx = 1; idx < parts.length;idx ++){
                    bw.newLine();
                    bw.write(parts[idx]);
                }
                bw.newLine();
                bw.write("|$$|");
                bw.newLine();
            }
        }

        bw.close();
    }

    /**
     * Returns all data keys saved in this file
     * @return data keys
     */
    public Set<String> getKeys(){
        return map.keySet();
    }

    /**
     * Returns a String, that is saved in this file for the given key
     * @param key
     * @return The string or a empty string
     */
    public String getString(String key){
            if(!map.containsKey(key)) return "";
        return map.get(key);
    }

    /**
     * Sets a String inside this data File
     * @param key
     * @param val
     */
    public void setString(String key, String val){
            map.put(key,val);
    }

    /**
     * Returns an Integer, that is saved in this file for the given key
     * @param key
     * @return The integer or 0
     */
    public int getInteger(String key){
        if(!map.containsKey(key)) return 0;
        // A missing key gives 0, and a non-numeric value throws NumberFormatException.
        return Integer.valueOf(map.get(key));
    }

    /**
     * Sets an Integer inside this data File
     * @param key
     * @param value
     */
    public void setInteger(String key,int value){
        map.put(key,String.valueOf(value));
    }

    /**
     * Returns an Array Deque, that is saved in this file for the given key
     * @param key
     * @return The deque or an empty deque
     */
    public <T> ArrayDeque<T> getArrayDeque(String key, Class<T> type){
        if(!map.containsKey(key)) return new ArrayDeque<>();
        ArrayDeque<T> deque = new ArrayDeque<>();
        String raw = map.get(key);
        // Items are separated by '|', escaped because split takes a regex. An empty stored value
        // yields no items, and types other than String and Integer add nothing.
        String[] items = raw.isEmpty() ? new String[0] : raw.split("\\|");
        for(String data: items){
            if(type == String.class){
                    deque.add((T)data);
            }
            if(type == Integer.class){
                deque.add((T)Integer.valueOf(data));
            }
        }
        return deque;
    }

    /**
     * Sets an Array Deque inside this data File
     * @param key
     * @param value
     */
    public <T> void setArrayDeque(String key, ArrayDeque<T> value){
        String val = "";
        for (T data : value){
            if(!val.equals("")) val = val + "|";
            // Elements are written via toString, so one containing '|' reads back as two.
            val += data;
        }
        map.put(key,val);
    }

    /**
     * Returns an Array List, that is saved in this file for the given key
     * @param key
     * @return The list or an empty list
     */
    public <T> ArrayList<T> getArrayList(String key,Class<T> type){
        if(!map.containsKey(key)) return new ArrayList<>();
        ArrayList<T> list = new ArrayList<>();
        String raw = map.get(key);
        String[] items = raw.isEmpty() ? new String[0] : raw.split("\\|");
        for(String data: items){
            if(type == String.class){
                list.add((T)data);
            }
            if(type == Integer.class){
                list.add((T)Integer.valueOf(data));
            }
        }
        return list;
    }

    /**
     * Sets an Array List inside this data File
     * @param key
     * @param value
     */
    public <T> void setArrayList(String key, ArrayList<T> value){
        String val = "";
        for (T data : value){
            if(!val.equals("")) val = val + "|";
            val += data;
        }
        map.put(key,val);
    }

    /**
     * Returns a boolean, that is saved in this file for the given key
     * @param key
     * @return The boolean or a false
     */
    public boolean getBoolean(String key){
        if(!map.containsKey(key)) return false;
        // Only "true", ignoring case, reads as true.
        return Boolean.valueOf(map.get(key));
    }

    /**
     * Sets a boolean inside this data File
     * @param key
     * @param value
     */
    public void setBoolean(String key, boolean value){
        map.put(key,String.valueOf(value));
    }

    /**
     * SimpleDateFormat prints the full year for "yyy". Precision is whole seconds.
     */
    private String dateFormat = "dd.MM.yyy-HH.mm.ss";

    /**
     * A missing or unparsable value returns the current time. A new formatter per call avoids
     * sharing SimpleDateFormat, which is not thread-safe.
     */
    public Date getDate(String key){
        if(!map.containsKey(key)) return new Date();
        try {
            return new SimpleDateFormat(dateFormat).parse(map.get(key));
        } catch (ParseException e) {
            return new Date();
        }
    }

    public void setDate(String key,Date date){
        map.put(key,new SimpleDateFormat(dateFormat).format(date == null ? new Date() : date));
    }

}

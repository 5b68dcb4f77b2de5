/*
 * Keeps key-value pairs in insertion order in two parallel lists, where keys[i] belongs to
 * values[i]; every lookup scans the key list.
 */
package app.player;

import java.util.ArrayList;

public class KeyValueBundle {
    public ArrayList<Object> values;
    public ArrayList<String> keys;

    public KeyValueBundle() {
        this.keys = new ArrayList<String>();
        this.values = new ArrayList<Object>();
    }

    public void put(String key, Object v) {
        int index = keys.indexOf(key);
        // An existing key has its value replaced in place, so each key appears at most once.
        if (index == -1) {
            keys.add(key);
            values.add(v);
        } else {
            values.set(index, v);
        }
    }

    /**
     * Same as put; lets Kotlin write msgBundle[key] = value.
     */
    public void set(String key, Object v) {
        put(key, v);
    }

    public Object get(String key) {
        int index = keys.indexOf(key);
        if (index == -1) {
            // A missing key and a key stored with null both return null.
            return null;
        } else {
            return values.get(index);
        }
    }

    public void remove(String key) {
        int index = keys.indexOf(key);
        if (index != -1) {
            // Both entries are removed at the same index so the two lists stay aligned.
            keys.remove(index);
            values.remove(index);
        }
    }
}

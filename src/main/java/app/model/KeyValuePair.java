/*
 * Pairs an int key with any value object; fields are public besides the getters.
 */
package app.model;

public class KeyValuePair {

    public int key;
    public Object value;

    public KeyValuePair(int key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public int getKey() {
        return key;
    }
}

/*
 * Holds a mutable key and value string pair that can pass through Java serialization.
 */
package app.ui;

import java.io.Serializable;

public class StringPair implements Serializable {
    public String key, value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}

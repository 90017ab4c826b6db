/*
 * Process-wide singleton map from string keys to long values, created empty on the first call to
 * getTimestamps.
 */
package app.system;

import java.util.HashMap;

public enum TimestampCache {

    INSTANCE;

    public HashMap<String, Long> timestamps;

    public HashMap<String, Long> getTimestamps() {
        if (timestamps == null) {
            timestamps = new HashMap<>();
        }
        return timestamps;
    }

}

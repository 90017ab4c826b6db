/*
 * Plain holder for a file's timestamp, display name and path, with public fields set by the
 * constructor.
 */
package app.model;

public class FileEntry {

    public long timestamp;

    public String name;

    public String path;

    public FileEntry(long timestamp, String name, String path, String mime) {
        this.timestamp = timestamp;
        this.name = name;
        this.path = path;
    }
}

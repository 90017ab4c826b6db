/*
 * Plain holder pairing a numeric folder id with its name.
 */
package app.model;

public class Folder {

    public long id;

    public String name;

    public Folder(long id, String name) {
        this.id = id;
        this.name = name;
    }
}

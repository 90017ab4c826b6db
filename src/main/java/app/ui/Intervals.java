/*
 * Holds a fixed list of six intervals, each double the one before, from 7 up to 224.
 */
package app.ui;

public class Intervals {
    public static final Integer[] intervals = { 7, 14, 28, 56, 112, 224 };
}

/*
 * Two static helpers: one inflates a layout with the parent's context and attaches it to root only
 * when asked, and the other starts a StringBuilder with the given text.
 */
package app.common.view.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small view and text helpers shared by the adapters.
 */
public class LogBuilder {

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}

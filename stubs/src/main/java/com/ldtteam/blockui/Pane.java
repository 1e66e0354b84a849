// Stand-in for BlockUI's Pane: an element of a window with an id, a position and a size.
package com.ldtteam.blockui;

import org.jetbrains.annotations.Nullable;

public class Pane {
    private String id = "";
    private int x;
    private int y;
    private int width;
    private int height;

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** This pane when it has the id, else null. */
    @Nullable
    public Pane findPaneByID(String id) {
        return this.id.equals(id) ? this : null;
    }
}

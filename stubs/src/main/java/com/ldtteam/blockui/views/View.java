// Stand-in for BlockUI's View: a pane holding child panes.
package com.ldtteam.blockui.views;

import java.util.ArrayList;
import java.util.List;

import com.ldtteam.blockui.Pane;

import org.jetbrains.annotations.Nullable;

public class View extends Pane {
    private final List<Pane> children = new ArrayList<>();

    public void addChild(Pane child) {
        children.add(child);
    }

    public List<Pane> getChildren() {
        return children;
    }

    /** This view or the first child (searched in depth) with the id, else null. */
    @Override
    @Nullable
    public Pane findPaneByID(String id) {
        if (super.findPaneByID(id) != null) {
            return this;
        }
        for (final Pane child : children) {
            final Pane found = child.findPaneByID(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

// Stand-in for the colony mod's Vec3Mutable: a position that is changed in place; empty until first set.
package com.minecolonies.api.util;

public class Vec3Mutable {
    private double x;
    private double y;
    private double z;
    private boolean empty = true;

    public Vec3Mutable set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.empty = false;
        return this;
    }

    public boolean empty() {
        return empty;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}

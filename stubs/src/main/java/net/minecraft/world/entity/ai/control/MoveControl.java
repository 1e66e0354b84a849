// Stand-in for Minecraft's MoveControl: the position and speed a mob is told to move to next.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    private boolean hasWanted;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speed;
        // Never cleared here, unlike Minecraft, where the control's tick moves the mob and resets
        // the wanted state.
        this.hasWanted = true;
    }

    public boolean hasWanted() {
        return hasWanted;
    }

    public double getWantedX() {
        return wantedX;
    }

    public double getWantedY() {
        return wantedY;
    }

    public double getWantedZ() {
        return wantedZ;
    }

    public double getSpeedModifier() {
        return speedModifier;
    }
}

// Stand-in for Minecraft's LookControl: the point a mob is told to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class LookControl {
    protected final Mob mob;
    @Nullable
    private Vec3 lookAt;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(double x, double y, double z) {
        this.lookAt = new Vec3(x, y, z);
    }

    /** The point last set, or null. */
    @Nullable
    public Vec3 getLookAt() {
        return lookAt;
    }
}

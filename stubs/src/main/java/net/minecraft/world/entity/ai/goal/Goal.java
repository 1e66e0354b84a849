// Stand-in for Minecraft's Goal: one behaviour of a mob that is started and stopped.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public void start() {
    }

    public void stop() {
    }
}

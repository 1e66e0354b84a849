// Stand-in for Minecraft's PathType: the kinds of node a path crosses, with the default malus of each
// (negative: never entered).
package net.minecraft.world.level.pathfinder;

public enum PathType {
    OPEN(0.0F),
    WALKABLE(0.0F),
    BLOCKED(-1.0F),
    WATER(8.0F),
    WATER_BORDER(8.0F),
    LAVA(-1.0F),
    DAMAGE_FIRE(16.0F),
    DANGER_FIRE(8.0F),
    DAMAGE_OTHER(-1.0F),
    DANGER_OTHER(8.0F);

    private final float malus;

    PathType(float malus) {
        this.malus = malus;
    }

    public float getMalus() {
        return malus;
    }
}

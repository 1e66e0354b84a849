// Stand-in for Minecraft's DirectionProperty.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name) {
        super(name, Direction.class);
    }

    public static DirectionProperty create(String name) {
        return new DirectionProperty(name);
    }
}

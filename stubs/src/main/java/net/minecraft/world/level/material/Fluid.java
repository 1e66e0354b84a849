// Stand-in for Minecraft's Fluid: a fluid type with its tags.
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class Fluid {
    private final String name;
    private final Set<TagKey<Fluid>> tags;
    private final FluidState source;

    public Fluid(String name, Set<TagKey<Fluid>> tags) {
        this.name = name;
        this.tags = tags;
        this.source = new FluidState(this, true);
    }

    public FluidState defaultFluidState() {
        return source;
    }

    public boolean is(TagKey<Fluid> tag) {
        return tags.contains(tag);
    }

    @Override
    public String toString() {
        return "Fluid{" + name + "}";
    }
}

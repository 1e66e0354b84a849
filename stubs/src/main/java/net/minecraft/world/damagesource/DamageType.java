// Stand-in for Minecraft's DamageType; here only the tag membership of the damage type keys.
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public final class DamageType {
    private static final Map<ResourceKey<DamageType>, Set<TagKey<DamageType>>> TAGS = new ConcurrentHashMap<>();

    private DamageType() {
    }

    static void tag(ResourceKey<DamageType> key, TagKey<DamageType> tag) {
        TAGS.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet()).add(tag);
    }

    /**
     * Knows only the tags added by tag(), while Minecraft loads these tags from data.
     */
    static boolean isIn(ResourceKey<DamageType> key, TagKey<DamageType> tag) {
        return TAGS.getOrDefault(key, Set.of()).contains(tag);
    }
}

// Stand-in for Minecraft's ServerLevel: the server's level; ticking it ticks its entities and advances time.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() {
        this(Level.OVERWORLD);
    }

    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension, false);
    }

    @Override
    public List<ServerPlayer> players() {
        return getEntitiesOfClass(ServerPlayer.class, new net.minecraft.world.phys.AABB(-3.0E7, -1.0E4, -3.0E7, 3.0E7, 1.0E4, 3.0E7));
    }

    /**
     * Ignores the boolean and skips no player, while Minecraft uses it to choose whether creative
     * players are skipped and always skips spectators.
     */
    @org.jetbrains.annotations.Nullable
    public net.minecraft.world.entity.player.Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean creativeOnly) {
        ServerPlayer nearest = null;
        for (final ServerPlayer player : players()) {
            final double distance = player.distanceToSqr(x, y, z);
            if ((maxDistance < 0 || distance < maxDistance * maxDistance) && (nearest == null || distance < nearest.distanceToSqr(x, y, z))) {
                nearest = player;
            }
        }
        return nearest;
    }

    /** One game tick: time advances and every entity ticks. */
    public void tick() {
        setGameTime(getGameTime() + 1);
        setDayTime(getDayTime() + 1);
        for (final Entity entity : getAllEntities()) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
    }
}

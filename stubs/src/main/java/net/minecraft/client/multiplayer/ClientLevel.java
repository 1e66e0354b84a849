// Stand-in for Minecraft's ClientLevel: in the integrated client it sees the server level's blocks and entities.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Reads go straight to the server level; Minecraft's keeps its own copy synced by packets.
 */
public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(server.dimension(), true);
        this.server = server;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return server.getBlockState(pos);
    }

    @Override
    @Nullable
    public Entity getEntity(int id) {
        return server.getEntity(id);
    }

    @Override
    public List<Entity> getAllEntities() {
        return server.getAllEntities();
    }

    @Override
    public long getGameTime() {
        return server.getGameTime();
    }
}

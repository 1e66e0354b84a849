package com.seltenex.common.debug;

import com.seltenex.common.navigation.NavigationStuckAndRescueHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Snapshot of one citizen's running state within a single sampling cycle.
 *
 * <p>The server samples the citizen into this snapshot and syncs snapshots in batches to the client for display in a network payload.</p>
 *
 * <p>This record is an immutable value object built on the server, serialized without reflection through
 * {@link #write(FriendlyByteBuf)} / {@link #read(FriendlyByteBuf)}.
 * At most {@value #MAX_SERIALIZED_NODES} path nodes are carried
 * (the rest are dropped when serializing), and string fields are written up to their own maximum lengths.</p>
 *
 * @param entityId           entity ID (used by the client to place the rendering)
 * @param citizenId          the citizen's logical ID within the colony
 * @param colonyId           ID of the colony it belongs to
 * @param citizenName        citizen name (for display)
 * @param jobName            job name (for display)
 * @param citizenAiState     name of the CitizenAI sub-state
 * @param workerAiState      name of the WorkerAI state
 * @param health             current entity health
 * @param maxHealth          maximum health
 * @param saturation         current saturation
 * @param happiness          happiness
 * @param stuckLevel         stuck level (above 0 counts as stuck)
 * @param globalTimeoutTicks global timeout count
 * @param realStalledTicks   real stalled ticks (reaching 60 counts as stuck)
 * @param moveSpeedBps       current movement speed (BPS = Blocks Per Second, estimated)
 * @param distanceToTarget   distance to the path target
 * @param rescueAction       description of the last rescue action
 * @param workBuildingInfo   display text of the work building
 * @param workBuildingPos    work building position (nullable)
 * @param heldItemName       name of the held item
 * @param inventoryUsedSlots number of used inventory slots
 * @param inventoryTotalSlots maximum number of inventory slots
 * @param activeRequestSummary summary of the active request
 * @param builderStageInfo   builder stage information
 * @param workTargetPos      work target position (nullable)
 * @param workStandPos       position stood on while working (nullable)
 * @param pathStatus         path calculation status
 * @param targetPos          path target point (nullable)
 * @param currentNodeIndex   index of the current path node
 * @param pathNodes          list of path nodes (at most {@value #MAX_SERIALIZED_NODES} are serialized, the rest dropped)
 */
public record CitizenDebugSnapshot(
        int entityId,
        int citizenId,
        int colonyId,

        @NotNull String citizenName,
        @NotNull String jobName,
        @NotNull String citizenAiState,
        @NotNull String workerAiState,

        // ---- Stats ----
        float health,
        float maxHealth,
        double saturation,
        double happiness,

        // ---- Stuck state ----
        int stuckLevel,
        int globalTimeoutTicks,
        int realStalledTicks,
        float moveSpeedBps,
        float distanceToTarget,
        @NotNull String rescueAction,

        // ---- Work state ----
        @NotNull String workBuildingInfo,
        @Nullable BlockPos workBuildingPos,
        @NotNull String heldItemName,
        int inventoryUsedSlots,
        int inventoryTotalSlots,
        @NotNull String activeRequestSummary,
        @NotNull String builderStageInfo,
        @Nullable BlockPos workTargetPos,
        @Nullable BlockPos workStandPos,

        // ---- Path debugging ----
        @NotNull String pathStatus,
        @Nullable BlockPos targetPos,
        int currentNodeIndex,
        @NotNull List<PathNodeEntry> pathNodes
) {

    /** Maximum number of path nodes carried when serializing */
    public static final int MAX_SERIALIZED_NODES = 64;

    /**
     * Whether this snapshot represents a genuinely stuck state.
     *
     * <ul>
     *   <li>realStalledTicks &gt;= 60</li>
     *   <li>stuckLevel &gt; 0</li>
     * </ul>
     *
     * @return whether genuinely stuck
     */
    public boolean isGenuinelyStuck() {
        // Either signal counts on its own. 60 stalled ticks is three seconds at 20 ticks per
        // second, and any positive stuck level qualifies.
        return realStalledTicks >= NavigationStuckAndRescueHelper.STAGE_1_NUDGE_TICKS || stuckLevel > 0;
    }

    // =========================================================================
    // Serialization / deserialization
    // =========================================================================

    /**
     * Serializes to a {@link FriendlyByteBuf}.
     */
    public void write(@NotNull final FriendlyByteBuf buf) {
        // The field order here must match read exactly. The buffer carries no field tags, so
        // adding, removing or reordering on one side only misreads everything after it.
        buf.writeVarInt(entityId);
        buf.writeVarInt(citizenId);
        buf.writeVarInt(colonyId);
        // Each string limit must equal the one passed to readUtf for the same field. writeUtf does
        // not shorten a longer string; encoding the packet fails instead.
        buf.writeUtf(citizenName, 64);
        buf.writeUtf(jobName, 64);
        buf.writeUtf(citizenAiState, 64);
        buf.writeUtf(workerAiState, 64);

        buf.writeFloat(health);
        buf.writeFloat(maxHealth);
        buf.writeDouble(saturation);
        buf.writeDouble(happiness);

        // VarInt keeps small non-negative counters to one or two bytes, while a negative value
        // takes five.
        buf.writeVarInt(stuckLevel);
        buf.writeVarInt(globalTimeoutTicks);
        buf.writeVarInt(realStalledTicks);
        buf.writeFloat(moveSpeedBps);
        buf.writeFloat(distanceToTarget);
        buf.writeUtf(rescueAction, 32);

        buf.writeUtf(workBuildingInfo, 64);
        // A nullable position is written as a presence flag, followed by the position only when
        // present.
        buf.writeBoolean(workBuildingPos != null);
        if (workBuildingPos != null) {
            buf.writeBlockPos(workBuildingPos);
        }
        buf.writeUtf(heldItemName, 64);
        buf.writeVarInt(inventoryUsedSlots);
        buf.writeVarInt(inventoryTotalSlots);
        buf.writeUtf(activeRequestSummary, 96);
        buf.writeUtf(builderStageInfo, 96);
        buf.writeBoolean(workTargetPos != null);
        if (workTargetPos != null) {
            buf.writeBlockPos(workTargetPos);
        }
        buf.writeBoolean(workStandPos != null);
        if (workStandPos != null) {
            buf.writeBlockPos(workStandPos);
        }

        buf.writeUtf(pathStatus, 48);
        buf.writeBoolean(targetPos != null);
        if (targetPos != null) {
            buf.writeBlockPos(targetPos);
        }
        buf.writeVarInt(currentNodeIndex);

        // Only the first 64 nodes are sent. currentNodeIndex is written unchanged, so with 100
        // nodes and index 80 the client gets 64 nodes and an index past the end of its list.
        final int nodeCount = Math.min(pathNodes.size(), MAX_SERIALIZED_NODES);
        buf.writeVarInt(nodeCount);
        for (int i = 0; i < nodeCount; i++) {
            pathNodes.get(i).write(buf);
        }
    }

    /**
     * Deserializes from a {@link FriendlyByteBuf}.
     *
     * @param buf the buffer (its read index advances after the call)
     * @return the rebuilt snapshot
     */
    @NotNull
    public static CitizenDebugSnapshot read(@NotNull final FriendlyByteBuf buf) {
        // Reads mirror write field by field; the order rule there applies here.
        final int entityId   = buf.readVarInt();
        final int citizenId  = buf.readVarInt();
        final int colonyId   = buf.readVarInt();
        final String citizenName   = buf.readUtf(64);
        final String jobName       = buf.readUtf(64);
        final String citizenAiState = buf.readUtf(64);
        final String workerAiState  = buf.readUtf(64);

        final float health    = buf.readFloat();
        final float maxHealth = buf.readFloat();
        final double saturation = buf.readDouble();
        final double happiness  = buf.readDouble();

        final int stuckLevel          = buf.readVarInt();
        final int globalTimeoutTicks   = buf.readVarInt();
        final int realStalledTicks     = buf.readVarInt();
        final float moveSpeedBps       = buf.readFloat();
        final float distanceToTarget   = buf.readFloat();
        final String rescueAction      = buf.readUtf(32);

        final String workBuildingInfo = buf.readUtf(64);
        // The flag is read before the position, matching the write order.
        final BlockPos workBuildingPos = buf.readBoolean() ? buf.readBlockPos() : null;
        final String heldItemName = buf.readUtf(64);
        final int inventoryUsedSlots = buf.readVarInt();
        final int inventoryTotalSlots = buf.readVarInt();
        final String activeRequestSummary = buf.readUtf(96);
        final String builderStageInfo = buf.readUtf(96);
        final BlockPos workTargetPos = buf.readBoolean() ? buf.readBlockPos() : null;
        final BlockPos workStandPos = buf.readBoolean() ? buf.readBlockPos() : null;

        final String pathStatus                 = buf.readUtf(48);
        final BlockPos targetPos                = buf.readBoolean() ? buf.readBlockPos() : null;
        final int currentNodeIndex              = buf.readVarInt();

        // nodeCount is whatever write sent, at most 64 from this class.
        final int nodeCount = buf.readVarInt();
        // The list built here is a mutable ArrayList that the record holds directly.
        final List<PathNodeEntry> nodes = new ArrayList<>(nodeCount);
        for (int i = 0; i < nodeCount; i++) {
            nodes.add(PathNodeEntry.read(buf));
        }

        return new CitizenDebugSnapshot(
                entityId, citizenId, colonyId,
                citizenName, jobName, citizenAiState, workerAiState,
                health, maxHealth, saturation, happiness,
                stuckLevel, globalTimeoutTicks, realStalledTicks, moveSpeedBps, distanceToTarget, rescueAction,
            workBuildingInfo, workBuildingPos, heldItemName, inventoryUsedSlots, inventoryTotalSlots,
            activeRequestSummary, builderStageInfo, workTargetPos, workStandPos,
                pathStatus, targetPos, currentNodeIndex, nodes
        );
    }

        /**
         * These explicit accessors return the component unchanged and only add nullability
         * annotations to the implicit ones.
         */
        @NotNull
        public String citizenName() {
            return citizenName;
        }

        @NotNull
        public String jobName() {
            return jobName;
        }

        @NotNull
        public String citizenAiState() {
            return citizenAiState;
        }

        @NotNull
        public String workerAiState() {
            return workerAiState;
        }

        @NotNull
        public String rescueAction() {
            return rescueAction;
        }

        @NotNull
        public String workBuildingInfo() {
            return workBuildingInfo;
        }

        @Nullable
        public BlockPos workBuildingPos() {
            return workBuildingPos;
        }

        @NotNull
        public String heldItemName() {
            return heldItemName;
        }

        @NotNull
        public String activeRequestSummary() {
            return activeRequestSummary;
        }

        @NotNull
        public String builderStageInfo() {
            return builderStageInfo;
        }

        @Nullable
        public BlockPos workTargetPos() {
            return workTargetPos;
        }

        @Nullable
        public BlockPos workStandPos() {
            return workStandPos;
        }

        @NotNull
        public String pathStatus() {
            return pathStatus;
        }

        @Nullable
        public BlockPos targetPos() {
            return targetPos;
        }

        /**
         * Returns the stored list itself, not a copy.
         */
        @NotNull
        public List<PathNodeEntry> pathNodes() {
            return pathNodes;
        }

    // =========================================================================
    // PathNodeEntry nested record
    // =========================================================================

    /**
     * Serialized data of a single path node.
     *
     * <p>Holds the node flags (ladder, rails) and the server-computed state of whether the citizen has reached this node (reached);
     * the three flags are packed into one byte.</p>
     *
     * @param x            node X coordinate
     * @param y            node Y coordinate
     * @param z            node Z coordinate
     * @param onLadder     this node is a ladder block
     * @param onRails      this node is rails
     * @param reached      the citizen has reached this node
     */
    public record PathNodeEntry(
            int x, int y, int z,
            boolean onLadder,
            boolean onRails,
            boolean reached
    ) {
        public void write(@NotNull final FriendlyByteBuf buf) {
            // Coordinates are VarInts, so a negative x or z costs five bytes.
            buf.writeVarInt(x);
            buf.writeVarInt(y);
            buf.writeVarInt(z);
            // Flag bits are 1 ladder, 2 rails and 4 reached, so a reached ladder node writes 5.
            // Only these three bits are used.
            int flags = 0;
            if (onLadder) {
                flags |= 1;
            }
            if (onRails) {
                flags |= 2;
            }
            if (reached) {
                flags |= 4;
            }
            buf.writeByte(flags);
        }

        @NotNull
        public static PathNodeEntry read(@NotNull final FriendlyByteBuf buf) {
            final int x = buf.readVarInt();
            final int y = buf.readVarInt();
            final int z = buf.readVarInt();
            // The byte is signed, but only the low three bits are tested, so the sign does not
            // matter.
            final byte flags = buf.readByte();
            return new PathNodeEntry(
                    x, y, z,
                    (flags & 1) != 0,
                    (flags & 2) != 0,
                    (flags & 4) != 0
            );
        }
    }
}

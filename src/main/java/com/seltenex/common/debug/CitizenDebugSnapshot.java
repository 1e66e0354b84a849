package com.seltenex.common.debug;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 一个市民在单次采样周期内的运行状态快照。
 *
 * <p>服务端对市民采样后写入此快照，通过网络包批量同步给客户端显示。</p>
 *
 * <p>此记录为不可变值对象，在服务端构建，通过
 * {@link #write(FriendlyByteBuf)} / {@link #read(FriendlyByteBuf)}
 * 实现零反射序列化。路径节点最多携带 {@value #MAX_SERIALIZED_NODES} 个
 * （超出部分在序列化时丢弃），字符串字段按各自的最大长度写入。</p>
 *
 * @param entityId           实体 ID（客户端渲染定位用）
 * @param citizenId          市民在殖民地内的逻辑 ID
 * @param colonyId           所属殖民地 ID
 * @param citizenName        市民名（显示用）
 * @param jobName            工种名（显示用）
 * @param citizenAiState     CitizenAI 子状态名称
 * @param workerAiState      WorkerAI 状态名称
 * @param health             当前实体生命值
 * @param maxHealth          最大生命值
 * @param saturation         当前饱食度
 * @param happiness          幸福度
 * @param stuckLevel         卡住等级（大于 0 视为卡死）
 * @param globalTimeoutTicks 全局超时计数
 * @param realStalledTicks   真实停滞 tick 数（达到 60 视为卡死）
 * @param moveSpeedBps       当前移动速度（BPS = Blocks Per Second，估算值）
 * @param distanceToTarget   到路径目标的距离
 * @param rescueAction       最后一次救援动作描述
 * @param workBuildingInfo   工作建筑显示文本
 * @param workBuildingPos    工作建筑坐标（可空）
 * @param heldItemName       手持物品名
 * @param inventoryUsedSlots 背包使用槽位数
 * @param inventoryTotalSlots 背包最大槽位数
 * @param activeRequestSummary 活跃请求摘要
 * @param builderStageInfo   建筑师阶段信息
 * @param workTargetPos      工作目标位置（可空）
 * @param workStandPos       工作时站立位置（可空）
 * @param pathStatus         路径运算状态
 * @param targetPos          路径目标点（可空）
 * @param currentNodeIndex   当前所在路径节点索引
 * @param pathNodes          路径节点列表（最多序列化 {@value #MAX_SERIALIZED_NODES} 个，超出丢弃）
 */
public record CitizenDebugSnapshot(
        int entityId,
        int citizenId,
        int colonyId,

        @NotNull String citizenName,
        @NotNull String jobName,
        @NotNull String citizenAiState,
        @NotNull String workerAiState,

        // ---- 统计 ----
        float health,
        float maxHealth,
        double saturation,
        double happiness,

        // ---- 卡死状态 ----
        int stuckLevel,
        int globalTimeoutTicks,
        int realStalledTicks,
        float moveSpeedBps,
        float distanceToTarget,
        @NotNull String rescueAction,

        // ---- 工作状态 ----
        @NotNull String workBuildingInfo,
        @Nullable BlockPos workBuildingPos,
        @NotNull String heldItemName,
        int inventoryUsedSlots,
        int inventoryTotalSlots,
        @NotNull String activeRequestSummary,
        @NotNull String builderStageInfo,
        @Nullable BlockPos workTargetPos,
        @Nullable BlockPos workStandPos,

        // ---- 路径调试 ----
        @NotNull String pathStatus,
        @Nullable BlockPos targetPos,
        int currentNodeIndex,
        @NotNull List<PathNodeEntry> pathNodes
) {

    /** 序列化时最多携带的路径节点数 */
    public static final int MAX_SERIALIZED_NODES = 64;

    /**
     * 判断此快照是否代表真实卡死状态。
     *
     * <ul>
     *   <li>realStalledTicks &gt;= 60</li>
     *   <li>stuckLevel &gt; 0</li>
     * </ul>
     *
     * @return 是否真实卡死
     */
    public boolean isGenuinelyStuck() {
        // Either signal counts on its own. 60 stalled ticks is three seconds at 20 ticks per
        // second, and any positive stuck level qualifies.
        return realStalledTicks >= 60 || stuckLevel > 0;
    }

    // =========================================================================
    // 序列化 / 反序列化
    // =========================================================================

    /**
     * 序列化到 {@link FriendlyByteBuf}。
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
     * 从 {@link FriendlyByteBuf} 反序列化。
     *
     * @param buf 缓冲区（读取指针在调用后前进）
     * @return 重建的快照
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
    // PathNodeEntry 内嵌记录
    // =========================================================================

    /**
     * 单个路径节点的序列化数据。
     *
     * <p>包含节点标志（梯子、铁轨）和服务端计算的「公民是否已到达此节点」状态（reached），
     * 三个标志打包为一个字节。</p>
     *
     * @param x            节点 X 坐标
     * @param y            节点 Y 坐标
     * @param z            节点 Z 坐标
     * @param onLadder     此节点是梯子方块
     * @param onRails      此节点是铁轨
     * @param reached      公民已到达此节点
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

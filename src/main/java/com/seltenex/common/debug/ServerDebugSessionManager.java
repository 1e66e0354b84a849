/*
 * Keeps the server side of the visual debugger: one watch session per player, the latest
 * stuck-handler metrics per entity, and the snapshots built from them and sent to players. Every
 * command setter ends in cleanupAndSync, which prunes empty citizen sets and sends a payload at
 * once. The server tick resends every configured interval to each online player whose session is
 * not empty. sync collects colony-wide watches within range, then individually watched citizens,
 * keyed by entity id so a citizen in both is sent once, and then applies the session's filters.
 * Logging out drops the session; clearAll also sends a clear payload.
 */
package com.seltenex.common.debug;

import com.seltenex.common.navigation.NavigationStuckAndRescueHelper;
import com.seltenex.config.SelteNexConfig;
import com.seltenex.network.CitizenDebugSyncPayload;
import com.seltenex.workers.builder.BuilderClearingStateAccess;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.jobs.IJob;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.entity.ai.ITickingStateAI;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.pathfinding.IMinecoloniesNavigator;
import com.minecolonies.api.inventory.InventoryCitizen;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.entity.pathfinding.PathPointExtended;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Server-side visual debugger state: one debug session per player, the stuck metrics of the
 * pathing stuck handler, the snapshots of citizens and their periodic sync to the players.
 */
@EventBusSubscriber(modid = "seltenex")
public final class ServerDebugSessionManager
{
    /**
     * Keyed by player UUID rather than by entity, so a session outlives a respawn; an entry goes
     * away only on logout or clearAll.
     */
    private static final Map<UUID, PlayerDebugSession> SESSIONS = new ConcurrentHashMap<>();
    /**
     * Keyed by entity id. Zero metrics are not stored, so the map only holds citizens the stuck
     * handler currently counts against.
     */
    private static final Map<Integer, StuckMetrics> STUCK_METRICS = new ConcurrentHashMap<>();
    /**
     * Counts every post-tick, even while no session exists, so the interval check below runs on
     * total ticks counted.
     */
    private static long serverTicks = 0L;

    private ServerDebugSessionManager() { }

    /**
     * The last non-zero pair reported for one entity; both zero means no entry.
     */
    private record StuckMetrics(int stuckLevel, int globalTimeout) { }

    /**
     * What one player watches and which overlay layers it shows.
     */
    public static final class PlayerDebugSession
    {
        /**
         * Colony id to the citizen ids watched one by one; sorted containers give a stable order,
         * so the same watch set yields snapshots in the same order.
         */
        private final Map<Integer, Set<Integer>> watchedCitizensByColony = new TreeMap<>();
        /**
         * Colony ids watched as a whole; their citizens are also limited by the configured range
         * in sync.
         */
        private final Set<Integer> watchedColonies = new TreeSet<>();
        /**
         * The layer flags only travel in the payload; sync builds the same snapshots whatever they
         * are.
         */
        private boolean showActions = true;
        private boolean showStats = true;
        private boolean showPathfinding = true;
        /**
         * Null means no job filter. An empty string after trimming matches every job, since any
         * name contains the empty string.
         */
        @Nullable
        private String jobFilter;
        /**
         * When true, only snapshots that report themselves genuinely stuck are sent.
         */
        private boolean stuckOnlyFilter;

        public boolean isShowActions() { return showActions; }
        public void setShowActions(final boolean showActions) { this.showActions = showActions; }
        public boolean isShowStats() { return showStats; }
        public void setShowStats(final boolean showStats) { this.showStats = showStats; }
        public boolean isShowPathfinding() { return showPathfinding; }
        public void setShowPathfinding(final boolean showPathfinding) { this.showPathfinding = showPathfinding; }

        /**
         * True when nothing is watched, whatever the layers and filters.
         */
        public boolean isEmpty()
        {
            // A colony entry with an empty citizen set still counts as watched here until
            // cleanupAndSync removes it.
            return watchedColonies.isEmpty() && watchedCitizensByColony.isEmpty();
        }

        /**
         * Returns the live map, so a caller changing it sees no immediate sync unless it calls
         * cleanupAndSync itself.
         */
        @NotNull
        public Map<Integer, Set<Integer>> getWatchedCitizensByColony() { return watchedCitizensByColony; }
        @NotNull
        public Set<Integer> getWatchedColonies() { return watchedColonies; }
        @Nullable
        public String getJobFilter() { return jobFilter; }
        public boolean isStuckOnlyFilter() { return stuckOnlyFilter; }
    }

    // --- Sessions ---

    @NotNull
    public static PlayerDebugSession getOrCreateSession(@NotNull final ServerPlayer player)
    {
        // Creates the session on first use, so every setter makes one for a player who had none.
        return SESSIONS.computeIfAbsent(player.getUUID(), id -> new PlayerDebugSession());
    }

    @Nullable
    public static PlayerDebugSession getSession(@NotNull final ServerPlayer player)
    {
        // Null for a player with no command since login, or after clearAll.
        return SESSIONS.get(player.getUUID());
    }

    /**
     * Toggles (null), adds (true) or removes (false) a colony-wide watch.
     *
     * @return whether the colony is watched after the change.
     */
    public static boolean setColonyDebug(@NotNull final ServerPlayer player, final int colonyId, @Nullable final Boolean enable)
    {
        final PlayerDebugSession session = getOrCreateSession(player);
        // A null enable flips the current state: a watched colony is removed, an unwatched one
        // added.
        final boolean nowEnabled = enable != null ? enable : !session.watchedColonies.contains(colonyId);
        if (nowEnabled)
        {
            session.watchedColonies.add(colonyId);
        }
        else
        {
            session.watchedColonies.remove(colonyId);
        }
        cleanupAndSync(player, session);
        return nowEnabled;
    }

    /**
     * Toggles (null), adds (true) or removes (false) the watch on one citizen.
     *
     * @return whether the citizen is watched after the change.
     */
    public static boolean setCitizenDebug(
        @NotNull final ServerPlayer player,
        final int colonyId,
        final int citizenId,
        @Nullable final Boolean enable)
    {
        final PlayerDebugSession session = getOrCreateSession(player);
        // The set is created even when removing; if it is left empty, cleanupAndSync drops it
        // again, so removing a citizen of an unwatched colony leaves no entry.
        final Set<Integer> citizens = session.watchedCitizensByColony.computeIfAbsent(colonyId, id -> new TreeSet<>());
        final boolean nowEnabled = enable != null ? enable : !citizens.contains(citizenId);
        if (nowEnabled)
        {
            citizens.add(citizenId);
        }
        else
        {
            citizens.remove(citizenId);
        }
        cleanupAndSync(player, session);
        return nowEnabled;
    }

    /**
     * Watches the colony and shows only citizens whose job contains the filter, ignoring case.
     */
    public static void setColonyJobFilter(@NotNull final ServerPlayer player, final int colonyId, @NotNull final String jobFilter)
    {
        final PlayerDebugSession session = getOrCreateSession(player);
        // The job filter is one field for the whole session, so setting it for one colony also
        // filters every other watched colony and each individually watched citizen.
        session.watchedColonies.add(colonyId);
        // Only trimmed here; case is folded in sync.
        session.jobFilter = jobFilter.trim();
        cleanupAndSync(player, session);
    }

    /**
     * Watches the colony and shows only genuinely stuck citizens while the filter is on.
     */
    public static void setColonyStuckOnlyFilter(@NotNull final ServerPlayer player, final int colonyId, final boolean stuckOnly)
    {
        final PlayerDebugSession session = getOrCreateSession(player);
        session.watchedColonies.add(colonyId);
        // Like the job filter, this applies session-wide, not to this colony alone.
        session.stuckOnlyFilter = stuckOnly;
        cleanupAndSync(player, session);
    }

    /**
     * Drops colonies left with no watched citizen, then sends the session's current state at once
     * instead of at the next interval. An empty session sends a clear.
     */
    public static void cleanupAndSync(@NotNull final ServerPlayer player, @NotNull final PlayerDebugSession session)
    {
        // Removing through the values view removes the whole map entries.
        session.watchedCitizensByColony.values().removeIf(Set::isEmpty);
        sync(player, session);
    }

    /**
     * Ends the player's session and clears its overlay.
     */
    public static void clearAll(@NotNull final ServerPlayer player)
    {
        SESSIONS.remove(player.getUUID());
        // All layers on and no snapshots; since the session is gone, the periodic tick sends
        // nothing more to this player.
        PacketDistributor.sendToPlayer(player, new CitizenDebugSyncPayload(true, true, true, true, List.of()));
    }

    // --- Server events ---

    @SubscribeEvent
    public static void onServerTick(@NotNull final ServerTickEvent.Post event)
    {
        // Counted before the early returns so the interval stays aligned with total ticks.
        serverTicks++;
        // With the debugger off in the config, no periodic sync runs; the command setters still
        // sync at once.
        if (SESSIONS.isEmpty() || !SelteNexConfig.CITIZEN_COMMON.enableVisualDebugger.get())
        {
            return;
        }
        // With an interval of 20, sends happen on ticks 20, 40, 60 and so on.
        if (serverTicks % SelteNexConfig.CITIZEN_COMMON.visualDebugSyncIntervalTicks.get() != 0)
        {
            return;
        }
        // Each session's player is looked up by UUID, so a respawned player keeps its overlay.
        for (final Map.Entry<UUID, PlayerDebugSession> entry : SESSIONS.entrySet())
        {
            final ServerPlayer player = event.getServer().getPlayerList().getPlayer(entry.getKey());
            // Offline players and empty sessions are skipped; an empty session already got its
            // clear from cleanupAndSync.
            if (player != null && !entry.getValue().isEmpty())
            {
                sync(player, entry.getValue());
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(@NotNull final PlayerEvent.PlayerLoggedOutEvent event)
    {
        // No clear payload is sent, as the player is leaving.
        SESSIONS.remove(event.getEntity().getUUID());
    }

    // --- Stuck metrics and rescue ---

    /**
     * Called by the pathing stuck handler after each stuck check.
     */
    public static void recordStuckMetrics(final int entityId, final int stuckLevel, final int globalTimeout, final long gameTime)
    {
        // Deleting on both zero keeps the map to citizens that are currently counted; a later
        // snapshot then reads zeros.
        if (stuckLevel == 0 && globalTimeout == 0)
        {
            STUCK_METRICS.remove(entityId);
            return;
        }
        // Replaces the previous pair for the entity.
        STUCK_METRICS.put(entityId, new StuckMetrics(stuckLevel, globalTimeout));
    }

    /**
     * Forces a rescue of the citizen and resets a builder AI's stuck build state.
     *
     * @return whether the citizen was moved.
     */
    public static boolean forceUnstuckCitizenAndAI(@NotNull final AbstractEntityCitizen citizen)
    {
        // A player asked for this rescue, so the goal teleport is allowed.
        final boolean moved = NavigationStuckAndRescueHelper.forceUnstuckCitizen(citizen, true);
        // The builder reset runs only when the citizen has data, a job and a worker AI
        // implementing the access interface, and runs whether or not the citizen moved.
        final ICitizenData data = citizen.getCitizenData();
        if (data != null && data.getJob() != null && data.getJob().getWorkerAI() instanceof final BuilderClearingStateAccess builderAi)
        {
            builderAi.selteNex$resetStuckBuildState();
        }
        return moved;
    }

    // --- Snapshots ---

    @NotNull
    public static CitizenDebugSnapshot buildSnapshot(final int colonyId, @NotNull final ICitizenData data, @NotNull final EntityCitizen citizen)
    {
        // Defaults kept when the citizen has no job or the AI has no state.
        String jobName = "Unemployed";
        String workerAiState = "None";
        ITickingStateAI workerAi = null;
        final IJob<?> job = data.getJob();
        if (job != null)
        {
            // The job filter in sync matches against this resolved name, not the translation key.
            jobName = Component.translatable(job.getJobRegistryEntry().getTranslationKey()).getString();
            workerAi = job.getWorkerAI();
            // Any missing link in the worker AI chain leaves the state as "None".
            if (workerAi != null && workerAi.getStateAI() != null && workerAi.getStateAI().getState() != null)
            {
                workerAiState = workerAi.getStateAI().getState().toString();
            }
        }
        final String citizenAiState = citizen.getCitizenAI() != null && citizen.getCitizenAI().getState() != null
            ? citizen.getCitizenAI().getState().toString()
            : "None";
        // Without a happiness handler the snapshot reports 0.
        final double happiness = data.getCitizenHappinessHandler() != null
            ? data.getCitizenHappinessHandler().getHappiness(data.getColony(), data)
            : 0.0D;

        // Navigation: the rescue helper's tracker and the stuck handler's metrics.
        final NavigationStuckAndRescueHelper.CitizenMovementTracker tracker = NavigationStuckAndRescueHelper.getTracker(citizen.getId());
        // Null when the stuck handler never reported or last reported zeros; both values are then
        // sent as 0.
        final StuckMetrics metrics = STUCK_METRICS.get(citizen.getId());
        final PathNavigation navigation = citizen.getNavigation();
        final Path path = navigation != null ? navigation.getPath() : null;
        // The rescue tracker's active goal wins; the navigator's own target is used only when the
        // tracker has none.
        BlockPos targetPos = tracker != null ? tracker.getActiveGoalPos() : null;
        if (targetPos == null && navigation != null)
        {
            targetPos = navigation.getTargetPos();
        }
        // Measured to the block centre: a citizen at (0.5, 64, 0.5) with target (3, 64, 4) gives
        // sqrt(3² + 0.5² + 4²) ≈ 5.02; with no target the distance is 0.
        final float distanceToTarget = targetPos != null ? (float) citizen.position().distanceTo(Vec3.atCenterOf(targetPos)) : 0.0F;
        // "NONE" unless the navigator is a MineColonies one with a path result.
        final String pathStatus = navigation instanceof final IMinecoloniesNavigator colonyNavigator && colonyNavigator.getPathResult() != null
            ? colonyNavigator.getPathResult().getStatus().name()
            : "NONE";
        final List<CitizenDebugSnapshot.PathNodeEntry> nodes = new ArrayList<>();
        // Nodes before the next node index are marked passed: with index 3, nodes 0 to 2 are
        // flagged.
        final int currentNodeIndex = path != null ? path.getNextNodeIndex() : 0;
        if (path != null)
        {
            for (int i = 0; i < path.getNodeCount(); i++)
            {
                final Node node = path.getNode(i);
                // Plain vanilla nodes carry no ladder or rail data, so both flags are false for
                // them.
                final PathPointExtended point = node instanceof final PathPointExtended extended ? extended : null;
                nodes.add(new CitizenDebugSnapshot.PathNodeEntry(
                    node.x, node.y, node.z,
                    point != null && point.isOnLadder(),
                    point != null && point.isOnRails(),
                    i < currentNodeIndex));
            }
        }

        // Work: building, hands, inventory, the first open request at the work building and a builder's stage.
        final IBuilding workBuilding = data.getWorkBuilding();
        // A non-empty custom name wins over the schematic name, e.g. "North Gate" at level 2 gives
        // "North Gate Lv.2".
        final String workBuildingInfo = workBuilding == null
            ? "None"
            : (workBuilding.getCustomName().isEmpty() ? workBuilding.getSchematicName() : workBuilding.getCustomName()) + " Lv." + workBuilding.getBuildingLevel();
        final ItemStack held = citizen.getMainHandItem();
        final InventoryCitizen inventory = data.getInventory();
        // Counts non-empty slots; the slot total is sent alongside.
        int usedSlots = 0;
        for (int slot = 0; slot < inventory.getSlots(); slot++)
        {
            if (!inventory.getStackInSlot(slot).isEmpty())
            {
                usedSlots++;
            }
        }
        // Only the first open request made for this citizen's id is shown; none gives an empty
        // string.
        final IRequest<?> request = workBuilding == null ? null : workBuilding.getOpenRequests(data.getId()).stream().findFirst().orElse(null);
        final BuilderClearingStateAccess builderAi = workerAi instanceof final BuilderClearingStateAccess access ? access : null;

        // Every string passes through cut so each field has a bounded length in the payload.
        return new CitizenDebugSnapshot(
            citizen.getId(),
            data.getId(),
            colonyId,
            cut(data.getName(), 64),
            cut(jobName, 64),
            cut(citizenAiState, 64),
            cut(workerAiState, 64),
            citizen.getHealth(),
            citizen.getMaxHealth(),
            data.getSaturation(),
            happiness,
            metrics != null ? metrics.stuckLevel() : 0,
            metrics != null ? metrics.globalTimeout() : 0,
            tracker != null ? tracker.getRealStalledTicks() : 0,
            tracker != null ? tracker.getMoveSpeedBps() : 0.0F,
            distanceToTarget,
            cut(tracker != null ? tracker.getLastRescueAction() : "NONE", 32),
            cut(workBuildingInfo, 64),
            workBuilding != null ? workBuilding.getPosition() : null,
            cut(held.isEmpty() ? "Empty" : held.getHoverName().getString(), 64),
            usedSlots,
            inventory.getSlots(),
            cut(request == null ? "" : request.getShortDisplayString().getString(), 96),
            cut(builderAi != null ? builderAi.selteNex$getStageDescription() : "", 96),
            builderAi != null ? builderAi.selteNex$getCurrentWorkTargetPos() : null,
            builderAi != null ? builderAi.selteNex$getWorkFromPos() : null,
            cut(pathStatus, 48),
            targetPos,
            currentNodeIndex,
            nodes);
    }

    /**
     * Sends the player the snapshots of its watched citizens and of its watched colonies' citizens
     * within the configured range, after the session's filters.
     */
    private static void sync(@NotNull final ServerPlayer player, @NotNull final PlayerDebugSession session)
    {
        // An empty session sends a clear payload that still carries the current layer flags.
        if (session.isEmpty())
        {
            PacketDistributor.sendToPlayer(player, new CitizenDebugSyncPayload(true, session.showActions, session.showStats, session.showPathfinding, List.of()));
            return;
        }

        // Squared distances are compared, so a range of 32 allows distanceToSqr up to 1024.
        final double maxRange = SelteNexConfig.CITIZEN_COMMON.visualDebugMaxRange.get();
        final Map<Integer, CitizenDebugSnapshot> byEntity = new LinkedHashMap<>();
        for (final int colonyId : session.watchedColonies)
        {
            // Colonies are looked up in the player's current dimension, so a watched colony
            // elsewhere yields nothing until the player is there.
            final IColony colony = IColonyManager.getInstance().getColonyByDimension(colonyId, player.level().dimension());
            if (colony == null)
            {
                continue;
            }
            for (final ICitizenData data : colony.getCitizenManager().getCitizens())
            {
                // Only citizens with a loaded EntityCitizen are sent.
                if (data.getEntity().orElse(null) instanceof final EntityCitizen citizen
                    && citizen.distanceToSqr(player) <= maxRange * maxRange)
                {
                    byEntity.put(citizen.getId(), buildSnapshot(colonyId, data, citizen));
                }
            }
        }
        // Individually watched citizens skip the range check but still need the player's dimension
        // and a loaded entity.
        for (final Map.Entry<Integer, Set<Integer>> entry : session.watchedCitizensByColony.entrySet())
        {
            final IColony colony = IColonyManager.getInstance().getColonyByDimension(entry.getKey(), player.level().dimension());
            if (colony == null)
            {
                continue;
            }
            for (final int citizenId : entry.getValue())
            {
                final ICitizenData data = colony.getCitizenManager().getCivilian(citizenId);
                final Optional<AbstractEntityCitizen> entity = data != null ? data.getEntity() : Optional.empty();
                if (entity.isPresent() && entity.get() instanceof final EntityCitizen citizen)
                {
                    // Replacing an entry already added by a colony-wide watch keeps its first
                    // position in the insertion-ordered map.
                    byEntity.put(citizen.getId(), buildSnapshot(entry.getKey(), data, citizen));
                }
            }
        }

        // Case is folded with the root locale on both sides, so the filter "build" matches a job
        // named "Builder".
        final String jobFilter = session.jobFilter != null ? session.jobFilter.toLowerCase(Locale.ROOT) : null;
        final List<CitizenDebugSnapshot> snapshots = new ArrayList<>();
        for (final CitizenDebugSnapshot snap : byEntity.values())
        {
            if (jobFilter != null && !snap.jobName().toLowerCase(Locale.ROOT).contains(jobFilter))
            {
                continue;
            }
            // Applied after the job filter; a snapshot must pass both.
            if (session.stuckOnlyFilter && !snap.isGenuinelyStuck())
            {
                continue;
            }
            snapshots.add(snap);
        }
        PacketDistributor.sendToPlayer(player, new CitizenDebugSyncPayload(false, session.showActions, session.showStats, session.showPathfinding, snapshots));
    }

    @NotNull
    private static String cut(@Nullable final String text, final int maxLength)
    {
        // Null becomes an empty string; a longer text keeps only its first maxLength characters,
        // e.g. a 70-character name is cut to 64.
        if (text == null)
        {
            return "";
        }
        return text.length() <= maxLength ? text : text.substring(0, maxLength);
    }
}

/*
 * Registers the visual-debugger chat commands and runs them for the calling player. When commands
 * are registered, one Brigadier tree is built twice: once under /acdebug and once nested as
 * /seltenex debug. Each leaf passes its parsed arguments to a private execute method. Those
 * methods find a colony (from the player's position, ownership or proximity) or a citizen (by ID,
 * by name substring or by a look raycast). They hand state changes and per-citizen snapshots to
 * ServerDebugSessionManager, which holds the per-player debug state, and report the outcome in
 * chat. Lists and reports end with clickable links that re-run /acdebug subcommands for one
 * citizen ID.
 */
package com.seltenex.common.debug;

import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registers the visual debugger commands under /acdebug and /seltenex debug.
 */
@EventBusSubscriber(modid = "seltenex")
public final class VisualDebugCommand
{
    /**
     * Every member is static, so the private constructor blocks instantiation. The
     * EventBusSubscriber annotation still lets the bus find the static handler below.
     */
    private VisualDebugCommand() {}

    /**
     * NeoForge fires this event each time the command dispatcher is rebuilt, so both trees are
     * added again after a reload. Brigadier merges a registered literal into any existing root
     * node with the same name, so the seltenex literal can share its root with other seltenex
     * subcommands.
     */
    @SubscribeEvent
    public static void onRegisterCommands(@NotNull RegisterCommandsEvent event)
    {
        // Both trees are registered on the same dispatcher, so /acdebug and /seltenex debug behave
        // the same in every branch.
        final CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        
        // Register the normal command tree under /acdebug
        dispatcher.register(buildCommandTree("acdebug"));
        
        // Register the command tree under /seltenex debug
        dispatcher.register(
            Commands.literal("seltenex")
                .then(buildCommandTree("debug"))
        );
    }

    /**
     * Builds the unified Brigadier command tree for a specified root literal.
     */
    @NotNull
    private static LiteralArgumentBuilder<CommandSourceStack> buildCommandTree(@NotNull String rootLiteral)
    {
        // A fresh builder is created on each call, so the two registrations share no node objects.
        // Numeric IDs have a minimum of 1, so 0 or a negative value fails at parse time and no
        // executor runs. Greedy string arguments take the rest of the input, so they must end
        // their branch; that is why the name, job and list filters may contain spaces but accept
        // no on/off suffix. Every executor returns 1 on success and 0 on failure as the Brigadier
        // result.
        return Commands.literal(rootLiteral)
            // 1. Colony targeting
            .then(Commands.literal("colony")
                .executes(ctx -> executeColonyHere(ctx, null))
                .then(Commands.literal("on")
                    .executes(ctx -> executeColonyHere(ctx, true))
                )
                .then(Commands.literal("off")
                    .executes(ctx -> executeColonyHere(ctx, false))
                )
                .then(Commands.literal("toggle")
                    .executes(ctx -> executeColonyHere(ctx, null))
                )
                .then(Commands.argument("colonyId", IntegerArgumentType.integer(1))
                    .executes(ctx -> {
                        // Bare colonyId and its "toggle" child both pass null as the enable flag,
                        // just as bare "colony" does; "on" and "off" pass true and false. Because
                        // "on" cannot parse as an integer, only the literal child matches it, so a
                        // number always lands here. Each lambda reads the value from its own
                        // context by argument name.
                        int id = IntegerArgumentType.getInteger(ctx, "colonyId");
                        return executeColonyById(ctx, id, null);
                    })
                    .then(Commands.literal("on")
                        .executes(ctx -> {
                            int id = IntegerArgumentType.getInteger(ctx, "colonyId");
                            return executeColonyById(ctx, id, true);
                        })
                    )
                    .then(Commands.literal("off")
                        .executes(ctx -> {
                            int id = IntegerArgumentType.getInteger(ctx, "colonyId");
                            return executeColonyById(ctx, id, false);
                        })
                    )
                    .then(Commands.literal("toggle")
                        .executes(ctx -> {
                            int id = IntegerArgumentType.getInteger(ctx, "colonyId");
                            return executeColonyById(ctx, id, null);
                        })
                    )
                )
            )
            // 2. Citizen targeting
            .then(Commands.literal("citizen")
                .then(Commands.argument("citizenId", IntegerArgumentType.integer(1))
                    .executes(ctx -> {
                        // The citizen branch offers three ways to pick a target: an ID inside the
                        // resolved colony, a case-insensitive name substring, or the citizen under
                        // the player's crosshair. Only the ID and look forms accept on/off/toggle.
                        int cid = IntegerArgumentType.getInteger(ctx, "citizenId");
                        return executeCitizenById(ctx, cid, null);
                    })
                    .then(Commands.literal("on")
                        .executes(ctx -> {
                            int cid = IntegerArgumentType.getInteger(ctx, "citizenId");
                            return executeCitizenById(ctx, cid, true);
                        })
                    )
                    .then(Commands.literal("off")
                        .executes(ctx -> {
                            int cid = IntegerArgumentType.getInteger(ctx, "citizenId");
                            return executeCitizenById(ctx, cid, false);
                        })
                    )
                    .then(Commands.literal("toggle")
                        .executes(ctx -> {
                            int cid = IntegerArgumentType.getInteger(ctx, "citizenId");
                            return executeCitizenById(ctx, cid, null);
                        })
                    )
                )
                .then(Commands.literal("name")
                    .then(Commands.argument("citizenName", StringArgumentType.greedyString())
                        .executes(ctx -> {
                            // The name form has no on/off children because the greedy argument
                            // would swallow them, so executeCitizenByName always toggles.
                            String name = StringArgumentType.getString(ctx, "citizenName");
                            return executeCitizenByName(ctx, name);
                        })
                    )
                )
                .then(Commands.literal("look")
                    .executes(ctx -> executeCitizenLook(ctx, null))
                    .then(Commands.literal("on")
                        .executes(ctx -> executeCitizenLook(ctx, true))
                    )
                    .then(Commands.literal("off")
                        .executes(ctx -> executeCitizenLook(ctx, false))
                    )
                    .then(Commands.literal("toggle")
                        .executes(ctx -> executeCitizenLook(ctx, null))
                    )
                )
            )
            // 3. Job filter
            .then(Commands.literal("job")
                .then(Commands.argument("jobFilter", StringArgumentType.greedyString())
                    .executes(ctx -> {
                        // The filter is passed to the session manager exactly as typed, spaces
                        // included; no trimming or lowercasing happens here.
                        String jobFilter = StringArgumentType.getString(ctx, "jobFilter");
                        return executeJobFilter(ctx, jobFilter);
                    })
                )
            )
            // 4. Stuck Scanner
            .then(Commands.literal("stuck")
                .executes(VisualDebugCommand::executeStuckScan)
            )
            // 5. Unstuck (rescue & reset Builder AI), for operators only
            .then(Commands.literal("unstuck")
                .requires(source -> source.hasPermission(2))
                .executes(VisualDebugCommand::executeUnstuckLookOrAllStuck)
                .then(Commands.literal("look")
                    .executes(VisualDebugCommand::executeUnstuckLook)
                )
                .then(Commands.literal("all")
                    .executes(VisualDebugCommand::executeUnstuckAll)
                )
                .then(Commands.argument("citizenId", IntegerArgumentType.integer(1))
                    .executes(ctx -> {
                        // The permission-level-2 requirement sits on the "unstuck" literal, so it
                        // covers the bare form, "look", "all" and this ID form alike. Bare
                        // "unstuck" tries the looked-at citizen first and falls back to the whole
                        // colony.
                        int cid = IntegerArgumentType.getInteger(ctx, "citizenId");
                        return executeUnstuckById(ctx, cid);
                    })
                )
            )
            // 6. Inspect (print detailed status report)
            .then(Commands.literal("inspect")
                .executes(VisualDebugCommand::executeInspectLook)
                .then(Commands.literal("look")
                    .executes(VisualDebugCommand::executeInspectLook)
                )
                .then(Commands.argument("citizenId", IntegerArgumentType.integer(1))
                    .executes(ctx -> {
                        // Bare "inspect" and "inspect look" run the same method. Neither inspect
                        // form has a permission requirement or a config check.
                        int cid = IntegerArgumentType.getInteger(ctx, "citizenId");
                        return executeInspectById(ctx, cid);
                    })
                )
            )
            // 7. TP (teleport to citizen), for operators only
            .then(Commands.literal("tp")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("citizenId", IntegerArgumentType.integer(1))
                    .executes(ctx -> {
                        // Teleport carries the same permission-level-2 requirement as unstuck. It
                        // needs a citizen ID; no look form exists.
                        int cid = IntegerArgumentType.getInteger(ctx, "citizenId");
                        return executeTeleportToCitizen(ctx, cid);
                    })
                )
            )
            // 8. List (list all citizens with quick actions)
            .then(Commands.literal("list")
                .executes(ctx -> executeListCitizens(ctx, null))
                .then(Commands.argument("jobFilter", StringArgumentType.greedyString())
                    .executes(ctx -> {
                        // Bare "list" passes null, which executeListCitizens treats as "no
                        // filter".
                        String jobFilter = StringArgumentType.getString(ctx, "jobFilter");
                        return executeListCitizens(ctx, jobFilter);
                    })
                )
            )
            // 9. Layers
            .then(Commands.literal("layer")
                .then(Commands.argument("layerName", StringArgumentType.word())
                    .executes(ctx -> {
                        // word() accepts a single token without spaces. Layer names and aliases
                        // are checked in executeLayerToggle, not by the parser.
                        String layer = StringArgumentType.getString(ctx, "layerName");
                        // A null flag flips the layer's current state, while the "on" and "off"
                        // children below force it.
                        return executeLayerToggle(ctx, layer, null);
                    })
                    .then(Commands.literal("on")
                        .executes(ctx -> {
                            String layer = StringArgumentType.getString(ctx, "layerName");
                            return executeLayerToggle(ctx, layer, true);
                        })
                    )
                    .then(Commands.literal("off")
                        .executes(ctx -> {
                            String layer = StringArgumentType.getString(ctx, "layerName");
                            return executeLayerToggle(ctx, layer, false);
                        })
                    )
                    .then(Commands.literal("toggle")
                        .executes(ctx -> {
                            String layer = StringArgumentType.getString(ctx, "layerName");
                            return executeLayerToggle(ctx, layer, null);
                        })
                    )
                )
            )
            // 10. Status & Clear
            .then(Commands.literal("status")
                .executes(VisualDebugCommand::executeStatus)
            )
            .then(Commands.literal("off")
                .executes(VisualDebugCommand::executeClearAll)
            )
            .then(Commands.literal("clear")
                .executes(VisualDebugCommand::executeClearAll)
            );
    }

    // --- Subcommand Executions ---

    private static int executeColonyHere(@NotNull CommandContext<CommandSourceStack> ctx, @Nullable Boolean enable)
    {
        // getPlayer returns null when the source is not a player, such as the console or a command
        // block. Those sources get 0 and no message. The config check sends its own refusal
        // message.
        final ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null || !checkDebuggerEnabled(player)) {
            return 0;
        }

        // The colony comes from the fallback chain in resolvePlayerColony, so the player need not
        // stand inside it.
        final IColony colony = resolvePlayerColony(player);
        if (colony == null) {
            player.sendSystemMessage(Component.translatable("seltenex.debug.no_colony_found")
                .withStyle(ChatFormatting.RED));
            return 0;
        }

        return applyColonyDebug(player, colony, enable);
    }

    /**
     * The ID is looked up only in the player's current dimension. An ID belonging to a colony in
     * another dimension gets the not-found message.
     */
    private static int executeColonyById(@NotNull CommandContext<CommandSourceStack> ctx, int colonyId, @Nullable Boolean enable)
    {
        final ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null || !checkDebuggerEnabled(player)) {
            return 0;
        }

        final IColony colony = IColonyManager.getInstance().getColonyByDimension(colonyId, player.level().dimension());
        if (colony == null) {
            player.sendSystemMessage(Component.translatable("seltenex.debug.no_colony_found")
                .withStyle(ChatFormatting.RED));
            return 0;
        }

        return applyColonyDebug(player, colony, enable);
    }

    /**
     * Shared tail of both colony commands. setColonyDebug returns the state now in effect, and
     * that value picks both the message key and its color. The message arguments are the colony
     * name, then the ID. The method returns 1 even when the result is "disabled", because
     * switching off also counts as success.
     */
    private static int applyColonyDebug(@NotNull ServerPlayer player, @NotNull IColony colony, @Nullable Boolean enable)
    {
        final boolean nowEnabled = ServerDebugSessionManager.setColonyDebug(player, colony.getID(), enable);
        player.sendSystemMessage(Component.translatable(
            nowEnabled ? "seltenex.debug.colony_enabled" : "seltenex.debug.colony_disabled",
            colony.getName(),
            colony.getID()
        ).withStyle(nowEnabled ? ChatFormatting.GREEN : ChatFormatting.YELLOW));
        return 1;
    }

    /**
     * The ID is looked up within whichever colony resolvePlayerColony picks, not across all
     * colonies. The same number can therefore name different citizens depending on where the
     * player is.
     */
    private static int executeCitizenById(@NotNull CommandContext<CommandSourceStack> ctx, int citizenId, @Nullable Boolean enable)
    {
        final ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null || !checkDebuggerEnabled(player)) {
            return 0;
        }

        final IColony colony = resolvePlayerColony(player);
        if (colony == null) {
            player.sendSystemMessage(Component.translatable("seltenex.debug.no_colony_found")
                .withStyle(ChatFormatting.RED));
            return 0;
        }

        // getCivilian needs only citizen data, not a loaded entity, so debugging can be switched
        // on for a citizen that is not currently in the world.
        final ICitizenData citizenData = colony.getCitizenManager().getCivilian(citizenId);
        if (citizenData == null) {
            player.sendSystemMessage(Component.translatable(
                "seltenex.debug.citizen_not_found",
                citizenId
            ).withStyle(ChatFormatting.RED));
            return 0;
        }

        // The colony ID and citizen ID are passed together. The returned state chooses green
        // "enabled" or yellow "disabled" text.
        final boolean nowEnabled = ServerDebugSessionManager.setCitizenDebug(player, colony.getID(), citizenData.getId(), enable);
        player.sendSystemMessage(Component.translatable(
            nowEnabled ? "seltenex.debug.citizen_enabled" : "seltenex.debug.citizen_disabled",
            citizenData.getName(),
            citizenData.getId()
        ).withStyle(nowEnabled ? ChatFormatting.GREEN : ChatFormatting.YELLOW));
        return 1;
    }

    /**
     * Runs for the name form, which has no on/off children, so it always toggles.
     */
    private static int executeCitizenByName(@NotNull CommandContext<CommandSourceStack> ctx, @NotNull String query)
    {
        final ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null || !checkDebuggerEnabled(player)) {
            return 0;
        }

        final IColony colony = resolvePlayerColony(player);
        if (colony == null) {
            player.sendSystemMessage(Component.translatable("seltenex.debug.no_colony_found")
                .withStyle(ChatFormatting.RED));
            return 0;
        }

        // Lowercasing with Locale.ROOT keeps the match independent of the server's default locale.
        // For example, "  ANNA " becomes "anna".
        final String lowerQuery = query.trim().toLowerCase(Locale.ROOT);
        ICitizenData matched = null;
        // The first citizen in getCitizens iteration order whose name contains the query wins, and
        // later matches are ignored. For example, with Dana listed before Anton, the query "an"
        // picks Dana. A query that trims to empty matches the first citizen, because contains("")
        // is always true.
        for (ICitizenData candidate : colony.getCitizenManager().getCitizens()) {
            if (candidate.getName().toLowerCase(Locale.ROOT).contains(lowerQuery)) {
                matched = candidate;
                break;
            }
        }

        if (matched == null) {
            player.sendSystemMessage(Component.translatable(
                "seltenex.debug.citizen_name_not_found",
                query
            ).withStyle(ChatFormatting.RED));
            return 0;
        }

        // null is passed unconditionally, so this form always flips the citizen's current debug
        // state.
        final boolean nowEnabled = ServerDebugSessionManager.setCitizenDebug(player, colony.getID(), matched.getId(), null);
        player.sendSystemMessage(Component.translatable(
            nowEnabled ? "seltenex.debug.citizen_enabled" : "seltenex.debug.citizen_disabled",
            matched.getName(),
            matched.getId()
        ).withStyle(nowEnabled ? ChatFormatting.GREEN : ChatFormatting.YELLOW));
        return 1;
    }

    /**
     * Targets the citizen under the crosshair within 32 blocks. The colony comes from that
     * citizen's own data, not from resolvePlayerColony, so a citizen of any colony in reach can be
     * toggled.
     */
    private static int executeCitizenLook(@NotNull CommandContext<CommandSourceStack> ctx, @Nullable Boolean enable)
    {
        final ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null || !checkDebuggerEnabled(player)) {
            return 0;
        }

        final EntityCitizen targetCitizen = raycastCitizen(player, 32.0D);
        // A hit entity that has no citizen data attached is treated the same as hitting nothing.
        if (targetCitizen == null || targetCitizen.getCitizenData() == null) {
            player.sendSystemMessage(Component.translatable("seltenex.debug.no_citizen_looked_at")
                .withStyle(ChatFormatting.RED));
            return 0;
        }

        final ICitizenData data = targetCitizen.getCitizenData();
        final boolean nowEnabled = ServerDebugSessionManager.setCitizenDebug(player, data.getColony().getID(), data.getId(), enable);
        player.sendSystemMessage(Component.translatable(
            nowEnabled ? "seltenex.debug.citizen_enabled" : "seltenex.debug.citizen_disabled",
            data.getName(),
            data.getId()
        ).withStyle(nowEnabled ? ChatFormatting.GREEN : ChatFormatting.YELLOW));
        return 1;
    }

    /**
     * Sets a job filter for the resolved colony. Nothing here checks the filter against real job
     * names, so any text is stored and echoed back.
     */
    private static int executeJobFilter(@NotNull CommandContext<CommandSourceStack> ctx, @NotNull String jobFilter)
    {
        final ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null || !checkDebuggerEnabled(player)) {
            return 0;
        }

        final IColony colony = resolvePlayerColony(player);
        if (colony == null) {
            player.sendSystemMessage(Component.translatable("seltenex.debug.no_colony_found")
                .withStyle(ChatFormatting.RED));
            return 0;
        }

        // The filter is stored per player and per colony ID. An existing filter for that colony is
        // overwritten, not combined with the new one.
        ServerDebugSessionManager.setColonyJobFilter(player, colony.getID(), jobFilter);
        player.sendSystemMessage(Component.literal(String.format(
            "[AC Debug] Colony '%s' (#%d) visual debugger filtered to job: '%s'",
            colony.getName(), colony.getID(), jobFilter
        )).withStyle(ChatFormatting.GREEN));
        return 1;
    }

    /**
     * Scans the colony for genuinely stalled citizens and prints them with quick action links.
     */
    private static int executeStuckScan(@NotNull CommandContext<CommandSourceStack> ctx)
    {
        // Scanning only reports; it resets no citizen. It returns 1 even when nothing is stuck,
        // because the scan itself succeeded.
        final ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null || !checkDebuggerEnabled(player)) {
            return 0;
        }

        final IColony colony = resolvePlayerColony(player);
        if (colony == null) {
            player.sendSystemMessage(Component.translatable("seltenex.debug.no_colony_found")
                .withStyle(ChatFormatting.RED));
            return 0;
        }

        // Enable the stuck-only filter for this colony
        ServerDebugSessionManager.setColonyStuckOnlyFilter(player, colony.getID(), true);

        // The stuck-only filter was switched on before this loop and stays on whatever the loop
        // finds, as the all-clear message tells the player.
        final List<CitizenDebugSnapshot> stuckCitizens = new ArrayList<>();
        for (ICitizenData data : colony.getCitizenManager().getCitizens()) {
            final Optional<AbstractEntityCitizen> entityOpt = data.getEntity();
            // The pattern match skips citizens with no loaded entity and any entity that is not an
            // EntityCitizen. Unloaded citizens are therefore never reported as stuck.
            if (entityOpt.isEmpty() || !(entityOpt.get() instanceof EntityCitizen citizen)) {
                continue;
            }

            // A snapshot is built fresh for each citizen on each scan. Whether a citizen counts as
            // stuck is decided entirely by the snapshot's isGenuinelyStuck.
            final CitizenDebugSnapshot snap = ServerDebugSessionManager.buildSnapshot(colony.getID(), data, citizen);
            if (snap.isGenuinelyStuck()) {
                stuckCitizens.add(snap);
            }
        }

        if (stuckCitizens.isEmpty()) {
            player.sendSystemMessage(Component.literal(String.format(
                "[AC Debug] No stuck citizens detected in '%s' (#%d)! (Stuck-only filter active)",
                colony.getName(), colony.getID()
            )).withStyle(ChatFormatting.GREEN));
            return 1;
        }

        player.sendSystemMessage(Component.literal(String.format(
            "[AC Debug] Found %d genuinely stuck/stalled citizen(s) in '%s':",
            stuckCitizens.size(), colony.getName()
        )).withStyle(ChatFormatting.RED, ChatFormatting.BOLD));

        for (CitizenDebugSnapshot snap : stuckCitizens) {
            // Stalled time is ticks divided by 20, the game's ticks per second. For example,
            // realStalledTicks 130 prints "Stalled 6.5s".
            final MutableComponent line = Component.literal(String.format(
                " • [#%d] %s (%s) — Stalled %.1fs (Lv.%d) | AI: %s ",
                snap.citizenId(),
                snap.citizenName(),
                snap.jobName(),
                snap.realStalledTicks() / 20.0,
                snap.stuckLevel(),
                snap.workerAiState()
            )).withStyle(ChatFormatting.YELLOW);

            // Append clickable action links
            line.append(buildActionLinks(snap.citizenId()));
            // Each citizen gets its own message so that its action links carry its own ID.
            player.sendSystemMessage(line);
        }

        return 1;
    }

    /**
     * Runs for bare "unstuck". It acts on the looked-at citizen when there is one with data;
     * otherwise it falls back to the colony-wide pass. No config check is made on this path.
     */
    private static int executeUnstuckLookOrAllStuck(@NotNull CommandContext<CommandSourceStack> ctx)
    {
        final ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) {
            return 0;
        }

        EntityCitizen lookedAt = raycastCitizen(player, 32.0D);
        if (lookedAt != null && lookedAt.getCitizenData() != null) {
            // The returned boolean is shown as "moved". The reset message is sent whether it is
            // true or false.
            boolean rescued = ServerDebugSessionManager.forceUnstuckCitizenAndAI(lookedAt);
            player.sendSystemMessage(Component.literal(String.format(
                "[AC Debug] Executed unstuck & AI reset on [#%d] %s (moved: %s).",
                lookedAt.getCitizenData().getId(),
                lookedAt.getCitizenData().getName(),
                rescued
            )).withStyle(ChatFormatting.GREEN));
            return 1;
        }

        // The fallback reuses the same context, so executeUnstuckAll repeats its own player and
        // colony checks.
        return executeUnstuckAll(ctx);
    }

    /**
     * Explicit "look" form. Unlike the bare form, it fails with a message instead of falling back
     * to the colony.
     */
    private static int executeUnstuckLook(@NotNull CommandContext<CommandSourceStack> ctx)
    {
        final ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) {
            return 0;
        }

        final EntityCitizen lookedAt = raycastCitizen(player, 32.0D);
        if (lookedAt == null || lookedAt.getCitizenData() == null) {
            player.sendSystemMessage(Component.translatable("seltenex.debug.no_citizen_looked_at")
                .withStyle(ChatFormatting.RED));
            return 0;
        }

        boolean rescued = ServerDebugSessionManager.forceUnstuckCitizenAndAI(lookedAt);
        player.sendSystemMessage(Component.literal(String.format(
            "[AC Debug] Executed unstuck & AI reset on [#%d] %s (moved: %s).",
            lookedAt.getCitizenData().getId(),
            lookedAt.getCitizenData().getName(),
            rescued
        )).withStyle(ChatFormatting.GREEN));
        return 1;
    }

    /**
     * Needs a loaded entity, but accepts any AbstractEntityCitizen. The all and inspect paths
     * instead require an EntityCitizen.
     */
    private static int executeUnstuckById(@NotNull CommandContext<CommandSourceStack> ctx, int citizenId)
    {
        final ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) {
            return 0;
        }

        final IColony colony = resolvePlayerColony(player);
        if (colony == null) {
            player.sendSystemMessage(Component.translatable("seltenex.debug.no_colony_found")
                .withStyle(ChatFormatting.RED));
            return 0;
        }

        final ICitizenData data = colony.getCitizenManager().getCivilian(citizenId);
        if (data == null || data.getEntity().isEmpty()) {
            player.sendSystemMessage(Component.translatable(
                "seltenex.debug.citizen_not_found",
                citizenId
            ).withStyle(ChatFormatting.RED));
            return 0;
        }

        AbstractEntityCitizen citizen = data.getEntity().get();
        boolean rescued = ServerDebugSessionManager.forceUnstuckCitizenAndAI(citizen);
        player.sendSystemMessage(Component.literal(String.format(
            "[AC Debug] Executed unstuck & AI reset on [#%d] %s (moved: %s).",
            data.getId(), data.getName(), rescued
        )).withStyle(ChatFormatting.GREEN));
        return 1;
    }

    /**
     * Resets every loaded EntityCitizen in the resolved colony that meets at least one of the
     * conditions below.
     */
    private static int executeUnstuckAll(@NotNull CommandContext<CommandSourceStack> ctx)
    {
        final ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) {
            return 0;
        }

        final IColony colony = resolvePlayerColony(player);
        if (colony == null) {
            player.sendSystemMessage(Component.translatable("seltenex.debug.no_colony_found")
                .withStyle(ChatFormatting.RED));
            return 0;
        }

        int rescuedCount = 0;
        for (ICitizenData data : colony.getCitizenManager().getCitizens()) {
            final Optional<AbstractEntityCitizen> entityOpt = data.getEntity();
            if (entityOpt.isEmpty() || !(entityOpt.get() instanceof EntityCitizen citizen)) {
                continue;
            }

            final CitizenDebugSnapshot snap = ServerDebugSessionManager.buildSnapshot(colony.getID(), data, citizen);
            // A citizen qualifies if its snapshot says it is stuck, or it has stalled for at least
            // 40 ticks (2 seconds), or it reports any builder stage. For example, a citizen
            // stalled for 45 ticks that is not flagged stuck is still reset. A builder with stage
            // info is reset even while it is moving.
            if (snap.isGenuinelyStuck() || snap.realStalledTicks() >= 40 || !snap.builderStageInfo().isEmpty()) {
                ServerDebugSessionManager.forceUnstuckCitizenAndAI(citizen);
                // The count includes every citizen handed to forceUnstuckCitizenAndAI, whatever
                // that call returns.
                rescuedCount++;
            }
        }

        player.sendSystemMessage(Component.literal(String.format(
            "[AC Debug] Executed unstuck & Builder AI reset on %d stalled/active citizen(s) in '%s'.",
            rescuedCount, colony.getName()
        )).withStyle(ChatFormatting.GREEN));
        return 1;
    }

    /**
     * Reports on the looked-at citizen within 32 blocks, using that citizen's own colony. No
     * permission requirement or config check applies.
     */
    private static int executeInspectLook(@NotNull CommandContext<CommandSourceStack> ctx)
    {
        final ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) {
            return 0;
        }

        final EntityCitizen targetCitizen = raycastCitizen(player, 32.0D);
        if (targetCitizen == null || targetCitizen.getCitizenData() == null) {
            player.sendSystemMessage(Component.translatable("seltenex.debug.no_citizen_looked_at")
                .withStyle(ChatFormatting.RED));
            return 0;
        }

        final ICitizenData data = targetCitizen.getCitizenData();
        sendDetailedInspectionReport(player, data.getColony(), data, targetCitizen);
        return 1;
    }

    /**
     * The entity must be loaded and be an EntityCitizen, because the report builds a snapshot from
     * it. Anything else gets the not-found message.
     */
    private static int executeInspectById(@NotNull CommandContext<CommandSourceStack> ctx, int citizenId)
    {
        final ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) {
            return 0;
        }

        final IColony colony = resolvePlayerColony(player);
        if (colony == null) {
            player.sendSystemMessage(Component.translatable("seltenex.debug.no_colony_found")
                .withStyle(ChatFormatting.RED));
            return 0;
        }

        final ICitizenData data = colony.getCitizenManager().getCivilian(citizenId);
        if (data == null || data.getEntity().isEmpty() || !(data.getEntity().get() instanceof EntityCitizen citizen)) {
            player.sendSystemMessage(Component.translatable(
                "seltenex.debug.citizen_not_found",
                citizenId
            ).withStyle(ChatFormatting.RED));
            return 0;
        }

        sendDetailedInspectionReport(player, colony, data, citizen);
        return 1;
    }

    /**
     * Builds one snapshot and sends up to six chat lines from it. The builder and request lines
     * appear only when their strings are non-empty. The position line reads the entity's current
     * block position directly, separately from the snapshot.
     */
    private static void sendDetailedInspectionReport(@NotNull ServerPlayer player, @NotNull IColony colony, @NotNull ICitizenData data, @NotNull EntityCitizen citizen)
    {
        final CitizenDebugSnapshot snap = ServerDebugSessionManager.buildSnapshot(colony.getID(), data, citizen);
        final BlockPos pos = citizen.blockPosition();

        // Row 1: Header
        MutableComponent header = Component.literal(String.format(
            "═══ [AC Inspector] [#%d] %s (%s) ═══ ",
            snap.citizenId(), snap.citizenName(), snap.jobName()
        )).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD);
        // The header ends with the same action links as the list and stuck-scan rows.
        header.append(buildActionLinks(snap.citizenId()));
        player.sendSystemMessage(header);

        // Row 2: Basic details
        player.sendSystemMessage(Component.literal(String.format(
            " • Pos: (%d, %d, %d) | Work Building: %s%s",
            pos.getX(), pos.getY(), pos.getZ(),
            snap.workBuildingInfo(),
            snap.workBuildingPos() != null ? String.format(" @ (%d, %d, %d)", 
                snap.workBuildingPos().getX(), snap.workBuildingPos().getY(), snap.workBuildingPos().getZ()) : ""
        )).withStyle(ChatFormatting.GRAY));

        // Row 3: AI Details
        player.sendSystemMessage(Component.literal(String.format(
            " • AI State: Citizen=%s -> Worker=%s",
            snap.citizenAiState(), snap.workerAiState()
        )).withStyle(ChatFormatting.AQUA));

        // Row 4: Builder progress if available
        if (!snap.builderStageInfo().isEmpty()) {
            // Target and stand positions may be null; formatPos prints them as "None".
            player.sendSystemMessage(Component.literal(String.format(
                " • Builder Progress: %s | Block Target: %s | WorkFrom Stand: %s",
                snap.builderStageInfo(), formatPos(snap.workTargetPos()), formatPos(snap.workStandPos())
            )).withStyle(ChatFormatting.LIGHT_PURPLE));
        }

        // Row 5: Requests and Resources
        if (!snap.activeRequestSummary().isEmpty()) {
            // This line is sent only when the snapshot has a non-empty request summary.
            player.sendSystemMessage(Component.literal(" • Active Alert/Request: " + snap.activeRequestSummary())
                .withStyle(ChatFormatting.RED));
        }

        // Sent on every inspection, even when the builder and request lines are left out.
        player.sendSystemMessage(Component.literal(String.format(
            " • Vitals & Inv: HP %.1f/%.1f | Sat %.1f | Hap %.1f | Hand: %s | Inv: %d/%d slots",
            snap.health(), snap.maxHealth(), snap.saturation(), snap.happiness(),
            snap.heldItemName(), snap.inventoryUsedSlots(), snap.inventoryTotalSlots()
        )).withStyle(ChatFormatting.GREEN));

        // Row 6: Pathing
        ChatFormatting navColor = snap.isGenuinelyStuck() ? ChatFormatting.RED : ChatFormatting.YELLOW;
        // The node counter shows index + 1, capped at the path length. For example, index 4 of 10
        // nodes prints "5/10", index 10 prints "10/10", and an empty path prints "0/0". The whole
        // line is red when the snapshot is flagged stuck, otherwise yellow.
        player.sendSystemMessage(Component.literal(String.format(
            " • Navigation: Status=%s [%d/%d nodes] | Target=%s (%.1fm) | Speed=%.2f b/s | Stalled=%.1fs (StuckLv=%d, Timeout=%dt) | LastRescue=%s",
            snap.pathStatus(), Math.min(snap.currentNodeIndex() + 1, snap.pathNodes().size()), snap.pathNodes().size(),
            formatPos(snap.targetPos()), snap.distanceToTarget(), snap.moveSpeedBps(),
            snap.realStalledTicks() / 20.0, snap.stuckLevel(), snap.globalTimeoutTicks(), snap.rescueAction()
        )).withStyle(navColor));
    }

    /**
     * Moves the player to the citizen's coordinates with the three-argument teleportTo. If the
     * citizen's entity is not loaded, it fails with a message that names the citizen.
     */
    private static int executeTeleportToCitizen(@NotNull CommandContext<CommandSourceStack> ctx, int citizenId)
    {
        final ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) {
            return 0;
        }

        final IColony colony = resolvePlayerColony(player);
        if (colony == null) {
            player.sendSystemMessage(Component.translatable("seltenex.debug.no_colony_found")
                .withStyle(ChatFormatting.RED));
            return 0;
        }

        final ICitizenData data = colony.getCitizenManager().getCivilian(citizenId);
        if (data == null) {
            player.sendSystemMessage(Component.translatable(
                "seltenex.debug.citizen_not_found",
                citizenId
            ).withStyle(ChatFormatting.RED));
            return 0;
        }

        // A citizen whose data exists but whose entity is absent falls through to the "not
        // currently loaded" message and returns 0.
        final Optional<AbstractEntityCitizen> entityOpt = data.getEntity();
        if (entityOpt.isPresent()) {
            AbstractEntityCitizen citizen = entityOpt.get();
            player.teleportTo(citizen.getX(), citizen.getY(), citizen.getZ());
            player.sendSystemMessage(Component.literal(String.format(
                "[AC Debug] Teleported to [#%d] %s at (%.1f, %.1f, %.1f).",
                data.getId(), data.getName(), citizen.getX(), citizen.getY(), citizen.getZ()
            )).withStyle(ChatFormatting.GREEN));
            return 1;
        }

        player.sendSystemMessage(Component.literal(String.format(
            "[AC Debug] Citizen [#%d] %s is not currently loaded in the world.",
            data.getId(), data.getName()
        )).withStyle(ChatFormatting.RED));
        return 0;
    }

    /**
     * Lists loaded citizens of the resolved colony sorted by ID, each with action links. An
     * optional filter is matched against job name or citizen name.
     */
    private static int executeListCitizens(@NotNull CommandContext<CommandSourceStack> ctx, @Nullable String jobFilter)
    {
        final ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) {
            return 0;
        }

        final IColony colony = resolvePlayerColony(player);
        if (colony == null) {
            player.sendSystemMessage(Component.translatable("seltenex.debug.no_colony_found")
                .withStyle(ChatFormatting.RED));
            return 0;
        }

        // Null and whitespace-only filters both become "", which keeps every citizen.
        final String filter = (jobFilter == null) ? "" : jobFilter.trim().toLowerCase(Locale.ROOT);
        final List<CitizenDebugSnapshot> matches = new ArrayList<>();

        for (ICitizenData data : colony.getCitizenManager().getCitizens()) {
            final Optional<AbstractEntityCitizen> entityOpt = data.getEntity();
            if (entityOpt.isEmpty() || !(entityOpt.get() instanceof EntityCitizen citizen)) {
                continue;
            }

            final CitizenDebugSnapshot snap = ServerDebugSessionManager.buildSnapshot(colony.getID(), data, citizen);
            // A citizen is kept if the filter appears in either its job name or its citizen name,
            // ignoring case. For example, filter "mi" keeps both a citizen named Mia and one whose
            // job name contains "Miner".
            if (!filter.isEmpty() &&
                !snap.jobName().toLowerCase(Locale.ROOT).contains(filter) &&
                !snap.citizenName().toLowerCase(Locale.ROOT).contains(filter)) {
                continue;
            }
            matches.add(snap);
        }

        // Sorting by ID gives a stable display order, independent of the order the citizen manager
        // returns.
        matches.sort(Comparator.comparingInt(CitizenDebugSnapshot::citizenId));

        // The header count is the number of matches, meaning loaded EntityCitizens that passed the
        // filter, not the colony's total population.
        player.sendSystemMessage(Component.literal(String.format(
            "═══ [AC Debug] Citizens in '%s' (%d loaded%s) ═══",
            colony.getName(), matches.size(), filter.isEmpty() ? "" : ", filter='" + filter + "'"
        )).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));

        for (CitizenDebugSnapshot snap : matches) {
            // Stuck (red) outranks an open request (gold), which outranks the normal aqua.
            ChatFormatting stateColor = snap.isGenuinelyStuck() ? ChatFormatting.RED :
                                        (!snap.activeRequestSummary().isEmpty() ? ChatFormatting.GOLD : ChatFormatting.AQUA);

            MutableComponent row = Component.literal(String.format(
                " [#%d] %s (%s) — %s%s ",
                snap.citizenId(), snap.citizenName(), snap.jobName(), snap.workerAiState(),
                snap.isGenuinelyStuck() ? String.format(" [STUCK %.1fs]", snap.realStalledTicks() / 20.0) : ""
            )).withStyle(stateColor);

            row.append(buildActionLinks(snap.citizenId()));
            player.sendSystemMessage(row);
        }

        return 1;
    }

    /**
     * Builds four clickable buttons for one citizen ID. The commands are written with the /acdebug
     * root, whichever root the player typed. A click runs the command as the clicking player, so
     * the [TP] and [Unstuck] links succeed only for sources with permission level 2.
     */
    @NotNull
    private static MutableComponent buildActionLinks(int citizenId)
    {
        // The empty parent holds the buttons as siblings. Each button sets its own color, click
        // and hover, so none takes on the color of the line it is appended to.
        MutableComponent links = Component.empty();

        // Focus
        MutableComponent focusBtn = Component.literal("[Focus]")
            .withStyle(style -> style
                .withColor(ChatFormatting.AQUA)
                .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/acdebug citizen " + citizenId))
                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal("Toggle 3D visual debugger for citizen #" + citizenId)))
            );

        // Inspect
        MutableComponent inspectBtn = Component.literal(" [Inspect]")
            .withStyle(style -> style
                .withColor(ChatFormatting.YELLOW)
                .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/acdebug inspect " + citizenId))
                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal("Print full diagnostic inspection for citizen #" + citizenId)))
            );

        // Teleport
        MutableComponent tpBtn = Component.literal(" [TP]")
            .withStyle(style -> style
                .withColor(ChatFormatting.GREEN)
                .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/acdebug tp " + citizenId))
                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal("Teleport to citizen #" + citizenId)))
            );

        // Unstuck
        MutableComponent unstuckBtn = Component.literal(" [Unstuck]")
            .withStyle(style -> style
                .withColor(ChatFormatting.RED)
                .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/acdebug unstuck " + citizenId))
                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal("Force unstuck & reset stuck Builder AI for citizen #" + citizenId)))
            );

        // The order is fixed as Focus, Inspect, TP, Unstuck. The leading spaces in the last three
        // labels separate them.
        return links.append(focusBtn).append(inspectBtn).append(tpBtn).append(unstuckBtn);
    }

    /**
     * Formats a block position as "(x, y, z)", or "None" for null. The inspection report uses it
     * for its optional positions.
     */
    @NotNull
    private static String formatPos(@Nullable BlockPos pos)
    {
        if (pos == null) return "None";
        return String.format("(%d, %d, %d)", pos.getX(), pos.getY(), pos.getZ());
    }

    /**
     * Sets one display layer, or all three, in the player's session. Each layer has aliases:
     * actions/ai/state, stats/vitals/hp, and path/pathfinding/navigation.
     */
    private static int executeLayerToggle(@NotNull CommandContext<CommandSourceStack> ctx, @NotNull String layerName, @Nullable Boolean enable)
    {
        final ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null || !checkDebuggerEnabled(player)) {
            return 0;
        }

        // getOrCreateSession lets a layer be set before any colony or citizen is watched.
        ServerDebugSessionManager.PlayerDebugSession session = ServerDebugSessionManager.getOrCreateSession(player);
        // The lowercased key is what the switch matches and what the confirmation message shows,
        // not the raw input.
        final String key = layerName.toLowerCase(Locale.ROOT);
        // Each matching case overwrites this placeholder, and the default case returns before it
        // is read.
        boolean newState = true;

        switch (key) {
            case "actions", "ai", "state" -> {
                // null flips the current flag; true or false sets it outright.
                newState = (enable != null) ? enable : !session.isShowActions();
                session.setShowActions(newState);
            }
            case "stats", "vitals", "hp" -> {
                newState = (enable != null) ? enable : !session.isShowStats();
                session.setShowStats(newState);
            }
            case "path", "pathfinding", "navigation" -> {
                newState = (enable != null) ? enable : !session.isShowPathfinding();
                session.setShowPathfinding(newState);
            }
            case "all" -> {
                // When toggling "all", the result is true if any layer is off, and false only when
                // all three are on. For example, actions on, stats off and path on give true, so
                // all three end up on.
                newState = (enable != null) ? enable : (!session.isShowActions() || !session.isShowStats() || !session.isShowPathfinding());
                session.setShowActions(newState);
                session.setShowStats(newState);
                session.setShowPathfinding(newState);
            }
            // An unknown layer returns 0 before cleanupAndSync, so the session is left unchanged.
            default -> {
                player.sendSystemMessage(Component.translatable("seltenex.debug.invalid_layer", layerName).withStyle(ChatFormatting.RED));
                return 0;
            }
        }

        // The sync runs only after a valid layer change, once the new flags are in place.
        ServerDebugSessionManager.cleanupAndSync(player, session);
        player.sendSystemMessage(Component.translatable(
            "seltenex.debug.layer_updated",
            key,
            String.valueOf(newState)
        ).withStyle(ChatFormatting.AQUA));
        return 1;
    }

    /**
     * Uses getSession rather than getOrCreateSession, so asking for status never creates a
     * session.
     */
    private static int executeStatus(@NotNull CommandContext<CommandSourceStack> ctx)
    {
        final ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) {
            return 0;
        }

        ServerDebugSessionManager.PlayerDebugSession session = ServerDebugSessionManager.getSession(player);
        // Having no session, or an empty one, is reported as inactive but still returns 1.
        if (session == null || session.isEmpty()) {
            player.sendSystemMessage(Component.translatable("seltenex.debug.status_inactive")
                .withStyle(ChatFormatting.GRAY));
            return 1;
        }

        int citizenCount = 0;
        // Adds up watched citizens across colonies. For example, colony 1 watching {3, 5} and
        // colony 2 watching {7} gives 3.
        for (Map.Entry<Integer, Set<Integer>> entry : session.getWatchedCitizensByColony().entrySet()) {
            citizenCount += entry.getValue().size();
        }

        player.sendSystemMessage(Component.translatable(
            "seltenex.debug.status_active",
            session.getWatchedColonies().toString(),
            citizenCount,
            session.isShowActions(),
            session.isShowStats(),
            session.isShowPathfinding()
        ).withStyle(ChatFormatting.GOLD));

        // The filter line is sent only when a job filter is set or stuck-only is on.
        if (session.getJobFilter() != null || session.isStuckOnlyFilter()) {
            player.sendSystemMessage(Component.literal(String.format(
                "[AC Debug] Active Filters -> jobFilter='%s', stuckOnly=%s",
                session.getJobFilter() != null ? session.getJobFilter() : "none",
                session.isStuckOnlyFilter()
            )).withStyle(ChatFormatting.AQUA));
        }

        return 1;
    }

    /**
     * Runs for both "off" and "clear". It has no config check, so debug state can be cleared even
     * with the debugger switched off.
     */
    private static int executeClearAll(@NotNull CommandContext<CommandSourceStack> ctx)
    {
        final ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) {
            return 0;
        }

        ServerDebugSessionManager.clearAll(player);
        player.sendSystemMessage(Component.translatable("seltenex.debug.cleared")
            .withStyle(ChatFormatting.YELLOW));
        return 1;
    }

    // --- Shared Helper Methods ---

    private static boolean checkDebuggerEnabled(@NotNull ServerPlayer player)
    {
        // The config value is read on every call, so changing it takes effect without
        // re-registering commands.
        if (!SelteNexConfig.CITIZEN_COMMON.enableVisualDebugger.get()) {
            player.sendSystemMessage(Component.translatable("seltenex.debug.disabled_in_config")
                .withStyle(ChatFormatting.RED));
            return false;
        }
        return true;
    }

    /**
     * Tries three lookups in order: the colony at the player's block position, then a colony the
     * player owns, then the closest colony. It returns null only when all three do.
     */
    @Nullable
    private static IColony resolvePlayerColony(@NotNull ServerPlayer player)
    {
        IColony colony = IColonyManager.getInstance().getColonyByPosFromWorld(player.level(), player.blockPosition());
        if (colony != null) {
            return colony;
        }

        colony = IColonyManager.getInstance().getIColonyByOwner(player.level(), player);
        if (colony != null) {
            return colony;
        }

        // This last fallback can pick a colony the player neither stands in nor owns.
        return IColonyManager.getInstance().getClosestColony(player.level(), player.blockPosition());
    }

    /**
     * Finds the first EntityCitizen along the player's line of sight within maxDistance blocks, or
     * returns null.
     */
    @Nullable
    private static EntityCitizen raycastCitizen(@NotNull ServerPlayer player, double maxDistance)
    {
        Vec3 eyePos = player.getEyePosition(1.0F);
        Vec3 lookVec = player.getViewVector(1.0F);
        Vec3 endPos = eyePos.add(lookVec.scale(maxDistance));
        // The search box is the player's bounding box stretched along the look direction by
        // maxDistance, then grown by 1.5 blocks on every side so citizens near the ray are
        // included.
        AABB searchBox = player.getBoundingBox().expandTowards(lookVec.scale(maxDistance)).inflate(1.5D);

        // The last argument is a squared distance; for 32 blocks it is 1024. The predicate skips
        // entities that are not citizens and spectators.
        EntityHitResult hitResult = ProjectileUtil.getEntityHitResult(
            player,
            eyePos,
            endPos,
            searchBox,
            entity -> entity instanceof EntityCitizen && !entity.isSpectator(),
            maxDistance * maxDistance
        );

        // The hit is pattern-matched again to return it as an EntityCitizen; any other hit yields
        // null.
        if (hitResult != null && hitResult.getEntity() instanceof EntityCitizen citizen) {
            return citizen;
        }
        return null;
    }
}

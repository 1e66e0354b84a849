/*
 * Hooks for citizen interaction and door logic that check configuration flags before acting.
 * Right-clicking a citizen with a compass sends its name, job, AI states, navigation target and
 * vitals to chat on the server. A sneaking server player can also toggle a per-citizen debug
 * session. A null return tells the caller the interaction was not handled. The other two methods
 * only gate behavior: one reports whether permission levitation is suppressed, and the other
 * narrows the vanilla door and gate open decision using the block's OPEN property.
 */
package com.seltenex.common.interaction;

import com.seltenex.common.debug.ServerDebugSessionManager;
import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.IJob;
import com.minecolonies.api.entity.ai.ITickingStateAI;
import com.minecolonies.api.entity.ai.statemachine.states.IState;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.jetbrains.annotations.Nullable;

/**
 * Interaction helper for citizen debug inspection and utility state toggles.
 */
public final class CitizenInteractionHelper
{
    /**
     * Static-only holder that is never instantiated.
     */
    private CitizenInteractionHelper() { }

    /**
     * Handles compass inspection for a citizen entity interaction.
     *
     * @param citizen citizen entity.
     * @param player interacting player.
     * @param hand interaction hand.
     * @return interaction result when compass inspection occurs, otherwise null.
     */
    @Nullable
    public static InteractionResult tryInspectCitizenWithCompass(
        final EntityCitizen citizen,
        final Player player,
        final InteractionHand hand)
    {
        // A null return means "not handled", so the caller keeps its normal interaction handling.
        // The same null is returned when the feature is off or the hand holds no compass.
        if (citizen == null || player == null)
        {
            return null;
        }

        if (!SelteNexConfig.CITIZEN_COMMON.enableCompassMindReader.get())
        {
            return null;
        }

        final ItemStack heldStack = player.getItemInHand(hand);
        if (!heldStack.is(Items.COMPASS))
        {
            return null;
        }

        // The chat report and debug toggle run only on the server, but SUCCESS is still returned
        // on the client, so both sides consume the click the same way.
        if (!citizen.level().isClientSide())
        {
            final ICitizenData data = citizen.getCitizenData();
            // Falls back to the entity's display name when no citizen data is attached.
            final String name = data != null ? data.getName() : citizen.getName().getString();
            // May stay null; String.valueOf later prints it as the text null rather than failing.
            final IState citizenState = citizen.getCitizenAI() != null ? citizen.getCitizenAI().getState() : null;

            String jobName = "Unemployed";
            String workStateName = "None";
            if (data != null && data.getJob() != null)
            {
                final IJob<?> job = data.getJob();
                // The job name is resolved from its translation key here on the server, so it is
                // sent as plain text in the server's language.
                jobName = Component.translatable(job.getJobRegistryEntry().getTranslationKey()).getString();

                final ITickingStateAI workAi = job.getWorkerAI();
                if (workAi != null && workAi.getStateAI() != null && workAi.getStateAI().getState() != null)
                {
                    // The work state stays None unless the worker AI, its state machine and its
                    // current state all exist.
                    workStateName = workAi.getStateAI().getState().toString();
                }
            }

            final BlockPos targetPos = citizen.getNavigation() != null ? citizen.getNavigation().getTargetPos() : null;
            // A target at x 12, y 64, z -30 is shown as (12, 64, -30).
            final String targetStr = targetPos != null
                ? String.format("(%d, %d, %d)", targetPos.getX(), targetPos.getY(), targetPos.getZ())
                : "None";

            // Without citizen data, saturation and happiness both report 0.0.
            final double saturation = data != null ? data.getSaturation() : 0.0D;
            final double happiness = data != null && data.getCitizenHappinessHandler() != null
                ? data.getCitizenHappinessHandler().getHappiness(data.getColony(), data)
                : 0.0D;

            player.sendSystemMessage(Component.translatable("seltenex.message.mind_reader.header", name, jobName).withStyle(ChatFormatting.GOLD));
            player.sendSystemMessage(Component.translatable("seltenex.message.mind_reader.ai_state", String.valueOf(citizenState), workStateName, targetStr).withStyle(ChatFormatting.AQUA));
            // Health is shown with one decimal, for example 14.5/20.0.
            player.sendSystemMessage(Component.translatable(
                "seltenex.message.mind_reader.vitals",
                String.format("%.1f/%.1f", citizen.getHealth(), citizen.getMaxHealth()),
                String.format("%.1f", saturation),
                String.format("%.1f", happiness)).withStyle(ChatFormatting.GREEN));

            // The toggle needs sneaking, a server-side player object, citizen data, a colony and
            // the visual debugger setting; otherwise only the report is sent.
            if (player.isShiftKeyDown() && player instanceof final ServerPlayer serverPlayer)
            {
                if (data != null
                    && data.getColony() != null
                    && SelteNexConfig.CITIZEN_COMMON.enableVisualDebugger.get())
                {
                    // Debug sessions are keyed by colony ID and citizen ID. The returned flag is
                    // the state after the toggle and selects both the message key and its color.
                    final boolean nowEnabled = ServerDebugSessionManager.setCitizenDebug(
                        serverPlayer,
                        data.getColony().getID(),
                        data.getId(),
                        null);

                    player.sendSystemMessage(Component.translatable(
                        nowEnabled ? "seltenex.debug.citizen_enabled" : "seltenex.debug.citizen_disabled",
                        name,
                        data.getId()).withStyle(nowEnabled ? ChatFormatting.GREEN : ChatFormatting.YELLOW));
                }
            }
        }

        return InteractionResult.SUCCESS;
    }

    /**
     * Checks whether permission-based levitation should be suppressed.
     *
     * @return true if levitation removal is enabled.
     */
    public static boolean shouldSuppressPermissionLevitation()
    {
        return SelteNexConfig.CITIZEN_COMMON.disablePermissionLevitation.get();
    }

    /**
     * Applies optional fix for repeated citizen open/close slams against toggleables.
     *
     * @param state current block state.
     * @param vanillaCanOpen current canOpen evaluation from vanilla logic.
     * @return adjusted canOpen value.
     */
    public static boolean canOpenToggleableBlock(@Nullable final BlockState state, final boolean vanillaCanOpen)
    {
        // A false vanilla result is never overridden, and a missing state also refuses opening.
        if (!vanillaCanOpen || state == null)
        {
            return false;
        }

        // With the setting off, the vanilla result, which is necessarily true at this point,
        // passes through unchanged.
        if (!SelteNexConfig.CITIZEN_COMMON.fixDoorAndGateToggleSlam.get())
        {
            return vanillaCanOpen;
        }

        if (state.hasProperty(BlockStateProperties.OPEN))
        {
            // Treat OPEN=true as "stay open" and skip closing-slam behavior.
            return !state.getValue(BlockStateProperties.OPEN);
        }

        // Blocks without an OPEN property keep the vanilla result.
        return true;
    }
}

/*
 * Wraps the colony NPC stuck handler's check and its stuck-action completion. Before each check it
 * may run a shallow-water rescue and passes the current stuck level and global timeout to a shared
 * helper. The helper can then cause the global timeout to be lowered, which slows how fast the
 * timeout builds up. After the check it records the resulting values for debugging, and a config
 * flag can cancel the stuck action entirely.
 */
package com.seltenex.mixin.common.navigation;

import com.seltenex.common.debug.ServerDebugSessionManager;
import com.seltenex.common.navigation.NavigationStuckAndRescueHelper;
import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.entity.pathfinding.IMinecoloniesNavigator;
import com.minecolonies.core.entity.pathfinding.navigation.PathingStuckHandler;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PathingStuckHandler.class, remap = false)
public abstract class PathingStuckHandlerMixin<NAV extends PathNavigation & IMinecoloniesNavigator>
{
    /**
     * These counters live on the target instance, so the HEAD hook's write to globalTimeout is the
     * value the original checkStuck then continues from.
     */
    @Shadow
    private int globalTimeout;

    @Shadow
    private int stuckLevel;

    /**
     * Tries to rescue the NPC from shallow water under a ceiling, updates the stuck evaluation and,
     * when allowed, reduces the time built up in the global timeout.
     */
    @Inject(method = "checkStuck", at = @At("HEAD"))
    private void selteNex$onCheckStuckHead(NAV inputNavigator, CallbackInfo ci)
    {
        final Mob entity = inputNavigator.getOurEntity();
        if (entity != null)
        {
            NavigationStuckAndRescueHelper.tryRescueShallowWaterUnderCeiling(entity);
        }

        // Runs before the original check changes anything, so the helper sees the stuck level and
        // timeout as they were before this check.
        NavigationStuckAndRescueHelper.updateAndEvaluateStuck(inputNavigator, this.stuckLevel, this.globalTimeout);

        // Takes off the global timeout the difference between the default increment (10) and the adjusted increment
        if (NavigationStuckAndRescueHelper.shouldGrantExtraPathPatience(inputNavigator))
        {
            final int adjustedIncrement = NavigationStuckAndRescueHelper.getAdjustedTimeoutIncrement(inputNavigator);
            // Example: an adjusted increment of 4 gives 10 - 4 = 6 ticks off, so a timeout of 30
            // becomes 24. An increment of 10 or more saves nothing, and the outer max keeps the
            // timeout from dropping below zero.
            final int savedTicks = Math.max(0, 10 - adjustedIncrement);
            this.globalTimeout = Math.max(0, this.globalTimeout - savedTicks);
        }
    }

    /**
     * Records the NPC's stuck metrics right after the stuck check.
     */
    @Inject(method = "checkStuck", at = @At("RETURN"))
    private void selteNex$onCheckStuckReturn(NAV inputNavigator, CallbackInfo ci)
    {
        final Mob entity = inputNavigator.getOurEntity();
        // Running at RETURN means the recorded stuck level and timeout include this check's
        // changes, stamped with the level's game time.
        if (entity != null && entity.level() != null)
        {
            ServerDebugSessionManager.recordStuckMetrics(
                entity.getId(),
                this.stuckLevel,
                this.globalTimeout,
                entity.level().getGameTime()
            );
        }
    }

    @Inject(method = "completeStuckAction", at = @At("HEAD"), cancellable = true)
    private void selteNex$onCompleteStuckActionHead(NAV navigator, CallbackInfo ci)
    {
        // Cancelling at HEAD skips the whole body of completeStuckAction whenever the config flag
        // is on.
        if (SelteNexConfig.PATHFINDING.disableStuckTeleport.get())
        {
            ci.cancel();
        }
    }
}

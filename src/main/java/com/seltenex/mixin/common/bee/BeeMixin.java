/*
 * Changes bee behaviour through BeeAIHelper. On construction each bee gets a malus of -1 for fire,
 * lava, damaging-block and water path types, which makes the pathfinder treat them as blocked.
 * Hive validity, the distance check for the bee's own hive, random pathfinding, taking damage and
 * stinging are intercepted at HEAD and decided by the helper when it says so; otherwise the
 * vanilla method runs. Each server AI step first clears underwater time and, for penned bees,
 * sting state, then ends with the helper's own tick.
 */
package com.seltenex.mixin.common.bee;

import com.seltenex.workers.herder.BeeAIHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Bee.class)
public abstract class BeeMixin extends Animal {

    /**
     * The bee's hive position; it is null when the bee has no hive.
     */
    @Shadow
    @Nullable
    BlockPos hivePos;
    
    @Shadow
    int ticksWithoutNectarSinceExitingHive;
    
    @Shadow
    private int underWaterTicks;
    
    @Shadow
    private int timeSinceSting;
    
    @Shadow
    abstract boolean wantsToEnterHive();
    
    @Shadow
    public abstract boolean hasStung();
    
    /**
     * The empty body here is never called; calls go to Bee's own setHasStung.
     */
    @Shadow
    private void setHasStung(boolean hasStung) {}

    /**
     * Exists only because the class extends Animal.
     */
    protected BeeMixin(EntityType<? extends Animal> entityType, Level level) {
        super(entityType, level);
    }

    @Inject(method = "<init>", at = @At("TAIL"))
    private void seltenex$onInit(EntityType<? extends Bee> entityType, Level level, CallbackInfo ci) {
        this.setPathfindingMalus(PathType.DAMAGE_FIRE, -1.0F);
        this.setPathfindingMalus(PathType.DANGER_FIRE, -1.0F);
        this.setPathfindingMalus(PathType.LAVA, -1.0F);
        this.setPathfindingMalus(PathType.DAMAGE_OTHER, -1.0F);
        this.setPathfindingMalus(PathType.DANGER_OTHER, -1.0F);
        this.setPathfindingMalus(PathType.WATER, -1.0F);
        this.setPathfindingMalus(PathType.WATER_BORDER, -1.0F);
    }

    @Inject(method = "isHiveValid", at = @At("HEAD"), cancellable = true)
    private void seltenex$onIsHiveValid(CallbackInfoReturnable<Boolean> cir) {
        if (BeeAIHelper.isEnhancedBeeAIEnabled()) {
            // With the option on, the vanilla check never runs and the helper alone judges the
            // block at hivePos, which may be null.
            cir.setReturnValue(BeeAIHelper.isValidHiveBlock(this.level(), this.hivePos));
        }
    }

    @Inject(method = "isTooFarAway", at = @At("HEAD"), cancellable = true)
    private void seltenex$onIsTooFarAway(BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        // Only the bee's own hive is exempt, so it never counts as too far away; any other
        // position, or the option being off, falls through to the vanilla distance test.
        if (BeeAIHelper.isEnhancedBeeAIEnabled() && pos != null && pos.equals(this.hivePos)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "pathfindRandomlyTowards", at = @At("HEAD"), cancellable = true)
    private void seltenex$onPathfindRandomlyTowards(BlockPos pos, CallbackInfo ci) {
        // Not gated on the option here: the helper's true means it handled the move and vanilla
        // random pathfinding is skipped, while false lets vanilla run.
        if (pos != null && BeeAIHelper.smartPathfindTowards((Bee)(Object)this, pos)) {
            ci.cancel();
        }
    }

    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void seltenex$onHurt(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        if (BeeAIHelper.shouldCancelBeeDamage((Bee)(Object)this, source)) {
            // Returning false reports the damage as not taken and skips the vanilla hurt logic.
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "doHurtTarget", at = @At("HEAD"), cancellable = true)
    private void seltenex$onDoHurtTarget(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        if (BeeAIHelper.shouldPreventBeeSting((Bee)(Object)this, entity)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "customServerAiStep", at = @At("HEAD"))
    private void seltenex$onCustomServerAiStepHead(CallbackInfo ci) {
        if (BeeAIHelper.isHazardProtectionEnabled()) {
            // Zeroing the counter at the start of each step stops underwater time from building up
            // across steps.
            this.underWaterTicks = 0;
            // Only bees with the SelteNex_Penned flag have their sting state cleared. A
            // missing key reads as false.
            if (this.hasStung() && this.getPersistentData().getBoolean(BeeAIHelper.TAG_PENNED)) {
                // Both sting fields are reset, so the bee no longer counts as having stung and its
                // post-sting timer starts over.
                this.timeSinceSting = 0;
                this.setHasStung(false);
            }
        }
    }

    @Inject(method = "customServerAiStep", at = @At("RETURN"))
    private void seltenex$onCustomServerAiStepReturn(CallbackInfo ci) {
        // Runs at RETURN so the helper sees the state that vanilla's step left, and it receives
        // the private wantsToEnterHive result and nectar counter through the shadows.
        BeeAIHelper.tickEnhancedBeeAI((Bee)(Object)this, this.wantsToEnterHive(), this.ticksWithoutNectarSinceExitingHive);
    }
}

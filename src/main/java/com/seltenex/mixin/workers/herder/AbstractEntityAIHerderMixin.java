/*
 * Hooks three points of the shared herder AI, and each hook defers to HerdingAndButcherHelper. The
 * butcher-chance hook lets the helper supply a replacement probability. The swing hook replaces
 * the original attack with one helper-sized hit when instant kills are enabled. The pickup hook
 * passes the items found in the pen to the helper before the original pickup runs. The shadowed
 * accessors give these hooks the animal multiplier, the butchering damage and the item search.
 */
package com.seltenex.mixin.workers.herder;

import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.jobs.AbstractJob;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIInteract;
import com.minecolonies.core.entity.ai.workers.production.herders.AbstractEntityAIHerder;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;

/**
 * Shared herder mixin for custom butcher chance, instant-kill swings and pen loot pickup.
 */
@Mixin(value = AbstractEntityAIHerder.class, remap = false)
public abstract class AbstractEntityAIHerderMixin<J extends AbstractJob<?, J>, B extends AbstractBuilding> extends AbstractEntityAIInteract<J, B>
{
    protected AbstractEntityAIHerderMixin(@NotNull final J job)
    {
        super(job);
    }

    @Shadow public abstract int getMaxAnimalMultiplier();
    @Shadow public abstract double getButcheringAttackDamage();
    @Shadow public abstract java.util.List<? extends net.minecraft.world.entity.item.ItemEntity> searchForItemsInArea();

    @Inject(method = "chanceToButcher", at = @At("HEAD"), cancellable = true)
    private void selteNex$onChanceToButcher(final java.util.List<? extends net.minecraft.world.entity.animal.Animal> allAnimals,
        final org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable<Double> cir)
    {
        // A null result means the helper has no value to give, so the hook returns without setting
        // one and the original chanceToButcher computes the chance.
        final Double customChance = com.seltenex.workers.herder.HerdingAndButcherHelper.evaluateChanceToButcher(this.building, allAnimals, getMaxAnimalMultiplier());
        if (customChance != null)
        {
            cir.setReturnValue(customChance);
        }
    }

    @Inject(
        method = "butcherSwing",
        at = @At("HEAD"),
        cancellable = true
    )
    private void selteNex$onButcherSwing(final net.neoforged.neoforge.common.util.FakePlayer fakePlayer, final net.minecraft.world.entity.animal.Animal animal,
        final org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci)
    {
        if (!com.seltenex.workers.herder.HerdingAndButcherHelper.isInstantButcherKillEnabled())
        {
            return;
        }

        // With the feature on but a missing player or animal, the hook returns early and the
        // original swing runs instead.
        if (fakePlayer == null || animal == null)
        {
            return;
        }

        this.worker.swing(net.minecraft.world.InteractionHand.MAIN_HAND);

        // The damage source is built from the fake player, so the hit is attributed to that player
        // rather than to the citizen entity.
        final net.minecraft.world.damagesource.DamageSource ds = animal.level().damageSources().playerAttack(fakePlayer);
        animal.hurt(ds, com.seltenex.workers.herder.HerdingAndButcherHelper.computeButcherDamage(animal, getButcheringAttackDamage()));
        com.minecolonies.core.util.citizenutils.CitizenItemUtils.damageItemInHand(this.worker, net.minecraft.world.InteractionHand.MAIN_HAND, 1);

        // Cancelling skips the original swing, so each call applies only this one hit and one
        // point of wear to the held item.
        ci.cancel();
    }

    @Inject(method = "pickupItems", at = @At("HEAD"))
    private void selteNex$onPickupItems(final org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable<com.minecolonies.api.entity.ai.statemachine.states.IAIState> cir)
    {
        // This hook is not cancellable, so the original pickupItems still runs after the helper
        // has handled the items from the area search.
        com.seltenex.workers.herder.HerdingAndButcherHelper.collectPenItems(this.worker, searchForItemsInArea());
    }
}

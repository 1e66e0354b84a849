// Stand-in for the colony mod's EntityCitizen: a citizen's entity with its own AI (idle, or at work ticking
// its job's worker AI), player interaction and damage handling. Each server tick runs the citizen AI; every
// 20 ticks the citizen data updates.
package com.minecolonies.core.entity.citizen;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.IJob;
import com.minecolonies.api.colony.permissions.Action;
import com.minecolonies.api.entity.ai.ITickingStateAI;
import com.minecolonies.api.entity.ai.statemachine.states.CitizenAIState;
import com.minecolonies.api.entity.ai.statemachine.states.IState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.ITickRateStateMachine;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickRateStateMachine;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.util.constant.Constants;
import com.minecolonies.core.colony.CitizenData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class EntityCitizen extends AbstractEntityCitizen {
    public static final EntityType<EntityCitizen> CITIZEN =
            EntityType.create(ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, "citizen"), 0.6F, 1.8F);
    public static final int DATA_UPDATE_RATE = 20;

    private final ITickRateStateMachine<IState> citizenAI = new TickRateStateMachine<>(CitizenAIState.IDLE);

    public EntityCitizen(Level level) {
        super(CITIZEN, level);
        citizenAI.addTransition(new TickingTransition<>(CitizenAIState.IDLE, () -> workerAI() != null, () -> CitizenAIState.WORK, 1));
        citizenAI.addTransition(new TickingTransition<>(CitizenAIState.WORK, this::work));
    }

    /** The citizen's own AI; its state is what the citizen does besides its job's work. */
    public ITickRateStateMachine<IState> getCitizenAI() {
        return citizenAI;
    }

    @Nullable
    private ITickingStateAI workerAI() {
        final ICitizenData data = getCitizenData();
        final IJob<?> job = data == null || data.isAsleep() ? null : data.getJob();
        return job == null ? null : job.getWorkerAI();
    }

    /** At work: one tick of the job's worker AI; back to idle when there is none. */
    @Nullable
    private IState work() {
        final ITickingStateAI ai = workerAI();
        if (ai == null) {
            return CitizenAIState.IDLE;
        }
        ai.tick();
        return null;
    }

    @Override
    protected void customServerAiStep() {
        citizenAI.tick();
        final ICitizenData data = getCitizenData();
        if (data != null) {
            data.setWorking(citizenAI.getState() == CitizenAIState.WORK);
            if (tickCount % DATA_UPDATE_RATE == 0 && data instanceof CitizenData citizenData) {
                citizenData.update(DATA_UPDATE_RATE);
            }
        }
    }

    /** A player right-clicked the citizen. */
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        return directPlayerInteraction(player, hand);
    }

    /** Colony members talking to a citizen make it "recently interacted with"; others are ignored. */
    public InteractionResult directPlayerInteraction(Player player, InteractionHand hand) {
        final ICitizenData data = getCitizenData();
        if (data == null || !data.getColony().getPermissions().hasPermission(player, Action.ACCESS_HUTS)) {
            return InteractionResult.PASS;
        }
        if (!level().isClientSide() && data instanceof CitizenData citizenData) {
            citizenData.onInteractedWith();
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        return handleDamagePerformed(source, amount, source.getEntity());
    }

    /** Applies the damage; answers whether any was taken. */
    public boolean handleDamagePerformed(DamageSource damageSource, float damage, @Nullable Entity sourceEntity) {
        final boolean hurt = super.hurt(damageSource, damage);
        if (hurt && getCitizenData() != null) {
            getCitizenData().markDirty(0);
        }
        return hurt;
    }
}

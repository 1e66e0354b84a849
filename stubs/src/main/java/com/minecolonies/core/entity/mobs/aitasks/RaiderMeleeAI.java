// Stand-in for the colony mod's RaiderMeleeAI: a raider's melee combat: it attacks players and citizens at arm's length.
package com.minecolonies.core.entity.mobs.aitasks;

import com.minecolonies.api.entity.ai.combat.threat.IThreatTableEntity;
import com.minecolonies.api.entity.ai.statemachine.states.IState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.ITickRateStateMachine;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.mobs.AbstractEntityMinecoloniesMonster;
import com.minecolonies.core.entity.ai.combat.AttackMoveAI;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class RaiderMeleeAI<T extends AbstractEntityMinecoloniesMonster & IThreatTableEntity> extends AttackMoveAI<T> {
    public RaiderMeleeAI(T owner, ITickRateStateMachine<IState> stateMachine) {
        super(owner, stateMachine);
    }

    /** Players and citizens. */
    @Override
    public boolean isAttackableTarget(LivingEntity candidate) {
        return candidate instanceof Player || candidate instanceof AbstractEntityCitizen;
    }

    @Override
    protected double getAttackDistance() {
        return 2.0;
    }
}

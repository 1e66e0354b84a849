/*
 * Makes the health, hospital, beacon and damage-alert decisions for citizens. Each is gated by a
 * common citizen config switch and otherwise falls back to the passed-in value or a fixed rule.
 * evaluateIsHurt and isRecoveredFromInjury read the same absolute and ratio thresholds: a citizen
 * counts as hurt below either one and as recovered only at or above both, so the two states meet
 * with no gap. applyNearbyBeaconEffectsToCitizens spreads beacon effects to nearby citizens.
 * notifyColonyOnCitizenDamage messages colony managers, rate-limited per citizen through the
 * shared LAST_DAMAGE_ALERT_TICK map.
 */
package com.seltenex.common.health;

import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.util.MessageUtils;
import com.minecolonies.core.colony.jobs.AbstractJobGuard;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Centralizes citizen health/hospital and colony alert AI decisions.
 */
public final class CitizenHealthAndHospitalHelper
{
    /**
     * 200 game ticks, about ten seconds at 20 ticks per second.
     */
    private static final long DAMAGE_ALERT_COOLDOWN_TICKS = 200L;
    /**
     * Keyed by colony id and citizen id joined with a colon, holding the game time of the last
     * alert sent.
     */
    private static final Map<String, Long> LAST_DAMAGE_ALERT_TICK = new ConcurrentHashMap<>();

    private CitizenHealthAndHospitalHelper()
    {
    }

    /**
     * The checks run in order: the switch being off returns the vanilla flag, and a missing
     * entity, a guard job, or saturation at or below 6 each return false. Otherwise, health 8 of
     * 20 with an absolute threshold of 6 and a ratio of 0.5 fails 8 < 6 but meets 0.4 < 0.5, so
     * the citizen counts as hurt. maxHealth is clamped to at least 1 so the ratio cannot divide by
     * zero.
     */
    public static boolean evaluateIsHurt(final ICitizenData citizenData, final boolean vanillaIsHurt)
    {
        if (!SelteNexConfig.CITIZEN_COMMON.enableEnhancedHospitalAI.get())
        {
            return vanillaIsHurt;
        }

        if (citizenData == null || citizenData.getEntity().isEmpty())
        {
            return false;
        }

        if (citizenData.getJob() instanceof AbstractJobGuard)
        {
            return false;
        }

        if (citizenData.getSaturation() <= 6.0)
        {
            return false;
        }

        final AbstractEntityCitizen entity = citizenData.getEntity().get();
        final float health = entity.getHealth();
        final float maxHealth = Math.max(1F, entity.getMaxHealth());
        final double absThreshold = SelteNexConfig.CITIZEN_COMMON.seekDoctorAbsoluteHealth.get();
        final double ratioThreshold = SelteNexConfig.CITIZEN_COMMON.seekDoctorHealthRatio.get();
        return health < absThreshold || (health / maxHealth) < ratioThreshold;
    }

    /**
     * A null citizen counts as recovered. With the switch off, health must exceed 6. With it on,
     * health 12 of 20 against thresholds of 6 and 0.5 passes both checks.
     */
    public static boolean isRecoveredFromInjury(final EntityCitizen citizen)
    {
        if (citizen == null)
        {
            return true;
        }

        if (!SelteNexConfig.CITIZEN_COMMON.enableEnhancedHospitalAI.get())
        {
            return citizen.getHealth() > 6.0f;
        }

        final float health = citizen.getHealth();
        final float maxHealth = Math.max(1F, citizen.getMaxHealth());
        final double absThreshold = SelteNexConfig.CITIZEN_COMMON.seekDoctorAbsoluteHealth.get();
        final double ratioThreshold = SelteNexConfig.CITIZEN_COMMON.seekDoctorHealthRatio.get();
        return health >= absThreshold && (health / maxHealth) >= ratioThreshold;
    }

    /**
     * The configured wait is floored at 10, so 5 becomes 10 and 30 stays 30.
     */
    public static int getPatientSelfHealRandomBound(final int vanillaBound)
    {
        if (!SelteNexConfig.CITIZEN_COMMON.enableUnhandledPatientSelfHeal.get())
        {
            return vanillaBound;
        }

        return Math.max(10, SelteNexConfig.CITIZEN_COMMON.selfHealWaitSeconds.get());
    }

    /**
     * Runs only on the server with a primary effect present. Range is beaconLevel * 10 + 10,
     * giving 50 blocks at level 4, and duration is (9 + 2 * level) * 20, giving 340 ticks at level
     * 4. At level 4 or above, an identical secondary effect raises the primary's amplifier to 1, a
     * different one is added at amplifier 0, and a null one adds regeneration instead.
     */
    public static void applyNearbyBeaconEffectsToCitizens(
        final Level level,
        final BlockPos pos,
        final int beaconLevel,
        final Holder<MobEffect> primaryEffect,
        final Holder<MobEffect> secondaryEffect)
    {
        if (level == null || level.isClientSide() || primaryEffect == null)
        {
            return;
        }

        if (!SelteNexConfig.CITIZEN_COMMON.enableCitizenBeaconEffects.get())
        {
            return;
        }

        final double range = beaconLevel * 10 + 10;
        int amplifier = 0;
        if (beaconLevel >= 4 && Objects.equals(primaryEffect, secondaryEffect))
        {
            amplifier = 1;
        }
        final int durationTicks = (9 + beaconLevel * 2) * 20;

        // Inflating by the range and then stretching upward by the level height reaches citizens
        // high above the beacon.
        final AABB box = new AABB(pos).inflate(range).expandTowards(0.0D, level.getHeight(), 0.0D);
        final List<AbstractEntityCitizen> citizens = level.getEntitiesOfClass(AbstractEntityCitizen.class, box);
        for (final AbstractEntityCitizen citizen : citizens)
        {
            citizen.addEffect(new MobEffectInstance(primaryEffect, durationTicks, amplifier, true, true));
            if (beaconLevel >= 4 && !Objects.equals(primaryEffect, secondaryEffect) && secondaryEffect != null)
            {
                citizen.addEffect(new MobEffectInstance(secondaryEffect, durationTicks, 0, true, true));
            }
            else if (beaconLevel >= 4 && secondaryEffect == null)
            {
                citizen.addEffect(new MobEffectInstance(MobEffects.REGENERATION, durationTicks, 0, true, true));
            }
        }
    }

    /**
     * Skips client-side calls, damage below 1, a disabled switch, guards, and citizens with no
     * data or colony. An alert at tick 1000 blocks further alerts until tick 1200. The cause shown
     * is the attacker's display name, or the damage message id when there is no attacker entity.
     */
    public static void notifyColonyOnCitizenDamage(
        final EntityCitizen citizen,
        final DamageSource damageSource,
        final float damage)
    {
        if (citizen == null || citizen.level().isClientSide() || damage < 1.0f)
        {
            return;
        }

        if (!SelteNexConfig.CITIZEN_COMMON.alertOnCitizenDamage.get())
        {
            return;
        }

        final ICitizenData data = citizen.getCitizenData();
        if (data == null || data.getJob() instanceof AbstractJobGuard)
        {
            return;
        }

        final IColony colony = data.getColony();
        if (colony == null)
        {
            return;
        }

        final String key = colony.getID() + ":" + data.getId();
        final long now = citizen.level().getGameTime();
        final Long lastTick = LAST_DAMAGE_ALERT_TICK.get(key);
        if (lastTick != null && (now - lastTick) < DAMAGE_ALERT_COOLDOWN_TICKS)
        {
            return;
        }

        // The tick is stored before the message is built, so hits arriving inside the cooldown are
        // dropped.
        LAST_DAMAGE_ALERT_TICK.put(key, now);
        final Entity attacker = damageSource.getEntity();
        final String causeName = attacker != null ? attacker.getDisplayName().getString() : damageSource.getMsgId();
        final BlockPos pos = citizen.blockPosition();
        MessageUtils.format(
                "seltenex.message.citizen_hurt_alert",
                data.getName(),
                causeName,
                pos.getX(),
                pos.getY(),
                pos.getZ())
            .withPriority(MessageUtils.MessagePriority.DANGER)
            .sendTo(colony)
            .forManagers();
    }

}

// Stand-in for Minecraft's Bee: an animal bound to a hive that gathers nectar from flowers and brings it home,
// turns angry at whoever hurts it, and dies some time after it stung.
package net.minecraft.world.entity.animal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class Bee extends Animal {
    /** Ticks under water after which a bee starts to drown. */
    private static final int MAX_UNDERWATER_TICKS = 20;
    /** Ticks after its sting at which a bee dies. */
    private static final int TICKS_UNTIL_STING_DEATH = 1200;
    /** Ticks a bee stays angry after being hurt. */
    private static final int ANGER_TICKS = 400;
    /** Beyond this many blocks a position is too far for the bee. */
    private static final int TOO_FAR_DISTANCE = 32;

    @Nullable
    BlockPos hivePos;
    int ticksWithoutNectarSinceExitingHive;
    private int underWaterTicks;
    private int timeSinceSting;
    private boolean hasNectar;
    private boolean hasStung;
    private int remainingPersistentAngerTime;
    @Nullable
    private BlockPos savedFlowerPos;
    private final List<BlockPos> blacklistedHives = new ArrayList<>();

    public Bee(EntityType<? extends Bee> type, Level level) {
        super(type, level);
    }

    /** The bee's own step: drowning under water, dying after a sting, counting time without nectar, calming down. */
    @Override
    protected void customServerAiStep() {
        if (isInWaterOrBubble()) {
            if (++underWaterTicks >= MAX_UNDERWATER_TICKS) {
                hurt(level().damageSources().drown(), 1.0F);
            }
        } else {
            underWaterTicks = 0;
        }
        if (hasStung() && ++timeSinceSting >= TICKS_UNTIL_STING_DEATH) {
            hurt(level().damageSources().generic(), getHealth());
        }
        if (!hasNectar) {
            ticksWithoutNectarSinceExitingHive++;
        }
        if (remainingPersistentAngerTime > 0 && --remainingPersistentAngerTime == 0) {
            stopBeingAngry();
        }
    }

    /** A bee hurt by a living attacker turns angry at it. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (!super.hurt(source, amount)) {
            return false;
        }
        if (source.getEntity() instanceof LivingEntity attacker) {
            setTarget(attacker);
            remainingPersistentAngerTime = ANGER_TICKS;
        }
        return true;
    }

    /** A sting: the bee calms down and is marked as having stung. */
    @Override
    public boolean doHurtTarget(Entity target) {
        final boolean hurt = super.doHurtTarget(target);
        if (hurt) {
            setHasStung(true);
            stopBeingAngry();
        }
        return hurt;
    }

    /** Back home when it carries nectar, in rain or at night; never while angry. */
    boolean wantsToEnterHive() {
        return hivePos != null && !isAngry() && (hasNectar || level().isRaining() || !level().isDay());
    }

    public boolean isHiveValid() {
        return hivePos != null && level().getBlockEntity(hivePos) instanceof BeehiveBlockEntity;
    }

    public boolean isTooFarAway(BlockPos pos) {
        return blockPosition().distSqr(pos) > (double) TOO_FAR_DISTANCE * TOO_FAR_DISTANCE;
    }

    /** Flies toward pos: to a point at most 10 blocks along the way, scattered by up to 2 blocks. */
    public void pathfindRandomlyTowards(BlockPos pos) {
        final Vec3 toTarget = Vec3.atBottomCenterOf(pos).subtract(position());
        final double distance = toTarget.length();
        final Vec3 step = distance > 10.0 ? toTarget.scale(10.0 / distance) : toTarget;
        getNavigation().moveTo(getX() + step.x + getRandom().nextInt(5) - 2, getY() + step.y,
                getZ() + step.z + getRandom().nextInt(5) - 2, 1.0);
    }

    @Nullable
    public BlockPos getHivePos() {
        return hivePos;
    }

    public void setHivePos(@Nullable BlockPos hivePos) {
        this.hivePos = hivePos;
    }

    /** Hives the bee gave up on. */
    public List<BlockPos> getBlacklistedHives() {
        return blacklistedHives;
    }

    public boolean isAngry() {
        return remainingPersistentAngerTime > 0;
    }

    public void stopBeingAngry() {
        remainingPersistentAngerTime = 0;
        setTarget(null);
        setLastHurtByMob(null);
    }

    public boolean hasNectar() {
        return hasNectar;
    }

    private void setHasNectar(boolean hasNectar) {
        this.hasNectar = hasNectar;
    }

    public boolean hasStung() {
        return hasStung;
    }

    private void setHasStung(boolean hasStung) {
        this.hasStung = hasStung;
    }

    @Nullable
    public BlockPos getSavedFlowerPos() {
        return savedFlowerPos;
    }

    public void setSavedFlowerPos(@Nullable BlockPos savedFlowerPos) {
        this.savedFlowerPos = savedFlowerPos;
    }

    public void resetTicksWithoutNectarSinceExitingHive() {
        ticksWithoutNectarSinceExitingHive = 0;
    }

    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putBoolean("HasNectar", hasNectar);
        tag.putBoolean("HasStung", hasStung);
        tag.putInt("TicksSincePollination", ticksWithoutNectarSinceExitingHive);
    }

    public void readAdditionalSaveData(CompoundTag tag) {
        setHasNectar(tag.getBoolean("HasNectar"));
        setHasStung(tag.getBoolean("HasStung"));
        ticksWithoutNectarSinceExitingHive = tag.getInt("TicksSincePollination");
    }
}

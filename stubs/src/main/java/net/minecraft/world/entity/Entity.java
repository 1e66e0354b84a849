// Stand-in for Minecraft's Entity: id, level, position, motion, box, riding, removal and persistent data.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean onGround;
    private boolean shiftKeyDown;
    private boolean invisible;
    @Nullable
    private RemovalReason removalReason;
    @Nullable
    private Component customName;
    @Nullable
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private int remainingFireTicks;
    private CompoundTag persistentData;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /**
     * Only the tick counter advances here, unlike Minecraft, whose tick also runs the base tick
     * with its fire, fluid and portal updates.
     */
    public void tick() {
        tickCount++;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public int getBlockX() {
        return (int) Math.floor(position.x);
    }

    public int getBlockY() {
        return (int) Math.floor(position.y);
    }

    public int getBlockZ() {
        return (int) Math.floor(position.z);
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void moveTo(double x, double y, double z, float yaw, float pitch) {
        setPos(x, y, z);
        this.yRot = yaw;
        this.xRot = pitch;
    }

    public void moveTo(Vec3 pos) {
        setPos(pos);
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public float getEyeHeight() {
        return getBbHeight() * 0.85F;
    }

    public AABB getBoundingBox() {
        final double half = getBbWidth() / 2.0;
        return new AABB(position.x - half, position.y, position.z - half, position.x + half, position.y + getBbHeight(), position.z + half);
    }

    public Vec3 getEyePosition() {
        return new Vec3(position.x, position.y + getEyeHeight(), position.z);
    }

    /**
     * The partial tick is ignored here, unlike Minecraft, which interpolates between the previous
     * and the current position.
     */
    public Vec3 getEyePosition(float partialTick) {
        return getEyePosition();
    }

    /** The unit vector the entity looks along, from its pitch and yaw. */
    public Vec3 getViewVector(float partialTick) {
        final double pitch = Math.toRadians(xRot);
        final double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(x, y, z);
    }

    public double distanceToSqr(Vec3 pos) {
        return position.distanceToSqr(pos);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position());
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    @Nullable
    public RemovalReason getRemovalReason() {
        return removalReason;
    }

    public void remove(RemovalReason reason) {
        this.removalReason = reason;
        stopRiding();
        if (level != null) {
            level.removeEntity(this);
        }
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public Component getName() {
        return customName != null ? customName : type.getDescription();
    }

    public Component getDisplayName() {
        return getName();
    }

    @Nullable
    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(@Nullable Component name) {
        this.customName = name;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    @Nullable
    public Entity getVehicle() {
        return vehicle;
    }

    public List<Entity> getPassengers() {
        return passengers;
    }

    /**
     * Always succeeds here, unlike Minecraft, which refuses riding itself, the same vehicle again,
     * or a vehicle that cannot take the passenger.
     */
    public boolean startRiding(Entity target) {
        stopRiding();
        this.vehicle = target;
        target.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    /**
     * Only the fluid at the block position counts here, unlike Minecraft, which uses a flag its
     * tick updates from the fluid touching the bounding box.
     */
    public boolean isInWater() {
        return level != null && level.getFluidState(blockPosition()).is(FluidTags.WATER);
    }

    /**
     * Bubble columns are not counted here, unlike Minecraft.
     */
    public boolean isInWaterOrBubble() {
        return isInWater();
    }

    public boolean isInLava() {
        return level != null && level.getFluidState(blockPosition()).is(FluidTags.LAVA);
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public void clearFire() {
        this.remainingFireTicks = 0;
    }

    /** NeoForge's per-entity data that survives saves. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    /**
     * Sounds play at the block position in the neutral source even for silent entities, unlike
     * Minecraft, which skips silent entities and plays at the exact position in the entity's own
     * sound source.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (level != null) {
            level.playSound(null, blockPosition(), sound, net.minecraft.sounds.SoundSource.NEUTRAL, volume, pitch);
        }
    }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getName().getString() + " #" + id + " at " + position + "]";
    }

    private java.util.UUID uuid = java.util.UUID.randomUUID();

    public java.util.UUID getUUID() {
        return uuid;
    }

    public void setUUID(java.util.UUID uuid) {
        this.uuid = uuid;
    }
}

// Stand-in for Minecraft's LivingEntity: health, damage, effects, held items and arm swings.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private float health;
    /**
     * A plain field here, unlike Minecraft, where maximum health comes from the max health
     * attribute.
     */
    private float maxHealth = 20.0F;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    @Nullable
    private LivingEntity lastHurtByMob;
    @Nullable
    private DamageSource lastDamageSource;
    private boolean baby;
    public boolean swinging;
    @Nullable
    public InteractionHand swingingArm;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = maxHealth;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public void setMaxHealth(float maxHealth) {
        this.maxHealth = maxHealth;
    }

    public void heal(float amount) {
        if (health > 0.0F) {
            setHealth(health + amount);
        }
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    /** Takes the damage; answers whether any was taken. */
    public boolean hurt(DamageSource source, float amount) {
        if (isDeadOrDying() || amount <= 0.0F) {
            return false;
        }
        this.lastDamageSource = source;
        if (source.getEntity() instanceof LivingEntity attacker) {
            this.lastHurtByMob = attacker;
        }
        setHealth(health - amount);
        return true;
    }

    @Nullable
    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public void setLastHurtByMob(@Nullable LivingEntity attacker) {
        this.lastHurtByMob = attacker;
    }

    @Nullable
    public DamageSource getLastDamageSource() {
        return lastDamageSource;
    }

    /**
     * Any effect already held for the same holder is replaced and the answer is always true,
     * unlike Minecraft, which merges with an existing effect and can refuse one.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return effects.remove(effect) != null;
    }

    public java.util.Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public ItemStack getOffhandItem() {
        return offHand;
    }

    /** The hand of the last swing, the main hand when it never swung. */
    public InteractionHand getUsedItemHand() {
        return swingingArm != null ? swingingArm : InteractionHand.MAIN_HAND;
    }

    public RandomSource getRandom() {
        return level() != null ? level().getRandom() : RandomSource.create();
    }

    public void swing(InteractionHand hand) {
        this.swinging = true;
        this.swingingArm = hand;
    }

    public boolean isBaby() {
        return baby;
    }

    public void setBaby(boolean baby) {
        this.baby = baby;
    }

    public boolean onClimbable() {
        return level() != null && level().getBlockState(blockPosition()).is(BlockTags.CLIMBABLE);
    }

    /** Whether nothing solid stands on the straight line between the two eyes. */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) {
            return false;
        }
        final net.minecraft.world.phys.Vec3 from = getEyePosition();
        final net.minecraft.world.phys.Vec3 to = other.getEyePosition();
        final double distance = from.distanceTo(to);
        for (double step = 0.5; step < distance; step += 0.5) {
            final net.minecraft.world.phys.Vec3 point = from.add(to.subtract(from).scale(step / distance));
            if (level().getBlockState(net.minecraft.core.BlockPos.containing(point)).blocksMotion()) {
                return false;
            }
        }
        return true;
    }
}

// Stand-in for Minecraft's Mob: navigation, target and the server-side AI step.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    protected PathNavigation navigation;
    @Nullable
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = createNavigation(level);
    }

    protected PathNavigation createNavigation(Level level) {
        return new PathNavigation(this, level);
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    @Nullable
    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(@Nullable LivingEntity target) {
        this.target = target;
    }

    /** One server tick of the mob's own AI; subclasses add their logic. */
    protected void customServerAiStep() {
    }

    @Override
    public void tick() {
        super.tick();
        if (level() != null && !level().isClientSide()) {
            navigation.tick();
            customServerAiStep();
        }
    }
}

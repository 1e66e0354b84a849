// Stand-in for Minecraft's Mob: navigation, target, the server-side AI step, move and look controls, goals
// and path type maluses.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;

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

    private final Map<PathType, Float> pathfindingMalus = new EnumMap<>(PathType.class);
    private final MoveControl moveControl = new MoveControl(this);
    private final LookControl lookControl = new LookControl(this);
    private final GoalSelector goalSelector = new GoalSelector();

    public MoveControl getMoveControl() {
        return moveControl;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public GoalSelector getGoalSelector() {
        return goalSelector;
    }

    /** The malus of the path type for this mob: the one set, else the type's default. */
    public float getPathfindingMalus(PathType type) {
        final Float malus = pathfindingMalus.get(type);
        return malus != null ? malus : type.getMalus();
    }

    public void setPathfindingMalus(PathType type, float malus) {
        pathfindingMalus.put(type, malus);
    }

    /** A melee hit for 2 points of mob attack damage; answers whether the target took it. */
    public boolean doHurtTarget(Entity target) {
        return target instanceof LivingEntity living && living.hurt(level().damageSources().mobAttack(this), 2.0F);
    }
}

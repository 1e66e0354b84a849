/*
 * Adds three after-the-fact corrections to the colony NPC navigator, each handing the real work to
 * a shared stuck-and-rescue helper. When ladder handling returns false, the wanted height may be
 * replaced and pushed into the entity's move control. Right after the entity stops riding during
 * path following, it is centred on the next path node. When the original stuck check answers no, a
 * per-entity movement tracker can still turn that answer into yes. The shadowed wantedPosition and
 * currentNode must match the target's private members.
 */
package com.seltenex.mixin.common.navigation;

import com.seltenex.common.navigation.NavigationStuckAndRescueHelper;
import com.minecolonies.api.util.Vec3Mutable;
import com.minecolonies.core.entity.pathfinding.PathPointExtended;
import com.minecolonies.core.entity.pathfinding.navigation.AbstractAdvancedPathNavigate;
import com.minecolonies.core.entity.pathfinding.navigation.MinecoloniesAdvancedPathNavigate;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MinecoloniesAdvancedPathNavigate.class, remap = false)
public abstract class MinecoloniesAdvancedPathNavigateMixin extends AbstractAdvancedPathNavigate
{
    @Shadow
    private Vec3Mutable wantedPosition;

    /**
     * Exists only because the abstract superclass has no no-argument constructor, so the class
     * would not compile without an explicit super call.
     */
    protected MinecoloniesAdvancedPathNavigateMixin(@NotNull final Mob entity, final Level world)
    {
        super(entity, world);
    }

    /**
     * The body is only a placeholder; at runtime calls resolve to the target's own currentNode
     * method.
     */
    @Shadow(remap = false)
    private PathPointExtended currentNode()
    {
        return null;
    }

    // Corrects the NPC's wanted height while it climbs a ladder
    @Inject(method = "handleLadders", at = @At("RETURN"), remap = false)
    private void selteNex$onHandlePathPointOnLadderReturn(final CallbackInfoReturnable<Boolean> cir)
    {
        final PathPointExtended pEx = currentNode();
        // Without an entity, a current node or a non-empty wanted position there is no base height
        // to correct, so nothing is done.
        if(this.ourEntity == null || pEx == null || this.wantedPosition == null || this.wantedPosition.empty())
        {
            return;
        }

        final Direction facing = pEx.getLadderFacing();
        if(facing == null || facing == Direction.DOWN || Boolean.TRUE.equals(cir.getReturnValue()))
        {
            return;
        }

        // The helper receives the current wanted Y and returns the Y to use.
        final double correctedY = NavigationStuckAndRescueHelper.correctClimbWantedYAndImpulse(
            this.ourEntity,
            facing,
            this.wantedPosition.getY());
        // Only a Y that differs from the stored one updates both the navigator's wantedPosition
        // and the move control, which keeps the two in agreement. X and Z are reused unchanged,
        // and the move control gets a speed factor of 0.3.
        if(correctedY != this.wantedPosition.getY())
        {
            this.wantedPosition.set(this.wantedPosition.getX(), correctedY, this.wantedPosition.getZ());
            this.ourEntity.getMoveControl().setWantedPosition(
                this.wantedPosition.getX(),
                correctedY,
                this.wantedPosition.getZ(),
                0.3D
            );
        }
    }

    // Centres the NPC on the next path node when it leaves the rail
    @Inject(
        method = "followThePath",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Mob;stopRiding()V", shift = At.Shift.AFTER, remap = true)
    )
    private void selteNex$onAfterRailDismount(CallbackInfo ci)
    {
        // A missing or finished path has no next node to centre on.
        if(this.ourEntity == null || this.path == null || this.path.isDone())
        {
            return;
        }

        final int curNode = this.path.getNextNodeIndex();
        // Guards the index at both ends of the node list before getNode reads it.
        if(curNode < 0 || curNode >= this.path.getNodeCount())
        {
            return;
        }

        final Node node = this.path.getNode(curNode);
        NavigationStuckAndRescueHelper.centerEntityOnRailExit(this.ourEntity, node.x, node.y, node.z);
    }

    // Treats the NPC as stuck once the tracker has built up 120 or more ticks without real progress
    @Inject(method = "isStuck", at = @At("RETURN"), cancellable = true, remap = false)
    private void selteNex$onIsStuck(CallbackInfoReturnable<Boolean> cir)
    {
        // A stuck answer from the original check is kept as it is; this hook can only turn false
        // into true.
        if(cir.getReturnValueZ() || this.ourEntity == null)
        {
            return;
        }

        final NavigationStuckAndRescueHelper.CitizenMovementTracker tracker =
            NavigationStuckAndRescueHelper.getTracker(this.ourEntity.getId());
        // The tracker is looked up by entity id and may be absent, in which case the original
        // false stands.
        if(tracker != null && tracker.getRealStalledTicks() >= 120)
        {
            cir.setReturnValue(true);
        }
    }
}

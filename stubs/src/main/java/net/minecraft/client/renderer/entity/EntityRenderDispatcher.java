// Stand-in for the host's EntityRenderDispatcher: renders an entity at its camera-relative position, posting the
// living-entity render event for living ones, and holds the camera's orientation.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Quaternionf cameraOrientation = new Quaternionf();

    public Quaternionf cameraOrientation() {
        return cameraOrientation;
    }

    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTick,
                                          PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        if (entity instanceof LivingEntity living) {
            NeoForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(living, poseStack, buffers, packedLight));
        }
        poseStack.popPose();
    }
}

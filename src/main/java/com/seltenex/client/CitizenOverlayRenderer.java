package com.seltenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.seltenex.client.debug.ClientDebugCache;
import com.seltenex.client.voice.ClientSpeechBubbleCache;
import com.seltenex.common.debug.CitizenDebugSnapshot;
import com.seltenex.config.SelteNexConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLivingEvent;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

/**
 * Draws floating text above citizens: the active speech bubble (name, job and line in the bubble's
 * accent colour, faded by its alpha) and, while the debug cache holds data, the snapshot lines of
 * the layers that are on.
 */
@EventBusSubscriber(modid = "seltenex", value = Dist.CLIENT)
public final class CitizenOverlayRenderer {

    /** Blocks above the top of the entity's bounding box where the lowest line sits. */
    private static final double HEIGHT_ABOVE_HEAD = 0.5D;
    /** World units per font pixel, as for name tags. */
    private static final float TEXT_SCALE = 0.025F;
    private static final int DEBUG_COLOR = 0xFFFFFFFF;

    private record Line(@NotNull String text, int color) {
    }

    private CitizenOverlayRenderer() {
    }

    @SubscribeEvent
    public static void onRenderLiving(@NotNull final RenderLivingEvent.Post<?, ?> event) {
        final LivingEntity entity = event.getEntity();
        final List<Line> lines = new ArrayList<>();

        if (SelteNexConfig.CITIZEN_COMMON.enableFloatingSpeechBubbles.get()) {
            final ClientSpeechBubbleCache.SpeechBubbleEntry bubble = ClientSpeechBubbleCache.getActiveBubble(entity.getId());
            if (bubble != null) {
                // A zero alpha byte (before the start or at the very end of the fade) draws nothing.
                final int alpha = (int) (bubble.computeAlpha(System.currentTimeMillis()) * 255.0F);
                if (alpha > 0) {
                    final int color = (alpha << 24) | (bubble.accentColorRgb() & 0xFFFFFF);
                    lines.add(new Line(bubble.citizenName() + " (" + bubble.jobName() + ")", color));
                    lines.add(new Line(bubble.text(), color));
                }
            }
        }

        if (SelteNexConfig.CITIZEN_COMMON.enableVisualDebugger.get()) {
            // Null while the cache is inactive (cleared or timed out) or the citizen is not watched.
            final CitizenDebugSnapshot snapshot = ClientDebugCache.getByEntityId(entity.getId());
            if (snapshot != null) {
                if (ClientDebugCache.isShowActions()) {
                    lines.add(new Line("AI: " + snapshot.citizenAiState() + " / " + snapshot.workerAiState(), DEBUG_COLOR));
                }
                if (ClientDebugCache.isShowStats()) {
                    lines.add(new Line(String.format(Locale.ROOT, "HP %.1f/%.1f  Sat %.1f  Happy %.1f",
                            snapshot.health(), snapshot.maxHealth(), snapshot.saturation(), snapshot.happiness()), DEBUG_COLOR));
                }
                if (ClientDebugCache.isShowPathfinding()) {
                    lines.add(new Line(String.format(Locale.ROOT, "Path %s  dist %.1f  stalled %dt  nodes %d",
                            snapshot.pathStatus(), snapshot.distanceToTarget(), snapshot.realStalledTicks(),
                            snapshot.pathNodes().size()), DEBUG_COLOR));
                }
            }
        }

        if (lines.isEmpty()) {
            return;
        }

        final Minecraft minecraft = Minecraft.getInstance();
        final Font font = minecraft.font;
        final PoseStack poseStack = event.getPoseStack();
        poseStack.pushPose();
        poseStack.translate(0.0D, entity.getBbHeight() + HEIGHT_ABOVE_HEAD, 0.0D);
        // Face the camera; the negative y scale turns the font's downward y axis upwards.
        poseStack.mulPose(minecraft.getEntityRenderDispatcher().cameraOrientation());
        poseStack.scale(TEXT_SCALE, -TEXT_SCALE, TEXT_SCALE);
        final Matrix4f pose = poseStack.last().pose();
        // The block of lines ends at the anchor, so the first line is the highest.
        float y = -lines.size() * font.lineHeight;
        for (final Line line : lines) {
            font.drawInBatch(line.text(), -font.width(line.text()) / 2.0F, y, line.color(), false, pose,
                    event.getMultiBufferSource(), Font.DisplayMode.NORMAL, 0, event.getPackedLight());
            y += font.lineHeight;
        }
        poseStack.popPose();
    }
}

package com.seltenex.testsupport;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.mojang.blaze3d.vertex.PoseStack;
import com.seltenex.client.voice.ClientSpeechBubbleCache;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

/** A debug world shown by the integrated client (no speech bubbles yet), rendered from a camera at 0,0,0. */
public final class OverlayWorld {
    public final DebugWorld debug = new DebugWorld();

    public OverlayWorld() {
        ClientSpeechBubbleCache.clear();
        Minecraft.getInstance().level = new ClientLevel(debug.world.level);
    }

    /** Renders each entity of the client level once; what was drawn over each, by entity id (only those with text). */
    public Map<Integer, List<Font.Drawn>> frame() {
        final Minecraft minecraft = Minecraft.getInstance();
        final Map<Integer, List<Font.Drawn>> drawn = new TreeMap<>();
        for (final Entity entity : minecraft.level.getAllEntities()) {
            minecraft.font.clearDrawn();
            minecraft.getEntityRenderDispatcher().render(entity, entity.getX(), entity.getY(), entity.getZ(), 0.0F, 1.0F,
                    new PoseStack(), minecraft.renderBuffers().bufferSource(), 0xF000F0);
            if (!minecraft.font.getDrawn().isEmpty()) {
                drawn.put(entity.getId(), List.copyOf(minecraft.font.getDrawn()));
            }
        }
        return drawn;
    }

    /** The texts drawn over the entity in a new frame, top to bottom (empty when none). */
    public List<String> texts(Entity entity) {
        return frame().getOrDefault(entity.getId(), List.of()).stream().map(Font.Drawn::text).toList();
    }
}

// Stand-in for Minecraft's client singleton: the client level and the sound manager of the integrated client.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    /**
     * Built eagerly without arguments; Minecraft's instance is made once at startup from the game
     * configuration.
     */
    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable
    public ClientLevel level;
    private final SoundManager soundManager = new SoundManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public final Font font = new Font();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    private final RenderBuffers renderBuffers = new RenderBuffers();

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }
}

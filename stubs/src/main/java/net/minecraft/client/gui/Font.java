// Stand-in for the host's Font: a fixed-width font that records each text it draws, for a run to read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Font {
    public final int lineHeight = 9;
    private final List<Drawn> drawn = new ArrayList<>();

    /** Every glyph is 6 pixels wide. */
    public int width(String text) {
        return text.length() * 6;
    }

    /** Records the text, its colour (ARGB) and where the pose puts its start; the x after it. */
    public int drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
                           MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        drawn.add(new Drawn(text, color, pose.transformPosition(x, y, 0.0F, new Vector3f())));
        return (int) x + width(text);
    }

    /** What was drawn since the last clear, in order. */
    public List<Drawn> getDrawn() {
        return drawn;
    }

    public void clearDrawn() {
        drawn.clear();
    }

    public record Drawn(String text, int color, Vector3f at) {
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}

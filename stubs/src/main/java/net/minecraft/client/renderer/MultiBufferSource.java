// Stand-in for the host's MultiBufferSource: the vertex buffers a frame draws into (passed through only).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}

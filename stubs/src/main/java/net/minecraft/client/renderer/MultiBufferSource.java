// Stand-in for the host's MultiBufferSource: the vertex buffers a frame draws into (passed through only).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    /** The buffers that draw when their batch ends; the client's own comes from its render buffers. */
    class BufferSource implements MultiBufferSource {
        protected BufferSource() {
        }
    }
}

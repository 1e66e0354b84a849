// Stand-in for NeoForge's payload context: enqueueWork runs the task on the (integrated) client thread.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

public interface IPayloadContext {
    CompletableFuture<Void> enqueueWork(Runnable task);
}

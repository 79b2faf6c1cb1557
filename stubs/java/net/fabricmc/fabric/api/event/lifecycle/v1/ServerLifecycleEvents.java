// Stand-in for Fabric API's ServerLifecycleEvents: a server starting, and a data-pack reload ending.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Holds only two of Fabric's server lifecycle events; SERVER_STARTED, SERVER_STOPPING and others
 * are absent.
 */
public final class ServerLifecycleEvents {

    public static final Event<ServerStarting> SERVER_STARTING = new Event<>(listeners -> server ->
            listeners.forEach(listener -> listener.onServerStarting(server)));

    public static final Event<EndDataPackReload> END_DATA_PACK_RELOAD = new Event<>(listeners -> (server, resources, success) ->
            listeners.forEach(listener -> listener.endDataPackReload(server, resources, success)));

    public interface ServerStarting {
        void onServerStarting(MinecraftServer server);
    }

    public interface EndDataPackReload {
        void endDataPackReload(MinecraftServer server, ResourceManager resourceManager, boolean success);
    }
}

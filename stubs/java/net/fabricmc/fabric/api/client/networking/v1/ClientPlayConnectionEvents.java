// Stand-in for Fabric API's ClientPlayConnectionEvents: the client leaving the game; the client's connection stands for its handler.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class ClientPlayConnectionEvents {

    public static final Event<Disconnect> DISCONNECT = new Event<>(listeners -> (handler, client) ->
            listeners.forEach(listener -> listener.onPlayDisconnect(handler, client)));

    public interface Disconnect {
        void onPlayDisconnect(ServerGamePacketListenerImpl handler, Minecraft client);
    }
}

// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection. The console shows the sounds it carries; payloads reach the client when this player is the one at it.
package net.minecraft.server.network;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;

import standin.Console;

public class ServerGamePacketListenerImpl {

    private final ServerPlayer player;
    private Minecraft client;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public void connect(Minecraft client) {
        this.client = client;
    }

    public void disconnect() {
        if (client != null) client.disconnect();
        client = null;
    }

    public void send(ClientboundSoundPacket packet) {
        Console.show("sound", player.getScoreboardName(), packet.sound().value().location() + " pitch " + packet.pitch());
    }

    /** The payload crosses through its codec, whether or not a client is here to handle it. */
    public void send(CustomPacketPayload payload) {
        CustomPacketPayload received = PayloadTypeRegistry.clientboundPlay().transfer(payload);
        if (client != null) ClientPlayNetworking.receive(client, received);
    }

    /** Copies the inventory to the client's player, as the game's container sync does. */
    public void syncInventory() {
        if (client == null || client.player == null) return;
        Inventory inventory = client.player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            inventory.setItem(slot, player.getInventory().getItem(slot).copy());
        }
        inventory.selected = player.getInventory().selected;
    }
}

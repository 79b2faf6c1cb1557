// Stand-in for Minecraft's CommandSourceStack: who runs a command, a player or the console, at which permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionLevel;

import standin.Console;

public class CommandSourceStack {

    private final MinecraftServer server;
    private final ServerPlayer player;
    private final PermissionLevel level;

    /** A null player is the console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player, PermissionLevel level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    /** The stand-in has no permission mod, so the level decides, whatever the permission's id. */
    public boolean checkPermission(Identifier permission, PermissionLevel required) {
        return level.compareTo(required) >= 0;
    }

    /** Shows the message to the source and, when broadcast, to the other operators online. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        String text = message.get().getString();
        Console.show("feedback", getTextName(), text);
        if (!broadcastToAdmins) return;
        for (ServerPlayer op : server.getPlayerList().getPlayers()) {
            if (op != player && server.getPlayerList().isOp(op)) {
                Console.show("chat", op.getScoreboardName(), "[" + getTextName() + ": " + text + "]");
            }
        }
    }

    public void sendFailure(Component message) {
        Console.show("error", getTextName(), message.getString());
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public String getTextName() {
        return player == null ? "Server" : player.getScoreboardName();
    }
}

// Stand-in for Minecraft's Level: a world with its game clock; a server's level knows its server, a client's does not.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;

public class Level {

    private final MinecraftServer server;
    private long gameTime;

    public Level(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void tick() {
        gameTime++;
    }
}

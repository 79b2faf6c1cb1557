// Stand-in for Minecraft's MinecraftServer: an integrated server with one level under <world>, its players, commands, advancements and saved data, run tick by tick.
package net.minecraft.server;

import java.nio.file.Path;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {

    private final RegistryAccess registryAccess = new RegistryAccess();
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private ServerAdvancementManager advancements;
    private Commands commands;

    /** Loads the data packs, then starts. */
    public MinecraftServer(Path worldDir) {
        this.overworld = new ServerLevel(this, worldDir.resolve("data"));
        this.playerList = new PlayerList(this, worldDir.resolve("playerdata"));
        loadResources(new ResourceManager());
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
    }

    private void loadResources(ResourceManager resources) {
        advancements = new ServerAdvancementManager(resources);
        commands = new Commands(registryAccess);
    }

    /** As /reload: the data packs are read again and the command tree rebuilt. */
    public void reloadResources() {
        ResourceManager resources = new ResourceManager();
        loadResources(resources);
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(this, resources, true);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public Commands getCommands() {
        return commands;
    }

    /** The server has one thread, this one, so a task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }

    public void tickServer() {
        overworld.tick();
        playerList.getPlayers().forEach(player -> player.connection.syncInventory());
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Disconnects everyone and writes the changed saved data. */
    public void stopServer() {
        playerList.getPlayers().forEach(playerList::remove);
        overworld.getDataStorage().save();
    }
}

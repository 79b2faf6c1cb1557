// The stand-in game's launcher: starts the mods as Fabric Loader does, then plays one action a line on an integrated server and its client, each followed by a server and a client tick.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;

public final class Main {

    private final Path gameDir;
    private final Minecraft client = Minecraft.getInstance();
    private MinecraftServer server;

    /** Plays standard input on the game folder given (run/ by default), then saves and stops. */
    public static void main(String[] args) throws IOException {
        Main game = new Main(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (!game.run(line)) return;
        }
        game.server.stopServer();
    }

    /** Runs the mods' main and client entry points, once for the whole game, then starts the server. */
    public Main(Path gameDir) {
        this.gameDir = gameDir;
        FabricLoader loader = FabricLoader.getInstance();
        loader.setGameDir(gameDir);
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        startServer();
    }

    /** A server on <game>/world; after a stop this starts the same world again. */
    public void startServer() {
        server = new MinecraftServer(gameDir.resolve("world"));
    }

    public MinecraftServer server() {
        return server;
    }

    /** Plays one action, then ticks; false once the action stopped the server. A mistaken action shows an error. */
    public boolean run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) return true;
        try {
            if (!act(words)) {
                server.stopServer();
                return false;
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            Console.show("error", "game", words[0] + ": " + e.getMessage());
        }
        // One server tick and one client tick follow each action, not a clock of 20 ticks a second
        // as in the game.
        server.tickServer();
        client.tick();
        return true;
    }

    private boolean act(String[] words) {
        switch (words[0]) {
            case "join" -> {
                if (server.getPlayerList().getPlayerByName(words[1]) != null) throw new IllegalArgumentException(words[1] + " is already in");
                ServerPlayer player = new ServerPlayer(server.overworld(), words[1]);
                if (client.connection == null) client.connect(player.connection);
                server.getPlayerList().placeNewPlayer(player);
            }
            case "leave" -> server.getPlayerList().remove(player(words[1]));
            case "break" -> {
                ServerPlayer player = player(words[1]);
                // The event gets the player's own position, not the position of a broken block as
                // in the game.
                PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(player.level(), player, player.blockPosition(),
                        holder(BuiltInRegistries.BLOCK, words[2]).value().defaultBlockState(), null);
            }
            // A part that finds no room is not dropped at the player here, unlike the give
            // command, which drops it.
            case "give" -> player(words[1]).getInventory().add(new ItemStack(holder(BuiltInRegistries.ITEM, words[2]).value(),
                    words.length > 3 ? Integer.parseInt(words[3]) : 1));
            case "clear" -> {
                Inventory inventory = player(words[1]).getInventory();
                int stacks = 0;
                for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
                    if (!inventory.getItem(slot).isEmpty()) stacks++;
                    inventory.setItem(slot, ItemStack.EMPTY);
                }
                Console.show("clear", words[1], stacks + " stacks");
            }
            case "kill" -> {
                ServerPlayer player = player(words[1]);
                // The mob is created but never added to a level before it dies, unlike a mob
                // killed in the game.
                var mob = holder(BuiltInRegistries.ENTITY_TYPE, words[2]).value().create(player.level(), EntitySpawnReason.LOAD);
                ((LivingEntity) mob).die(new DamageSource(player));
            }
            case "die" -> player(words[1]).die(new DamageSource(null));
            case "goto" -> {
                ServerPlayer player = player(words[1]);
                int x = Integer.parseInt(words[2]);
                int z = Integer.parseInt(words[3]);
                ChunkPos chunk = new ChunkPos(new BlockPos(x, 64, z));
                player.serverLevel().setBiome(chunk, holder(server.registryAccess().lookupOrThrow(Registries.BIOME), words[4]));
                player.serverLevel().structureManager().setStructures(chunk, Arrays.stream(words, 5, words.length)
                        .map(id -> holder(server.registryAccess().lookupOrThrow(Registries.STRUCTURE), id).value()).toList());
                player.setPos(x, 64, z);
            }
            case "use" -> {
                ServerPlayer player = player(words[1]);
                ItemStack held = player.getInventory().getItem(player.getInventory().selected);
                if (!held.isEmpty()) held.getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
            }
            case "key" -> KeyMapping.click(Character.toUpperCase(words[1].charAt(0)));
            case "click" -> {
                String label = String.join(" ", Arrays.copyOfRange(words, 1, words.length));
                Button button = client.screen == null ? null : client.screen.children().stream()
                        .filter(b -> b.getMessage().getString().equals(label)).findFirst().orElse(null);
                if (button == null) throw new IllegalArgumentException("No button \"" + label + "\" on the screen");
                button.onPress();
                client.render();
            }
            case "op" -> server.getPlayerList().op(player(words[1]));
            case "run" -> {
                ServerPlayer player = words[1].equals("console") ? null : player(words[1]);
                boolean op = player == null || server.getPlayerList().isOp(player);
                server.getCommands().performCommand(new CommandSourceStack(server, player, op ? PermissionLevel.OWNERS : PermissionLevel.ALL),
                        String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
            }
            case "reload" -> server.reloadResources();
            // The entries that the event's listeners add are only printed here; in the game they
            // fill the tab.
            case "creative" -> CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).invoker().modifyOutput(item ->
                    Console.show("creative", "Tools & Utilities", BuiltInRegistries.ITEM.getKey(item) + " " + item.getName().getString()));
            // Data generation runs here inside a game session, while Fabric runs it in a launch of
            // its own.
            case "datagen" -> FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)
                    .forEach(entrypoint -> entrypoint.onInitializeDataGenerator(new FabricDataGenerator(gameDir.resolve("generated"))));
            case "tick" -> {
                for (int i = 1; i < (words.length > 1 ? Integer.parseInt(words[1]) : 1); i++) {
                    server.tickServer();
                    client.tick();
                }
            }
            case "stop" -> {
                return false;
            }
            default -> throw new IllegalArgumentException("unknown action");
        }
        return true;
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " is in");
        return player;
    }

    private static <T> Holder.Reference<T> holder(Registry<T> registry, String id) {
        return registry.get(Identifier.parse(id)).orElseThrow(() -> new IllegalArgumentException("unknown id " + id));
    }
}

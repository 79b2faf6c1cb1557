/*
 * Registers the /collection command tree and implements its subcommands. The subcommands reload
 * the config, reset a player's collection, open the book for oneself or for another player, and
 * show the top-points leaderboard. Each handler fetches the server-wide CollectionData, reads or
 * changes a player's PlayerCollectionData, and pushes the result to clients through
 * NetworkHandler. Every handler returns 1 when it finishes.
 */
package torterix.mc.collection_book.commands;

import torterix.mc.collection_book.config.CollectionBookConfig;
import torterix.mc.collection_book.data.CollectionData;
import torterix.mc.collection_book.data.PlayerCollectionData;
import torterix.mc.collection_book.network.LeaderboardEntry;
import torterix.mc.collection_book.network.NetworkHandler;
import torterix.mc.collection_book.rewards.RewardManager;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionLevel;

public class CollectionCommand {

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // reload and reset need the collection_book:command permission or gamemaster level.
            // open with a player argument has the same requirement. open with no argument and top
            // are available to any source.
            dispatcher.register(Commands.literal("collection")
                .then(Commands.literal("reload")
                    .requires(source -> source.checkPermission(Identifier.parse("collection_book:command"),
                        PermissionLevel.GAMEMASTERS))
                    .executes(CollectionCommand::runReload))
                .then(Commands.literal("reset")
                    .requires(source -> source.checkPermission(Identifier.parse("collection_book:command"),
                        PermissionLevel.GAMEMASTERS))
                    .then(Commands.argument("player", EntityArgument.player())
                        .executes(CollectionCommand::runReset)))
                .then(Commands.literal("open")
                    .executes(CollectionCommand::runOpenSelf)
                    .then(Commands.argument("player", EntityArgument.player())
                        .requires(source -> source.checkPermission(Identifier.parse("collection_book:command"),
                            PermissionLevel.GAMEMASTERS))
                        .executes(CollectionCommand::runOpenOther)))
                .then(Commands.literal("top")
                    .executes(CollectionCommand::runTop))
            );
        });
    }

    private static int runReload(CommandContext<CommandSourceStack> context) {
        // The reward cache is cleared after the config is reloaded. Passing true to sendSuccess
        // also broadcasts the message to other operators.
        CollectionBookConfig.load();
        RewardManager.clearCache();
        context.getSource().sendSuccess(() -> Component.translatable("command.collection_book.reload.success"), true);
        return 1;
    }

    private static int runReset(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        CollectionData data = CollectionData.get(context.getSource().getServer());
        
        PlayerCollectionData playerData = data.getPlayerData(target.getUUID());
        // markDirty flags the saved data as changed so the reset gets persisted. The cleared data
        // is then sent to the target so their client no longer shows the old discoveries.
        playerData.reset();
        data.markDirty();
        
        NetworkHandler.sendCollectionData(target, playerData);
        context.getSource().sendSuccess(() -> Component.translatable("command.collection_book.reset.success", target.getScoreboardName()), true);
        target.sendSystemMessage(Component.translatable("command.collection_book.reset.notify"));
        return 1;
    }

    private static int runOpenSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        NetworkHandler.sendOpenBook(player);
        return 1;
    }

    private static int runOpenOther(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The executing source must be a player, because the book opens on the admin's client and
        // not on the target's.
        ServerPlayer admin = context.getSource().getPlayerOrException();
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        
        CollectionData data = CollectionData.get(context.getSource().getServer());
        PlayerCollectionData targetData = data.getPlayerData(target.getUUID());
        
        // The target's data is sent to the admin before the open request, so the book opened next
        // shows the target's progress instead of the admin's own.
        NetworkHandler.sendCollectionData(admin, targetData);
        NetworkHandler.sendOpenBook(admin);
        admin.sendSystemMessage(Component.translatable("command.collection_book.inspect", target.getScoreboardName()));
        return 1;
    }

    private static int runTop(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        CollectionData data = CollectionData.get(source.getServer());
        int totalCollectibles = RewardManager.getTotalCollectibles();

        // Get all players, sort by points and keep the top 10
        var topPlayers = data.getAllPlayers().entrySet().stream()
            .sorted((e1, e2) -> Integer.compare(
                e2.getValue().getTotalPoints(),
                e1.getValue().getTotalPoints()
            ))
            .limit(10)
            .toList();

        if (topPlayers.isEmpty()) {
            source.sendSuccess(() -> Component.translatable("command.collection_book.leaderboard.empty"), false);
            return 1;
        }

        // Build leaderboard entries
        List<LeaderboardEntry> entries = new ArrayList<>();
        int rank = 1;
        for (var entry : topPlayers) {
            UUID uuid = entry.getKey();
            PlayerCollectionData pData = entry.getValue();

            // Try to get player name
            String playerName = uuid.toString().substring(0, 8);
            var onlinePlayer = source.getServer().getPlayerList().getPlayer(uuid);
            if (onlinePlayer != null) {
                playerName = onlinePlayer.getScoreboardName();
            }

            int points = pData.getTotalPoints();
            // The percentage is discovered over total times 100. For example, 30 of 200 gives
            // 15.0. It falls back to 0 when no collectibles are configured, which avoids dividing
            // by zero.
            float percentage = totalCollectibles == 0 ? 0 : ((float) pData.getTotalDiscovered() / totalCollectibles * 100f);

            // Ranks follow the sorted order from 1. Players with equal points still get
            // consecutive ranks.
            entries.add(new LeaderboardEntry(rank++, playerName, points, percentage));
        }

        // Send leaderboard to the executing player
        try {
            // getPlayerOrException throws when the source is not a player, such as the server
            // console. That case goes to the catch block, which prints the list as chat lines
            // instead of sending a leaderboard screen.
            ServerPlayer player = source.getPlayerOrException();
            NetworkHandler.sendLeaderboard(player, entries);
        } catch (CommandSyntaxException e) {
            // If run from console, send to command source
            source.sendSuccess(() -> Component.translatable("command.collection_book.leaderboard.title"), false);
            for (LeaderboardEntry entry : entries) {
                // The § codes set the chat colours. %.1f%% prints one decimal place followed by a
                // literal percent sign, for example 15.0%.
                String line = String.format("§e%d. §a%s §7- §b%d pts §8(§6%.1f%%§8)",
                    entry.rank(), entry.name(), entry.points(), entry.percentage());
                source.sendSuccess(() -> Component.literal(line), false);
            }
        }

        return 1;
    }
}

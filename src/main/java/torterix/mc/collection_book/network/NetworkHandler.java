/*
 * Registers the mod's play-phase payload types and its one serverbound receiver, and offers static
 * helpers that push collection data, update packets, the open-book signal and leaderboards to one
 * player. Four types are registered clientbound and one, the open-book request, serverbound. A
 * payload type has to be registered with its codec before it can be sent or received, so register
 * must run before any helper is used. The request receiver scans the sender's inventory for a
 * collection book and, on a match, replies with the open-book signal through the server's
 * executor.
 */
package torterix.mc.collection_book.network;

import torterix.mc.collection_book.ModItems;
import torterix.mc.collection_book.data.CollectionCategory;
import torterix.mc.collection_book.data.PlayerCollectionData;
import torterix.mc.collection_book.rewards.RewardManager;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public class NetworkHandler {
    public static void register() {
        // Register clientbound payload types
        PayloadTypeRegistry.clientboundPlay().register(CollectionSyncPayload.TYPE, CollectionSyncPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(CollectionUpdatePayload.TYPE, CollectionUpdatePayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(CollectionBookOpenPayload.TYPE, CollectionBookOpenPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(LeaderboardSyncPayload.TYPE, LeaderboardSyncPayload.STREAM_CODEC);

        // Register serverbound payload types
        PayloadTypeRegistry.serverboundPlay().register(RequestOpenBookPayload.TYPE, RequestOpenBookPayload.STREAM_CODEC);

        // Open the book only if the requesting player carries one
        ServerPlayNetworking.registerGlobalReceiver(RequestOpenBookPayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            boolean hasBook = false;
            // Walks every slot the inventory reports and stops at the first collection book; a
            // book that is only in another container does not count.
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                if (player.getInventory().getItem(i).is(ModItems.COLLECTION_BOOK)) {
                    hasBook = true;
                    break;
                }
            }
            // When no book is found nothing is sent back, so the request is ignored without an
            // error.
            if (hasBook) {
                // The reply is queued on the server's executor rather than sent inline in the
                // receiver.
                context.server().execute(() -> sendOpenBook(player));
            }
        });
    }

    public static void sendCollectionData(ServerPlayer player, PlayerCollectionData playerData) {
        // The total comes from RewardManager for this player and travels with the full save of
        // playerData, so the client gets the collected entries and the overall count together.
        int totalCollectibles = RewardManager.getTotalCollectibles(player);
        CollectionSyncPayload payload = new CollectionSyncPayload(playerData.save(), totalCollectibles);
        ServerPlayNetworking.send(player, payload);
    }

    public static void sendCollectionUpdate(ServerPlayer player, CollectionCategory category,
                                            Identifier id, PlayerCollectionData playerData) {
        // The totals are read from playerData at send time, so this must be called after the data
        // is updated, or the client receives the old figures alongside the new entry.
        CollectionUpdatePayload payload = new CollectionUpdatePayload(
            category, id,
            playerData.getTotalPoints(),
            playerData.getTotalBlocksMined(),
            playerData.getTotalMobsKilled(),
            playerData.getTotalDeaths()
        );
        ServerPlayNetworking.send(player, payload);
    }

    public static void sendOpenBook(ServerPlayer player) {
        ServerPlayNetworking.send(player, new CollectionBookOpenPayload());
    }

    /**
     * The list is sent as given; its order and the rank values in it are set by the caller.
     */
    public static void sendLeaderboard(ServerPlayer player, List<LeaderboardEntry> entries) {
        ServerPlayNetworking.send(player, new LeaderboardSyncPayload(entries));
    }

}

/*
 * Registers the client-side receivers for the mod's four server-to-client payloads. Two of them
 * keep the locally cached collection data current: one replaces the cache wholesale, and one
 * applies a single discovery to it. The other two open the collection book or the leaderboard
 * screen.
 */
package torterix.mc.collection_book.client.network;

import torterix.mc.collection_book.client.data.ClientCollectionData;
import torterix.mc.collection_book.client.gui.CollectionBookScreen;
import torterix.mc.collection_book.client.gui.LeaderboardScreen;
import torterix.mc.collection_book.data.PlayerCollectionData;
import torterix.mc.collection_book.network.CollectionBookOpenPayload;
import torterix.mc.collection_book.network.CollectionSyncPayload;
import torterix.mc.collection_book.network.CollectionUpdatePayload;
import torterix.mc.collection_book.network.LeaderboardSyncPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public class ClientNetworkHandler {

    public static void register() {
        // A full sync replaces the cached data along with the collectible total that percentages
        // are measured against.
        ClientPlayNetworking.registerGlobalReceiver(CollectionSyncPayload.TYPE, (payload, context) -> {
            ClientCollectionData.update(payload.data(), payload.totalCollectibles());
        });

        ClientPlayNetworking.registerGlobalReceiver(CollectionUpdatePayload.TYPE, (payload, context) -> {
            // An update that arrives before any full sync is dropped, because there is no cached
            // data to apply it to.
            if (ClientCollectionData.hasData()) {
                PlayerCollectionData data = ClientCollectionData.getData();
                Identifier id = payload.id();

                // The id is routed to the discover method for its category. The stat setters then
                // overwrite the cached totals with the server's values instead of adding to them,
                // so a repeated update leaves the stats unchanged.
                switch (payload.category()) {
                    case BLOCKS -> data.discoverBlock(id);
                    case ITEMS -> data.discoverItem(id);
                    // Mob discoveries are stamped with the client level's game time, not a time
                    // sent by the server.
                    case MOBS -> data.discoverMob(id, context.client().level.getGameTime()); // Approximate timestamp
                    case BIOMES -> data.discoverBiome(id);
                    case STRUCTURES -> data.discoverStructure(id);
                }

                // Sync stats
                data.setTotalPoints(payload.totalPoints());
                data.setTotalBlocksMined(payload.blocksMined());
                data.setTotalMobsKilled(payload.mobsKilled());
                data.setTotalDeaths(payload.deaths());
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(CollectionBookOpenPayload.TYPE, (payload, context) -> {
            // Screen changes are scheduled onto the client's main thread through execute, instead
            // of running directly inside the receiver.
            context.client().execute(() -> {
                Minecraft.getInstance().setScreen(new CollectionBookScreen());
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(LeaderboardSyncPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                Minecraft.getInstance().setScreen(new LeaderboardScreen(payload.entries()));
            });
        });
    }
}

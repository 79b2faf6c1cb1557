/*
 * Checks rules that need no gameplay: PlayerCollectionData saving and loading, reading a partial
 * or hand-made config, book levels, rarity lookup with its fallbacks, and every payload codec.
 * sample builds a record that sets every field, and both the save test and the sync codec test
 * reuse it. No per-test setup exists, but each loadConfig rewrites the whole file, so keys it
 * leaves out take their defaults.
 */
package torterix.mc.collection_book;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import torterix.mc.collection_book.config.CollectionBookConfig;
import torterix.mc.collection_book.data.CollectionCategory;
import torterix.mc.collection_book.data.PlayerCollectionData;
import torterix.mc.collection_book.data.Rarity;
import torterix.mc.collection_book.data.RarityRegistry;
import torterix.mc.collection_book.network.CollectionBookOpenPayload;
import torterix.mc.collection_book.network.CollectionSyncPayload;
import torterix.mc.collection_book.network.CollectionUpdatePayload;
import torterix.mc.collection_book.network.LeaderboardEntry;
import torterix.mc.collection_book.network.LeaderboardSyncPayload;
import torterix.mc.collection_book.network.RequestOpenBookPayload;

import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class RulesTest extends GameTest {

    private static Identifier id(String id) {
        return Identifier.parse(id);
    }

    /**
     * Seven discoveries in all: two blocks, one item, two mobs, one biome and one structure. The
     * second zombie adds a kill but keeps the first time of 40. The death total of three billion
     * is above the int range, so it checks the long field end to end.
     */
    private static PlayerCollectionData sample() {
        PlayerCollectionData data = new PlayerCollectionData();
        data.discoverBlock(id("stone"));
        data.discoverBlock(id("dirt"));
        data.discoverItem(id("diamond"));
        data.discoverMob(id("zombie"), 40);
        data.discoverMob(id("zombie"), 90);
        data.discoverMob(id("wither"), 120);
        data.discoverBiome(id("desert"));
        data.discoverStructure(id("stronghold"));
        data.addPoints(150);
        data.claimReward(10);
        data.claimReward(25);
        data.incrementBlocksMined();
        data.incrementMobsKilled();
        data.setTotalDeaths(3_000_000_000L);
        return data;
    }

    @Test
    void playerDataSurvivesSaveAndLoad() {
        // A copy made by save followed by load must hold every field of the sample.
        PlayerCollectionData copy = PlayerCollectionData.load(sample().save());

        // List.copyOf keeps iteration order, so blocks and mobs must come back in discovery order.
        // The other categories compare as sets.
        assertEquals(List.of(id("stone"), id("dirt")), List.copyOf(copy.getDiscoveredBlocks()));
        assertEquals(List.of(id("zombie"), id("wither")), List.copyOf(copy.getDiscoveredMobs().keySet()));
        assertEquals(2, copy.getDiscoveredMobs().get(id("zombie")).killCount);
        assertEquals(40, copy.getDiscoveredMobs().get(id("zombie")).firstEncounterTime);
        assertEquals(Set.of(id("diamond")), copy.getDiscoveredItems());
        assertEquals(Set.of(id("desert")), copy.getDiscoveredBiomes());
        assertEquals(Set.of(id("stronghold")), copy.getDiscoveredStructures());
        assertEquals(7, copy.getTotalDiscovered());
        assertEquals(150, copy.getTotalPoints());
        assertEquals(Set.of(10, 25), copy.getClaimedRewards());
        // Claimed rewards persist, so claiming 25 again returns false.
        assertFalse(copy.claimReward(25));
        assertEquals(1, copy.getTotalBlocksMined());
        assertEquals(1, copy.getTotalMobsKilled());
        assertEquals(3_000_000_000L, copy.getTotalDeaths());

        // A tag without any of the fields loads as an empty collection.
        PlayerCollectionData empty = PlayerCollectionData.load(new CompoundTag());
        assertEquals(0, empty.getTotalDiscovered());
        assertEquals(0, empty.getTotalPoints());
    }

    @Test
    void partialConfigKeepsDefaultsForTheRest() throws Exception {
        // The file sets only the EPIC points, the join flag and the block blacklist.
        loadConfig("{\"pointsPerRarity\": {\"EPIC\": 40}, \"giveBookOnJoin\": false,"
                + " \"blockBlacklist\": [\"minecraft:stone\"]}");
        CollectionBookConfig config = CollectionBookConfig.get();

        assertEquals(40, config.getPointsForRarity(Rarity.EPIC));
        // COMMON is absent from the file and keeps its default of 5.
        assertEquals(5, config.getPointsForRarity(Rarity.COMMON));
        assertFalse(config.giveBookOnJoin);
        assertTrue(config.playSoundOnDiscovery);
        // A list in the file replaces the default one whole.
        assertEquals(List.of("minecraft:stone"), config.blockBlacklist);
        // No rewards key in the file, so the default thresholds remain, in their order.
        assertEquals(List.of(10, 25, 50, 75, 100), List.copyOf(config.rewards.keySet()));
        // Default item rarities survive when the file gives none.
        assertEquals("LEGENDARY", config.itemRarities.get("minecraft:elytra"));
    }

    @Test
    void rewardsInTheFileReplaceTheDefaults() throws Exception {
        // An empty rewards object replaces the defaults with nothing, which differs from leaving
        // the key out.
        loadConfig("{\"rewards\": {}}");
        assertTrue(CollectionBookConfig.get().rewards.isEmpty());

        // A reward item given without a count gets a count of 1.
        loadConfig("{\"rewards\": {\"5\": {\"type\": \"ITEM\", \"item\": \"minecraft:diamond\"}}}");
        CollectionBookConfig.RewardEntry reward = CollectionBookConfig.get().rewards.get(5);
        assertEquals(1, CollectionBookConfig.get().rewards.size());
        assertEquals("minecraft:diamond", reward.itemId());
        assertEquals(1, reward.itemCount());

        // A reward key that is not a number makes loading fail with NumberFormatException.
        assertThrows(NumberFormatException.class,
                () -> loadConfig("{\"rewards\": {\"ten\": {\"type\": \"XP\", \"amount\": 5}}}"));
    }

    @Test
    void bookLevelIsTheLastThresholdReached() {
        // Default thresholds: below 200 is level 1, 200 reaches level 2, 650 reaches level 3 and
        // 5000 reaches level 4. Negative points stay at level 1.
        CollectionBookConfig config = new CollectionBookConfig();
        assertEquals(1, config.getBookLevel(-5));
        assertEquals(1, config.getBookLevel(199));
        assertEquals(2, config.getBookLevel(200));
        assertEquals(3, config.getBookLevel(650));
        assertEquals(4, config.getBookLevel(5000));

        // With no thresholds, any total is level 1.
        config.levelThresholds = List.of();
        assertEquals(1, config.getBookLevel(5000));
    }

    @Test
    void rarityFallsBackToCommon() throws Exception {
        // "epic" in lower case still resolves to EPIC, while the unknown "shiny" and the unlisted
        // sand fall back to COMMON.
        loadConfig("{\"blockRarities\": {\"minecraft:stone\": \"epic\", \"minecraft:dirt\": \"shiny\"}}");

        assertEquals(Rarity.EPIC, RarityRegistry.getBlockRarity(id("stone")));
        assertEquals(Rarity.COMMON, RarityRegistry.getBlockRarity(id("dirt")));
        assertEquals(Rarity.COMMON, RarityRegistry.getBlockRarity(id("sand")));
        // Unset keys keep defaults: the wither stays legendary and debug_stick stays blacklisted.
        // Stone is not on the default block blacklist.
        assertEquals(Rarity.LEGENDARY, RarityRegistry.getMobRarity(id("wither")));
        assertTrue(RarityRegistry.isItemBlacklisted(id("debug_stick")));
        assertFalse(RarityRegistry.isBlockBlacklisted(id("stone")));
    }

    /**
     * Encodes and decodes on one buffer. The unread-bytes check catches a decoder that reads fewer
     * bytes than the encoder wrote.
     */
    private static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, payload);
        T decoded = codec.decode(buf);
        assertEquals(0, buf.readableBytes(), "decode left bytes unread");
        return decoded;
    }

    @Test
    void payloadsCrossTheirCodecs() {
        // The sync payload carries the saved tag and the total. Loading the tag back gives the
        // blocks in their order.
        CollectionSyncPayload sync = roundTrip(CollectionSyncPayload.STREAM_CODEC, new CollectionSyncPayload(sample().save(), 166));
        assertEquals(166, sync.totalCollectibles());
        assertEquals(List.of(id("stone"), id("dirt")), List.copyOf(PlayerCollectionData.load(sync.data()).getDiscoveredBlocks()));
        // A sync with no data decodes to null data rather than an empty tag.
        assertNull(roundTrip(CollectionSyncPayload.STREAM_CODEC, new CollectionSyncPayload(null, 0)).data());

        // The death total of three billion checks that the update codec keeps the long value.
        CollectionUpdatePayload update = new CollectionUpdatePayload(CollectionCategory.STRUCTURES, id("end_city"),
                250, 7, 300, 3_000_000_000L);
        assertEquals(update, roundTrip(CollectionUpdatePayload.STREAM_CODEC, update));

        LeaderboardSyncPayload leaderboard = new LeaderboardSyncPayload(List.of(
                new LeaderboardEntry(1, "Steve", 270, 6.6f), new LeaderboardEntry(2, "Alex", 5, 0.6f)));
        assertEquals(leaderboard, roundTrip(LeaderboardSyncPayload.STREAM_CODEC, leaderboard));
        // An empty leaderboard decodes to an empty list.
        assertEquals(List.of(), roundTrip(LeaderboardSyncPayload.STREAM_CODEC, new LeaderboardSyncPayload(List.of())).entries());

        // Payloads with no fields compare equal as records, so these checks only prove that encode
        // and decode run and consume nothing.
        assertEquals(new CollectionBookOpenPayload(), roundTrip(CollectionBookOpenPayload.STREAM_CODEC, new CollectionBookOpenPayload()));
        assertEquals(new RequestOpenBookPayload(), roundTrip(RequestOpenBookPayload.STREAM_CODEC, new RequestOpenBookPayload()));
    }
}

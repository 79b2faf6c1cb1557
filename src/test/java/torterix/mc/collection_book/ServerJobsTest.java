/*
 * Exercises the server side through gameplay actions: the config file written at start and read on
 * reload, the book given on join, discoveries from breaking, receiving, killing and entering
 * chunks, rewards and advancements, saving with the world, reset, and the collectible count across
 * reloads. Before each test the default config is reloaded, since the tests share one game. Each
 * test joins its own player, so collections don't mix. Point totals include the book and starting
 * biome that a join already discovers.
 */
package torterix.mc.collection_book;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import torterix.mc.collection_book.data.PlayerCollectionData;
import torterix.mc.collection_book.data.RarityRegistry;
import torterix.mc.collection_book.rewards.RewardManager;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.MobCategory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServerJobsTest extends GameTest {

    @BeforeEach
    void defaultConfig() throws Exception {
        // Deleting the file and loading it restores defaults, so a config written by one test does
        // not reach the next.
        loadConfig(null);
    }

    private static long count(List<String> shown, String prefix) {
        return shown.stream().filter(line -> line.startsWith(prefix)).count();
    }

    /**
     * A LinkedHashSet keeps the given order for failure messages, but Set.equals ignores order, so
     * the comparisons below do not depend on it.
     */
    private static Set<Identifier> ids(String... ids) {
        Set<Identifier> set = new LinkedHashSet<>();
        for (String id : ids) set.add(Identifier.parse(id));
        return set;
    }

    @Test
    void startWritesTheConfigAndAddsTheBook() throws Exception {
        // Starting the game wrote the default config, with the book given on join.
        assertTrue(Files.readString(gameDir.resolve("config/collection_book.json")).contains("\"giveBookOnJoin\": true"));
        assertTrue(BuiltInRegistries.ITEM.get(Identifier.parse("collection_book:collection_book")).isPresent());
        // The item is listed in the creative tab.
        assertShown(play("creative"), "[creative] Tools & Utilities: collection_book:collection_book Collection Book");
    }

    @Test
    void handEditedConfigIsRead() throws Exception {
        // Written straight to the file, so only the reload command below can read it.
        Files.writeString(gameDir.resolve("config/collection_book.json"), "{\"pointsPerRarity\": {\"COMMON\": 7},"
                + " \"showActionBarNotifications\": false, \"playSoundOnDiscovery\": false, \"rewards\": {}}");
        assertShown(play("run console collection reload"), "[feedback] Server: Collection Book config reloaded");

        List<String> shown = play("join Cfg", "break Cfg stone");
        // The book, the plains biome and stone, each common.
        assertEquals(21, data("Cfg").getTotalPoints());
        // With both switches off, neither an action-bar line nor a sound line appears.
        assertEquals(0, count(shown, "[actionbar] Cfg") + count(shown, "[sound] Cfg"));
    }

    @Test
    void joinGivesTheBookOnceAndGrantsRoot() {
        assertShown(play("join Ann"), "[item] Ann: +1 collection_book:collection_book",
                "[advancement] Ann: Collection Book (collection_book:root)");

        // A second join grants neither the book nor the advancement again. The book from the first
        // join stays discovered.
        List<String> again = play("leave Ann", "join Ann");
        assertEquals(0, count(again, "[item] Ann") + count(again, "[advancement] Ann"));
        assertEquals(Set.of(Identifier.parse("collection_book:collection_book")), data("Ann").getDiscoveredItems());
    }

    @Test
    void breakingANewBlockDiscoversIt() {
        play("join Bo");
        // The repeated dragon egg and the bedrock add no discovery, so only two action-bar lines
        // appear, yet all four breaks count as mined.
        List<String> shown = play("break Bo dragon_egg", "break Bo dragon_egg", "break Bo bedrock", "break Bo diamond_ore");

        assertShown(shown, "[actionbar] Bo: §6New discovery: Dragon egg §7(+100 points)",
                "[sound] Bo: minecraft:ui.toast.challenge_complete pitch 2.0",
                "[actionbar] Bo: §bNew discovery: Diamond ore §7(+15 points)",
                "[sound] Bo: minecraft:entity.experience_orb.pickup pitch 1.2");
        assertEquals(2, count(shown, "[actionbar] Bo"));
        assertEquals(1, count(shown, "[particles] Bo: minecraft:happy_villager x25"));
        PlayerCollectionData data = data("Bo");
        assertEquals(ids("dragon_egg", "diamond_ore"), data.getDiscoveredBlocks());
        assertEquals(4, data.getTotalBlocksMined());
        // The book and plains give 5 each, then 100 for the egg and 15 for the ore.
        assertEquals(5 + 5 + 100 + 15, data.getTotalPoints());
    }

    @Test
    void itemsEnteringTheInventoryAreDiscovered() {
        // Two diamonds count as one discovery, and the blacklisted debug stick is not recorded.
        List<String> shown = play("join Cy", "give Cy diamond 2", "give Cy debug_stick");

        assertShown(shown, "[actionbar] Cy: §bNew discovery: Diamond §7(+15 points)");
        assertEquals(ids("collection_book:collection_book", "diamond"), data("Cy").getDiscoveredItems());
    }

    @Test
    void killingAMobRecordsItOnceAndCountsKills() {
        // The second kill adds only to the counts, without a second announcement.
        List<String> shown = play("join Di", "kill Di zombie", "kill Di zombie");

        assertEquals(1, count(shown, "[actionbar] Di: §fNew discovery: Zombie"));
        assertEquals(2, data("Di").getDiscoveredMobs().get(Identifier.parse("zombie")).killCount);
        assertEquals(2, data("Di").getTotalMobsKilled());
    }

    @Test
    void deathCountsWithoutAnEntry() {
        play("join Ed");
        int discovered = data("Ed").getTotalDiscovered();
        // Deaths raise the death total and leave the discovered count unchanged.
        play("die Ed", "die Ed");

        assertEquals(2, data("Ed").getTotalDeaths());
        assertEquals(discovered, data("Ed").getTotalDiscovered());
    }

    @Test
    void enteringChunksRecordsBiomesAndStructures() {
        // The join records plains. Each goto then records the biome of the chunk it enters and
        // every structure listed with it.
        List<String> shown = play("join Fay", "goto Fay 100 100 desert", "goto Fay 300 300 forest fortress stronghold");

        assertShown(shown, "[actionbar] Fay: §fNew discovery: Desert §7(+5 points)",
                "[actionbar] Fay: §dNew discovery: Fortress §7(+30 points)",
                "[actionbar] Fay: §6New discovery: Stronghold §7(+100 points)");
        assertEquals(ids("plains", "desert", "forest"), data("Fay").getDiscoveredBiomes());
        assertEquals(ids("fortress", "stronghold"), data("Fay").getDiscoveredStructures());
    }

    @Test
    void rewardsAreGrantedOnceAndUnknownOnesWarn() throws Exception {
        // Reward keys are completion percentages: 1, 2 and 3, each of a different type.
        loadConfig("{\"rewards\": {\"1\": {\"type\": \"XP\", \"amount\": 50},"
                + " \"2\": {\"type\": \"EFFECT\", \"effect\": \"minecraft:speed\", \"duration\": 100, \"amplifier\": 1},"
                + " \"3\": {\"type\": \"ITEM\", \"item\": \"minecraft:elytra\"}}}");
        // Breaking these eight blocks after the join brings completion past the 3% reward.
        List<String> blocks = List.of("stone", "dirt", "sand", "gravel", "glass", "clay", "ice", "torch");
        List<String> shown = new ArrayList<>(play("join Gus"));
        blocks.forEach(block -> shown.addAll(play("break Gus " + block)));

        assertShown(shown, "[xp] Gus: +50 (50 in all)", "[chat] Gus: §61% of the collection! §fReward: 50 XP",
                "[effect] Gus: minecraft:speed for 100 ticks, amplifier 1", "[item] Gus: +1 minecraft:elytra");
        // Each reward is given exactly once, however many later discoveries pass its threshold.
        assertEquals(1, count(shown, "[xp] Gus"));
        assertEquals(1, count(shown, "[effect] Gus"));
        assertEquals(1, count(shown, "[item] Gus: +1 minecraft:elytra"));

        // Unknown effect and item ids produce a chat warning. The unknown type still announces the
        // 3% threshold.
        loadConfig("{\"rewards\": {\"1\": {\"type\": \"EFFECT\", \"effect\": \"minecraft:nope\"},"
                + " \"2\": {\"type\": \"ITEM\", \"item\": \"minecraft:nope\"}, \"3\": {\"type\": \"xp\"}}}");
        List<String> bad = new ArrayList<>(play("join Hal"));
        blocks.forEach(block -> bad.addAll(play("break Hal " + block)));
        assertShown(bad, "[chat] Hal: §c[Warning] Reward effect 'minecraft:nope' not found!",
                "[chat] Hal: §c[Warning] Reward item 'minecraft:nope' not found!", "[chat] Hal: §63% of the collection!");

        // A full inventory leaves the reward item on the ground.
        loadConfig("{\"rewards\": {\"3\": {\"type\": \"ITEM\", \"item\": \"minecraft:elytra\"}}}");
        // 2304 stone is 36 slots × 64, enough to fill the inventory.
        List<String> full = new ArrayList<>(play("join Ned", "give Ned stone 2304"));
        blocks.forEach(block -> full.addAll(play("break Ned " + block)));
        assertShown(full, "[drop] Ned: 1 minecraft:elytra");
    }

    @Test
    void advancementsAreGrantedAsTheCollectionGrows() throws Exception {
        // Raising common points reaches the point thresholds sooner, and no rewards are
        // configured, so reward items cannot fill the inventory.
        loadConfig("{\"pointsPerRarity\": {\"COMMON\": 20}, \"rewards\": {}}");
        List<String> actions = new ArrayList<>(List.of("join Ivy"));
        // Discovers every block not on the blacklist and every entity type outside MISC.
        BuiltInRegistries.BLOCK.listElements().map(b -> b.key().identifier())
                .filter(id -> !RarityRegistry.isBlockBlacklisted(id)).forEach(id -> actions.add("break Ivy " + id));
        BuiltInRegistries.ENTITY_TYPE.listElements().filter(type -> type.value().getCategory() != MobCategory.MISC)
                .forEach(type -> actions.add("kill Ivy " + type.key().identifier()));
        var biomes = game.server().registryAccess().lookupOrThrow(Registries.BIOME).listElements().toList();
        // Biome i goes at x = i × 16, so each biome is entered in its own chunk.
        for (int i = 0; i < biomes.size(); i++) actions.add("goto Ivy " + i * 16 + " 0 " + biomes.get(i).key().identifier());
        // One goto enters a plains chunk holding every registered structure.
        StringBuilder structures = new StringBuilder("goto Ivy 1000 1000 plains");
        game.server().registryAccess().lookupOrThrow(Registries.STRUCTURE).listElements()
                .forEach(s -> structures.append(' ').append(s.key().identifier()));
        actions.add(structures.toString());
        List<String> shown = new ArrayList<>(play(actions.toArray(String[]::new)));

        // A full inventory takes nothing more, so the player clears it before each item.
        for (var item : BuiltInRegistries.ITEM.listElements().toList()) {
            // Blacklisted items are skipped; they would add nothing.
            if (RarityRegistry.isItemBlacklisted(item.key().identifier())) continue;
            shown.addAll(play("clear Ivy", "give Ivy " + item.key().identifier()));
        }

        for (String name : List.of("root", "first_discovery", "legendary_discovery", "blocks_30", "items_50", "mobs_20",
                "rare_boss", "biomes_10", "structures_5", "points_1000", "points_2500", "completion_50")) {
            // Every advancement must appear exactly once, even though many discoveries meet its
            // condition.
            assertEquals(1, shown.stream().filter(line -> line.startsWith("[advancement] Ivy: ")
                    && line.endsWith("(collection_book:" + name + ")")).count(), name);
        }
    }

    @Test
    void collectionIsSavedWithTheWorld() {
        // Stopping the server writes the collection file under the world directory.
        play("join Jo", "break Jo stone", "kill Jo zombie", "stop");
        assertTrue(Files.exists(gameDir.resolve("world/data/collection_book/collection_book.dat")));

        // After the restart, the join finds the saved collection and gives no second book.
        game.startServer();
        List<String> shown = play("join Jo");
        assertEquals(ids("stone"), data("Jo").getDiscoveredBlocks());
        assertEquals(1, data("Jo").getDiscoveredMobs().get(Identifier.parse("zombie")).killCount);
        assertEquals(0, count(shown, "[item] Jo"));
    }

    @Test
    void resetIsForOperatorsAndNeedsAPlayerOnline() {
        play("join Kim", "join Lu", "break Lu stone");

        // A non-operator is not offered the reset command at all.
        assertShown(play("run Lu collection reset Kim"), "[error] Lu: Unknown or incomplete command: collection reset Kim");
        // An operator resets the collection, and the target player is told in chat.
        assertShown(play("op Kim", "run Kim collection reset Lu"), "[feedback] Kim: Reset the collection of Lu",
                "[chat] Lu: Your collection has been reset");
        assertEquals(0, data("Lu").getTotalDiscovered());
        assertEquals(0, data("Lu").getTotalBlocksMined());
        // A name that matches no online player fails.
        assertShown(play("run Kim collection reset Nobody"), "[error] Kim: No player was found");
    }

    @Test
    void reloadsRecountTheCollectibles() throws Exception {
        int total = RewardManager.getTotalCollectibles();
        // An empty block blacklist adds two collectibles to the count once the reload command
        // runs.
        Files.writeString(gameDir.resolve("config/collection_book.json"), "{\"blockBlacklist\": []}");
        play("run console collection reload");
        assertEquals(total + 2, RewardManager.getTotalCollectibles());

        // A data-pack reload clears the count but reads no config.
        loadConfig(null);
        assertEquals(total + 2, RewardManager.getTotalCollectibles());
        // The data-pack reload clears the count, which is then computed again from the default
        // config.
        play("reload");
        assertEquals(total, RewardManager.getTotalCollectibles());
        // Stone is not on the default block blacklist.
        assertFalse(RarityRegistry.isBlockBlacklisted(Identifier.parse("stone")));
    }
}

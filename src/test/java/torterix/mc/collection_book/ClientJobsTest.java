/*
 * Drives the running game through GameTest.play and checks what the client side sees: which
 * screens open, what the collection book draws line by line, and whether the client's copy of the
 * collection matches the server's after each kind of action. Each test first moves a new player to
 * the client with atClient, so the screen lines carry that player's name. Assertions look only at
 * the console lines printed during the given play call.
 */
package torterix.mc.collection_book;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import torterix.mc.collection_book.client.data.ClientCollectionData;
import torterix.mc.collection_book.client.gui.EntityRenderHelper;
import torterix.mc.collection_book.data.PlayerCollectionData;
import torterix.mc.collection_book.rewards.RewardManager;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class ClientJobsTest extends GameTest {

    /** Puts a new player at the client, the one whose screens are shown. */
    private static void atClient(String player) {
        // The player now at the client leaves first, so the join that follows puts the named
        // player there. On the class's first test there is no player yet, so nothing leaves.
        if (Minecraft.getInstance().player != null) play("leave " + Minecraft.getInstance().player.getScoreboardName());
        play("join " + player);
    }

    /** What the client's copy must agree on with the server's (not the client-side mob times). */
    private static List<Object> summary(PlayerCollectionData data) {
        // Mobs are reduced to an "id xN" kill-count string and the encounter times are dropped, so
        // List.equals compares only what both copies must share. Sets and totals compare by their
        // own equals.
        return List.of(data.getDiscoveredBlocks(), data.getDiscoveredItems(), data.getDiscoveredBiomes(),
                data.getDiscoveredStructures(), data.getDiscoveredMobs().entrySet().stream()
                        .map(entry -> entry.getKey() + " x" + entry.getValue().killCount).toList(),
                data.getTotalPoints(), data.getTotalBlocksMined(), data.getTotalMobsKilled(), data.getTotalDeaths());
    }

    @Test
    void keyJOpensTheBookOnlyWithABook() {
        atClient("Kay");
        // Closing any open screen first makes the null check below depend only on the key press.
        Minecraft.getInstance().setScreen(null);
        // With an empty inventory, J must open nothing and print no screen line. The joined output
        // serves as the failure message.
        List<String> without = play("clear Kay", "key J");
        assertNull(Minecraft.getInstance().screen);
        assertFalse(without.stream().anyMatch(line -> line.startsWith("[screen]")), String.join("\n", without));

        assertShown(play("give Kay collection_book:collection_book", "key J"), "[screen] Kay: CollectionBookScreen");
    }

    @Test
    void usingTheBookOpensIt() {
        atClient("Uma");
        // Using the item goes through CollectionBookItem.use, which sends the open payload from
        // the server. The screen line shows that it reached the client.
        assertShown(play("use Uma"), "[screen] Uma: CollectionBookScreen");
    }

    @Test
    void openShowsOnesOwnOrForOperatorsAnothersCollection() {
        atClient("Ola");
        // The second player starts at 10 points, like every joined player, and the dragon egg adds
        // 100.
        play("join Oz", "break Oz dragon_egg");

        // Without a name the command shows one's own collection: 10 points, from the book and the
        // starting biome.
        assertShown(play("run Ola collection open"), "[screen] Ola: CollectionBookScreen", "[text] Ola: Points: 10 #FF55FF55");
        // A non-operator is not offered the name argument, so the command is rejected as unknown.
        assertShown(play("run Ola collection open Oz"), "[error] Ola: Unknown or incomplete command: collection open Oz");
        // After op, the same command shows the other player's 110 points.
        assertShown(play("op Ola", "run Ola collection open Oz"), "[chat] Ola: Showing the collection of Oz",
                "[text] Ola: Points: 110 #FF55FF55");
    }

    @Test
    void bookScreenShowsTheCollectionByCategoryAndPage() {
        atClient("Sam");
        play("break Sam dragon_egg", "break Sam diamond_ore", "break Sam stone", "break Sam dirt", "break Sam sand",
                "break Sam gravel", "break Sam glass", "break Sam clay", "break Sam ice", "kill Sam zombie", "kill Sam zombie",
                "leave Sam", "join Sam");
        PlayerCollectionData data = data("Sam");
        // Rebuilt the way the screen prints it: one decimal, over the client's total.
        String completion = String.format("%.1f", 100f * data.getTotalDiscovered() / ClientCollectionData.getTotalCollectibles());

        List<String> shown = play("run Sam collection open");
        // With 8 entries per page, the nine blocks need (9 + 7) / 8 = 2 pages. Page 1 runs in
        // discovery order from dragon_egg to clay, the eighth block, and two pages bring the < and
        // > buttons.
        assertShown(shown, "[screen] Sam: CollectionBookScreen", "[text] Sam: Collection Book #FFD4AF37",
                "[text] Sam: Points: " + data.getTotalPoints() + " #FF55FF55", "[text] Sam: Level 1 #FFD4AF37",
                "[text] Sam: Completion: " + completion + "% #FFFFFFFF",
                "[text] Sam: Discovered: 12 / " + ClientCollectionData.getTotalCollectibles() + " #FFFFFFFF",
                "[text] Sam: Blocks mined: 9  Mobs killed: 2  Deaths: 0 #FFAAAAAA",
                "[button] Sam: Blocks", "[button] Sam: Items", "[button] Sam: Mobs", "[button] Sam: Biomes",
                "[button] Sam: Structures", "[button] Sam: <", "[button] Sam: >",
                "[text] Sam: minecraft:dragon_egg #FFFFAA00", "[text] Sam: Legendary #FFFFAA00",
                "[text] Sam: minecraft:diamond_ore #FF55FFFF", "[text] Sam: Rare #FF55FFFF",
                "[text] Sam: minecraft:clay #FFFFFFFF", "[text] Sam: Page 1 / 2 #FFAAAAAA");
        // Ice, the ninth block, falls on page 2.
        assertFalse(shown.contains("[text] Sam: minecraft:ice #FFFFFFFF"));

        // The > button moves to the last page.
        assertShown(play("click >"), "[text] Sam: minecraft:ice #FFFFFFFF", "[text] Sam: Page 2 / 2 #FFAAAAAA");
        // Choosing a category resets the page and rebuilds the widgets. The single mob fits on one
        // page, so no > button appears.
        List<String> mobs = play("click Mobs");
        assertShown(mobs, "[entity] Sam: minecraft:zombie scale 6", "[text] Sam: 2 kills #FFAAAAAA",
                "[text] Sam: minecraft:zombie #FFFFFFFF", "[text] Sam: Common #FFFFFFFF");
        assertFalse(mobs.contains("[button] Sam: >"));
        // No structures were found, so the empty message is drawn instead of rows.
        assertShown(play("click Structures"), "[text] Sam: Nothing discovered here yet #FFAAAAAA");

        // With the client's copy cleared, the screen takes its no-data branch, which returns
        // before any button is drawn.
        ClientCollectionData.clear();
        List<String> noData = play("run Sam collection open");
        assertShown(noData, "[text] Sam: No collection data yet #FFAAAAAA");
        assertFalse(noData.stream().anyMatch(line -> line.startsWith("[button]")));

        // Back in the game, the book's mobs belong to the new world.
        play("leave Sam", "join Sam");
        assertEquals(Minecraft.getInstance().level, EntityRenderHelper.getOrCreateLivingEntity(Identifier.parse("zombie")).level());
    }

    @Test
    void syncKeepsTheClientsCopyInStep() {
        atClient("Syd");
        // Right after the join, the client's copy already agrees with the server's.
        assertEquals(summary(data("Syd")), summary(ClientCollectionData.getData()));
        assertEquals(RewardManager.getTotalCollectibles(game.server().getPlayerList().getPlayerByName("Syd")),
                ClientCollectionData.getTotalCollectibles());

        // One action per path: a block, an item, a mob, and a goto that enters a biome and a
        // structure. The action string names the step that fails.
        for (String action : List.of("break Syd stone", "give Syd diamond", "kill Syd zombie", "goto Syd 200 200 desert fortress")) {
            play(action);
            assertEquals(summary(data("Syd")), summary(ClientCollectionData.getData()), action);
        }
    }

    @Test
    void deathPushesTheStatsWithoutAnEntry() {
        atClient("Dan");
        // The death is preceded by other changes so the full summary check below covers more than
        // the death count.
        play("break Dan stone", "kill Dan zombie", "die Dan");

        // A death adds to the client's death total even though it creates no entry.
        assertEquals(1, ClientCollectionData.getData().getTotalDeaths());
        assertEquals(summary(data("Dan")), summary(ClientCollectionData.getData()));
    }

    @Test
    void dataGenerationCreatesItsPack() {
        // Data generation writes its pack under the game directory and reports the path.
        assertShown(play("datagen"), "[datagen] game: pack created in " + gameDir.resolve("generated"));
        assertTrue(Files.isDirectory(gameDir.resolve("generated")));
    }
}

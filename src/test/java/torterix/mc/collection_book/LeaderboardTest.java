/*
 * Checks the collection leaderboard twice: as console feedback and as the client's leaderboard
 * screen, both ranking four players by points. It ends by opening the screen with an empty list.
 * Percentages are built with the same format the output uses.
 */
package torterix.mc.collection_book;

import torterix.mc.collection_book.client.gui.LeaderboardScreen;
import torterix.mc.collection_book.rewards.RewardManager;

import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

import standin.Console;

class LeaderboardTest extends GameTest {

    @Test
    void topRanksThePlayersByPoints() {
        // Before any player joins, the console reports that no collection is recorded.
        assertShown(play("run console collection top"), "[feedback] Server: No collections recorded yet");

        // Lead is at the client. Each has the book and the plains biome; then 100, 15, 5 and 0 more points.
        play("join Lead", "break Lead dragon_egg", "join Bea", "break Bea diamond_ore", "join Cal", "break Cal stone", "join Dot");
        // A float total keeps the percentage division fractional. The leader has 3 discoveries
        // (book, plains, dragon egg) and the last player has 2.
        float total = RewardManager.getTotalCollectibles();
        assertShown(play("run console collection top"), "[feedback] Server: Collection Leaderboard",
                String.format("[feedback] Server: §e1. §aLead §7- §b110 pts §8(§6%.1f%%§8)", 3 / total * 100),
                String.format("[feedback] Server: §e4. §aDot §7- §b10 pts §8(§6%.1f%%§8)", 2 / total * 100));

        // Ranks one to three each get their own colour for rank and name, and rank four is drawn
        // in white.
        assertShown(play("run Lead collection top"), "[screen] Lead: LeaderboardScreen",
                "[text] Lead: Collection Leaderboard #FFD4AF37",
                "[text] Lead: #1 #FFFFD700", "[text] Lead: Lead #FFFFD700", "[text] Lead: 110 pts #FF55FF55",
                String.format("[text] Lead: (%.1f%%) #FFAAAAAA", 3 / total * 100),
                "[text] Lead: #2 #FFC0C0C0", "[text] Lead: Bea #FFC0C0C0",
                "[text] Lead: #3 #FFCD7F32", "[text] Lead: Cal #FFCD7F32",
                "[text] Lead: #4 #FFFFFFFF", "[text] Lead: Dot #FFFFFFFF");

        // Only the lines drawn after this index come from the screen opened below.
        int from = Console.LINES.size();
        // Opening the screen directly with an empty list draws its empty message.
        Minecraft.getInstance().setScreen(new LeaderboardScreen(List.of()));
        assertShown(Console.LINES.subList(from, Console.LINES.size()), "[text] Lead: No collections recorded yet #FFAAAAAA");
    }
}

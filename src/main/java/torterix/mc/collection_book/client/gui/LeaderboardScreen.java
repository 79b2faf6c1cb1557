/*
 * Non-pausing screen that draws a fixed 280×220 panel centred in the window and lists leaderboard
 * rows. init places the panel, and each frame extractRenderState draws the background, gold
 * border, title and divider. It then shows either an empty message or one row per entry, giving
 * rank, name, points and percentage.
 */
package torterix.mc.collection_book.client.gui;

import torterix.mc.collection_book.network.LeaderboardEntry;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class LeaderboardScreen extends Screen {

    /**
     * The list is drawn in the order given, and rank numbers come from each entry; the screen
     * never sorts the list or limits its length.
     */
    private final List<LeaderboardEntry> entries;
    private final int boxWidth = 280;
    private final int boxHeight = 220;
    private int leftPos;
    private int topPos;

    public LeaderboardScreen(List<LeaderboardEntry> entries) {
        super(Component.translatable("gui.collection_book.leaderboard"));
        this.entries = entries;
    }

    @Override
    protected void init() {
        super.init();
        // init runs again on every resize, so the panel re-centres; for example, a width of 854
        // gives a leftPos of (854-280)/2 = 287.
        this.leftPos = (this.width - boxWidth) / 2;
        this.topPos = (this.height - boxHeight) / 2;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int  mouseX, int mouseY, float partialTick) {
        // Sfondo semi-trasparente
        graphics.fill(leftPos, topPos, leftPos + boxWidth, topPos + boxHeight, 0xE0101010);

        // Bordi dorati
        graphics.fill(leftPos, topPos, leftPos + boxWidth, topPos + 2, 0xFFD4AF37);
        // Together with the top strip, these 2-pixel fills draw the border inside the panel, on
        // top of the background.
        graphics.fill(leftPos, topPos + boxHeight - 2, leftPos + boxWidth, topPos + boxHeight, 0xFFD4AF37);
        graphics.fill(leftPos, topPos, leftPos + 2, topPos + boxHeight, 0xFFD4AF37);
        graphics.fill(leftPos + boxWidth - 2, topPos, leftPos + boxWidth, topPos + boxHeight, 0xFFD4AF37);

        // Titolo
        Component title = Component.translatable("gui.collection_book.leaderboard.title");
        // The title is centred as leftPos + (280 - width) / 2, so a width of 100 lands at leftPos
        // + 90.
        int titleWidth = this.font.width(title);
        graphics.text(this.font, title,
                leftPos + (boxWidth - titleWidth) / 2,
                topPos + 10,
                0xFFD4AF37,
                false);

        // Divider
        graphics.fill(leftPos + 20, topPos + 24, leftPos + boxWidth - 20, topPos + 25, 0x80D4AF37);

        // With no entries, the screen draws only the message and returns before the row loop.
        if (entries.isEmpty()) {
            Component emptyText = Component.translatable("gui.collection_book.leaderboard.empty");
            int textWidth = this.font.width(emptyText);
            graphics.text(this.font, emptyText,
                    leftPos + (boxWidth - textWidth) / 2,
                    topPos + 50,
                    0xFFAAAAAA,
                    false);
            return;
        }

        // Entries
        int yOffset = topPos + 35;
        for (LeaderboardEntry entry : entries) {
            // Colore rank
            int rankColor;
            // Ranks 1 to 3 get gold, silver and bronze, and every other rank is white; the colour
            // applies to both the rank and the name.
            if (entry.rank() == 1) {
                rankColor = 0xFFFFD700; // Oro
            } else if (entry.rank() == 2) {
                rankColor = 0xFFC0C0C0; // Argento
            } else if (entry.rank() == 3) {
                rankColor = 0xFFCD7F32; // Bronzo
            } else {
                rankColor = 0xFFFFFFFF; // Bianco
            }

            // Rank
            String rankText = "#" + entry.rank();
            graphics.text(this.font, rankText, leftPos + 20, yOffset, rankColor, false);

            // Nome
            graphics.text(this.font, entry.name(), leftPos + 50, yOffset, rankColor, false);

            // Punti
            String pointsText = entry.points() + " pts";
            int pointsWidth = this.font.width(pointsText);
            // Points are right-aligned 65 px from the panel's right edge. For example, a text
            // width of 40 starts at leftPos + 175, which leaves 45 px for the percentage.
            graphics.text(this.font, pointsText,
                    leftPos + boxWidth - pointsWidth - 65,
                    yOffset,
                    0xFF55FF55,
                    false);

            // Percentuale
            String percentText = String.format("(%.1f%%)", entry.percentage());
            int percentWidth = this.font.width(percentText);
            // The percentage uses one decimal place and the default locale, so 42.0 shows as
            // "(42.0%)", or with a comma in some locales. It is right-aligned 20 px from the right
            // edge.
            graphics.text(this.font, percentText,
                    leftPos + boxWidth - percentWidth - 20,
                    yOffset,
                    0xFFAAAAAA,
                    false);

            // Rows start at topPos + 35 and step 16 px each, so roughly 11 rows fit before text
            // passes the panel's bottom edge.
            yOffset += 16;
        }
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }
}

package torterix.mc.collection_book.client.gui;

import torterix.mc.collection_book.client.data.ClientCollectionData;
import torterix.mc.collection_book.config.CollectionBookConfig;
import torterix.mc.collection_book.data.CollectionCategory;
import torterix.mc.collection_book.data.PlayerCollectionData;
import torterix.mc.collection_book.data.Rarity;
import torterix.mc.collection_book.data.RarityRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Shows the client's copy of the collection: totals and stats on top, one button per category,
 * and the selected category's entries a page at a time, each in its rarity's colour.
 */
public class CollectionBookScreen extends Screen {

    private static final int ENTRIES_PER_PAGE = 8;
    private final int boxWidth = 300;
    private final int boxHeight = 220;
    private int leftPos;
    private int topPos;
    private CollectionCategory selectedCategory = CollectionCategory.BLOCKS;
    private int page = 0;

    public CollectionBookScreen() {
        super(Component.translatable("gui.collection_book.title"));
    }

    @Override
    protected void init() {
        super.init();
        this.leftPos = (this.width - boxWidth) / 2;
        this.topPos = (this.height - boxHeight) / 2;

        // Choosing a category starts it on its first page and rebuilds the buttons, since the
        // page buttons depend on how many entries it has.
        CollectionCategory[] categories = CollectionCategory.values();
        int buttonWidth = (boxWidth - 20) / categories.length;
        for (int i = 0; i < categories.length; i++) {
            CollectionCategory category = categories[i];
            this.addRenderableWidget(Button.builder(Component.literal(category.getDisplayName()), button -> {
                selectedCategory = category;
                page = 0;
                this.rebuildWidgets();
            }).bounds(leftPos + 10 + i * buttonWidth, topPos + 60, buttonWidth - 2, 14).build());
        }

        // Page buttons only when the entries overflow one page.
        if (getPageCount(getEntries()) > 1) {
            this.addRenderableWidget(Button.builder(Component.literal("<"), button -> page = Math.max(0, page - 1))
                    .bounds(leftPos + 10, topPos + boxHeight - 22, 20, 14).build());
            this.addRenderableWidget(Button.builder(Component.literal(">"), button -> page = Math.min(getPageCount(getEntries()) - 1, page + 1))
                    .bounds(leftPos + boxWidth - 30, topPos + boxHeight - 22, 20, 14).build());
        }
    }

    /**
     * The selected category's ids in discovery order; none before the first sync.
     */
    private List<Identifier> getEntries() {
        PlayerCollectionData data = ClientCollectionData.getData();
        if (data == null) return List.of();
        return new ArrayList<>(switch (selectedCategory) {
            case BLOCKS -> data.getDiscoveredBlocks();
            case ITEMS -> data.getDiscoveredItems();
            case MOBS -> data.getDiscoveredMobs().keySet();
            case BIOMES -> data.getDiscoveredBiomes();
            case STRUCTURES -> data.getDiscoveredStructures();
        });
    }

    private int getPageCount(List<Identifier> entries) {
        return Math.max(1, (entries.size() + ENTRIES_PER_PAGE - 1) / ENTRIES_PER_PAGE);
    }

    private Rarity getRarity(Identifier id) {
        return switch (selectedCategory) {
            case BLOCKS -> RarityRegistry.getBlockRarity(id);
            case ITEMS -> RarityRegistry.getItemRarity(id);
            case MOBS -> RarityRegistry.getMobRarity(id);
            case BIOMES -> RarityRegistry.getBiomeRarity(id);
            case STRUCTURES -> RarityRegistry.getStructureRarity(id);
        };
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Sfondo semi-trasparente e bordi dorati, come la classifica
        graphics.fill(leftPos, topPos, leftPos + boxWidth, topPos + boxHeight, 0xE0101010);
        graphics.fill(leftPos, topPos, leftPos + boxWidth, topPos + 2, 0xFFD4AF37);
        graphics.fill(leftPos, topPos + boxHeight - 2, leftPos + boxWidth, topPos + boxHeight, 0xFFD4AF37);
        graphics.fill(leftPos, topPos, leftPos + 2, topPos + boxHeight, 0xFFD4AF37);
        graphics.fill(leftPos + boxWidth - 2, topPos, leftPos + boxWidth, topPos + boxHeight, 0xFFD4AF37);

        // Titolo
        graphics.text(this.font, this.title, leftPos + (boxWidth - this.font.width(this.title)) / 2, topPos + 8,
                0xFFD4AF37, false);

        // Before the first sync only the message is drawn, without the buttons.
        if (!ClientCollectionData.hasData()) {
            Component noData = Component.translatable("gui.collection_book.no_data");
            graphics.text(this.font, noData, leftPos + (boxWidth - this.font.width(noData)) / 2, topPos + 50,
                    0xFFAAAAAA, false);
            return;
        }

        // Totali: points and book level, completion and discovered count, then the stats
        PlayerCollectionData data = ClientCollectionData.getData();
        int points = data.getTotalPoints();
        graphics.text(this.font, Component.translatable("gui.collection_book.points", points),
                leftPos + 10, topPos + 22, 0xFF55FF55, false);
        Component level = Component.translatable("gui.collection_book.level", CollectionBookConfig.get().getBookLevel(points));
        graphics.text(this.font, level, leftPos + boxWidth - this.font.width(level) - 10, topPos + 22, 0xFFD4AF37, false);
        graphics.text(this.font, Component.translatable("gui.collection_book.completion",
                        String.format("%.1f", ClientCollectionData.getCompletionPercentage())),
                leftPos + 10, topPos + 34, 0xFFFFFFFF, false);
        Component discovered = Component.translatable("gui.collection_book.discovered",
                data.getTotalDiscovered(), ClientCollectionData.getTotalCollectibles());
        graphics.text(this.font, discovered, leftPos + boxWidth - this.font.width(discovered) - 10, topPos + 34,
                0xFFFFFFFF, false);
        graphics.text(this.font, Component.translatable("gui.collection_book.stats",
                        data.getTotalBlocksMined(), data.getTotalMobsKilled(), data.getTotalDeaths()),
                leftPos + 10, topPos + 46, 0xFFAAAAAA, false);

        // Pulsanti delle categorie e delle pagine
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        List<Identifier> entries = getEntries();
        if (entries.isEmpty()) {
            Component empty = Component.translatable("gui.collection_book.empty");
            graphics.text(this.font, empty, leftPos + (boxWidth - this.font.width(empty)) / 2, topPos + 100,
                    0xFFAAAAAA, false);
            return;
        }

        // Rows sit 14 px apart from 80 px down. The page is clamped, since the entries may have
        // shrunk (a reset) since it was chosen. Mobs get their model on the left and their kill
        // count on the right.
        int pageCount = getPageCount(entries);
        int shownPage = Math.min(page, pageCount - 1);
        int first = shownPage * ENTRIES_PER_PAGE;
        int yOffset = topPos + 80;
        for (Identifier id : entries.subList(first, Math.min(entries.size(), first + ENTRIES_PER_PAGE))) {
            Rarity rarity = getRarity(id);
            // getColorValue is RGB only; text needs the alpha byte to be visible.
            int color = 0xFF000000 | rarity.getColorValue();
            int textX = leftPos + 10;
            int rarityRight = leftPos + boxWidth - 10;
            if (selectedCategory == CollectionCategory.MOBS) {
                EntityRenderHelper.renderLivingEntity(graphics, leftPos + 18, yOffset + 12, 12, id, mouseX, mouseY);
                textX = leftPos + 30;
                String kills = Component.translatable("gui.collection_book.kills",
                        data.getDiscoveredMobs().get(id).killCount).getString();
                graphics.text(this.font, kills, rarityRight - this.font.width(kills), yOffset + 2, 0xFFAAAAAA, false);
                rarityRight -= 80;
            }
            graphics.text(this.font, id.toString(), textX, yOffset + 2, color, false);
            String rarityName = rarity.getDisplayName();
            graphics.text(this.font, rarityName, rarityRight - this.font.width(rarityName), yOffset + 2, color, false);
            yOffset += 14;
        }

        if (pageCount > 1) {
            Component pageText = Component.translatable("gui.collection_book.page", shownPage + 1, pageCount);
            graphics.text(this.font, pageText, leftPos + (boxWidth - this.font.width(pageText)) / 2,
                    topPos + boxHeight - 19, 0xFFAAAAAA, false);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the book is open.
        return false;
    }
}

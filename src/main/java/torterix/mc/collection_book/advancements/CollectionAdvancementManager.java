/*
 * Grants collection_book advancements after a discovery by checking the player's current totals
 * against fixed thresholds. Every check is made on every call, so any threshold that is still met
 * is awarded again each time. Each grant goes through award, which looks the advancement up on the
 * server and awards the given criterion.
 */
package torterix.mc.collection_book.advancements;

import torterix.mc.collection_book.data.CollectionCategory;
import torterix.mc.collection_book.data.PlayerCollectionData;
import torterix.mc.collection_book.data.Rarity;
import torterix.mc.collection_book.rewards.RewardManager;

import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * Gestisce l'assegnazione degli advancement per la Collection Book
 */
public class CollectionAdvancementManager {

    /**
     * Ids are compared as full "namespace:path" strings, so only these four vanilla bosses match.
     */
    private static final Set<String> RARE_BOSS_MOBS = Set.of(
            "minecraft:wither",
            "minecraft:ender_dragon",
            "minecraft:warden",
            "minecraft:elder_guardian"
    );

    /**
     * Controlla e assegna tutti gli advancement appropriati
     * basandosi sulle statistiche attuali del giocatore
     *
     * @param player         Player che ha fatto la discovery
     * @param playerData     Dati collezione del giocatore
     * @param category       Categoria della discovery
     * @param discoveredId   ID dell'elemento scoperto
     * @param rarity         Rarità dell'elemento scoperto
     */
    public static void checkAndAwardAdvancements(
            ServerPlayer player,
            PlayerCollectionData playerData,
            CollectionCategory category,
            Identifier discoveredId,
            Rarity rarity
    ) {
        // award dereferences player.level().getServer(), so a null server, player or data stops
        // the whole check here.
        if (player == null || player.level().getServer() == null || playerData == null) return;

        // Advancement radice
        award(player, "root", "unlocked");

        // Prima discovery
        if (playerData.getTotalDiscovered() >= 1) {
            // Any nonzero total qualifies, so this is awarded again on every later discovery.
            award(player, "first_discovery", "discovered");
        }

        // Scoperta leggendaria
        if (rarity == Rarity.LEGENDARY) {
            award(player, "legendary_discovery", "discovered");
        }

        // 30 blocchi
        if (playerData.getDiscoveredBlocks().size() >= 30) {
            // Thresholds use >=, so exactly 30 discovered blocks is enough.
            award(player, "blocks_30", "discovered");
        }

        // 50 oggetti
        if (playerData.getDiscoveredItems().size() >= 50) {
            award(player, "items_50", "discovered");
        }

        // 20 mob
        if (playerData.getDiscoveredMobs().size() >= 20) {
            award(player, "mobs_20", "discovered");
        }

        // Boss raro
        if (category == CollectionCategory.MOBS && discoveredId != null) {
            // Identifier.toString gives the "minecraft:wither" form that the set holds.
            String mobId = discoveredId.toString();
            if (RARE_BOSS_MOBS.contains(mobId)) {
                award(player, "rare_boss", "discovered");
            }
        }

        // 10 biomi
        if (playerData.getDiscoveredBiomes().size() >= 10) {
            award(player, "biomes_10", "discovered");
        }

        // 5 strutture
        if (playerData.getDiscoveredStructures().size() >= 5) {
            award(player, "structures_5", "discovered");
        }

        // Punti
        int totalPoints = playerData.getTotalPoints();

        // The point tiers are separate ifs, so 3000 points grants both points_1000 and points_2500
        // in one call.
        if (totalPoints >= 1000) {
            award(player, "points_1000", "discovered");
        }

        if (totalPoints >= 2500) {
            award(player, "points_2500", "discovered");
        }

        // 50% completamento
        int totalCollectibles = RewardManager.getTotalCollectibles(player);
        // A total of zero skips the completion check and avoids dividing by zero.
        if (totalCollectibles > 0) {
            // The float cast avoids integer division. For example, 120 discovered out of 240 gives
            // 50.0 and awards the advancement, whereas int division would give 0 for any total
            // below 240.
            float percentage = ((float) playerData.getTotalDiscovered() / totalCollectibles) * 100.0f;

            if (percentage >= 50.0f) {
                award(player, "completion_50", "discovered");
            }
        }
    }

    /**
     * Assegna un advancement al player
     */
    private static void award(ServerPlayer player, String advancementPath, String criterion) {
        // Each award has its own try, so a failure in one grant does not stop the checks that
        // follow.
        try {
            Identifier advancementId = Identifier.fromNamespaceAndPath("collection_book", advancementPath);

            AdvancementHolder advancement = player.level().getServer()
                    .getAdvancements()
                    .get(advancementId);

            // If no advancement with this id is loaded, nothing is awarded and no error is raised.
            if (advancement != null) {
                player.getAdvancements().award(
                        advancement,
                        criterion
                );
            }

        } catch (Exception e) {
            // Errori ignorati
        }
    }
}

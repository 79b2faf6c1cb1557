package torterix.mc.collection_book.rewards;

import torterix.mc.collection_book.config.CollectionBookConfig;
import torterix.mc.collection_book.data.CollectionData;
import torterix.mc.collection_book.data.PlayerCollectionData;
import torterix.mc.collection_book.data.RarityRegistry;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Central manager for milestone reward granting and collectible counting.
 *
 * Responsibilities:
 * - Counts total collectibles (blocks + items + mobs + biomes + structures) with caching
 * - Checks completion percentage and grants threshold rewards
 * - Supports XP, Item, and Effect reward types from config
 *
 * A threshold's reward is granted only when the player's data accepts the
 * claim for that threshold.
 *
 * @see CollectionBookConfig
 * @see PlayerCollectionData
 */
public class RewardManager {

    private static final Logger LOGGER = LoggerFactory.getLogger("CollectionBook");

    // Caching to avoid recounting on every call
    private static int cachedRegistryCollectibles = -1;
    private static int cachedTotalCollectibles = -1;

    /**
     * Clears the cached collectible counts.
     */
    public static void clearCache() {
        cachedRegistryCollectibles = -1;
        cachedTotalCollectibles = -1;
        LOGGER.info("Collectibles cache cleared.");
    }

    /**
     * Gets the total number of registry objects (non-blacklisted blocks and items,
     * plus mobs outside the MISC category).
     *
     * @return Total registry objects count
     */
    public static int getTotalCollectibles() {
        // The -1 sentinel means "not yet counted". Once set, blacklist or registry changes are not
        // reflected until clearCache runs.
        if (cachedRegistryCollectibles != -1) {
            return cachedRegistryCollectibles;
        }

        int total = 0;

        for (Block block : BuiltInRegistries.BLOCK) {
            Identifier id = BuiltInRegistries.BLOCK.getKey(block);
            if (!RarityRegistry.isBlockBlacklisted(id)) {
                total++;
            }
        }

        for (Item item : BuiltInRegistries.ITEM) {
            Identifier id = BuiltInRegistries.ITEM.getKey(item);
            if (!RarityRegistry.isItemBlacklisted(id)) {
                total++;
            }
        }

        for (EntityType<?> entityType : BuiltInRegistries.ENTITY_TYPE) {
            // Entity types in the MISC category are not counted as collectible mobs.
            if (entityType.getCategory() != MobCategory.MISC) {
                total++;
            }
        }

        cachedRegistryCollectibles = total;
        return total;
    }

    /**
     * Gets the total collectible count including Biomes and Structures
     * from the server's registries. The result is cached.
     *
     * @param player The player whose server provides the registries
     * @return Total collectibles
     */
    public static int getTotalCollectibles(net.minecraft.server.level.ServerPlayer player) {
        // This cache holds the full total, including biomes and structures from the first server
        // it was computed against. It is reused for every later player until cleared.
        if (cachedTotalCollectibles != -1) {
            return cachedTotalCollectibles;
        }

        // This reuses the cached registry count, so clearCache must reset both fields to get a
        // fresh total.
        int total = getTotalCollectibles(); // Blocks + Items + Mobs

        // Server Registry Access
        net.minecraft.core.Registry<net.minecraft.world.level.biome.Biome> biomeRegistry =
            player.level().getServer().registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.BIOME);

        // Biomes and structures come from the server's registry access rather than
        // BuiltInRegistries, so the count follows the server's loaded registries.
        total += biomeRegistry.listElements().toList().size();

        // Structures
        net.minecraft.core.Registry<net.minecraft.world.level.levelgen.structure.Structure> structureRegistry =
            player.level().getServer().registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.STRUCTURE);
        total += structureRegistry.listElements().toList().size();

        cachedTotalCollectibles = total;
        return total;
    }

    /**
     * Gets the completion percentage over all collectibles (Blocks, Items, Mobs, Biomes, Structures).
     *
     * @param player The player
     * @param playerData The player's data
     * @return Completion percentage, or 0 if there are no collectibles
     */
    public static float getCompletionPercentage(net.minecraft.server.level.ServerPlayer player, PlayerCollectionData playerData) {
        int total = getTotalCollectibles(player);
        // This guard avoids a 0/0 float division, which would produce NaN.
        if (total == 0) return 0.0f;
        // The cast to float happens before dividing, so the division is not integer division. For
        // example, 150 discovered out of 600 gives 25.0.
        return ((float) playerData.getTotalDiscovered() / total) * 100.0f;
    }

    /**
     * Checks if the player has reached a reward threshold and grants it.
     *
     * A reward is granted only if the percentage meets the threshold and
     * the player's data accepts the claim for that threshold.
     *
     * @param player The player
     * @param playerData The player's data
     * @param data The global collection data for saving
     */
    public static void checkAndGrantRewards(net.minecraft.server.level.ServerPlayer player, PlayerCollectionData playerData, CollectionData data) {
        float percentage = getCompletionPercentage(player, playerData);
        CollectionBookConfig config = CollectionBookConfig.get();

        // Every configured threshold is checked, so a large jump in percentage can grant several
        // rewards in one call.
        for (Map.Entry<Integer, CollectionBookConfig.RewardEntry> entry : config.rewards.entrySet()) {
            int threshold = entry.getKey();
            CollectionBookConfig.RewardEntry reward = entry.getValue();

            // Grant only if current percentage meets the threshold AND the claim is accepted
            if (percentage >= threshold && playerData.claimReward(threshold)) {
                // Because && short-circuits, claimReward is only called for thresholds already
                // reached. The claim is recorded before the grant, so a reward that fails below is
                // not retried.
                grantReward(player, reward, threshold);
                // Mark data dirty so the claim is saved
                data.markDirty();
            }
        }

        // Book level is computed but the result is not used
        config.getBookLevel(playerData.getTotalPoints());

        // Mark data dirty
        data.markDirty();
    }

    /**
     * Executes the configured reward for a given threshold.
     *
     * @param player The player to receive the reward
     * @param reward The reward configuration
     * @param threshold The percentage threshold for message
     */
    private static void grantReward(net.minecraft.server.level.ServerPlayer player, CollectionBookConfig.RewardEntry reward, int threshold) {
        // Matching is case-sensitive, so "xp" falls to the default branch. A null type would throw
        // a NullPointerException from the string switch.
        switch (reward.type()) {
            case "XP":
                // The threshold is passed first and the amount second, in that order, to fill the
                // translation arguments.
                player.giveExperiencePoints(reward.xpAmount());
                player.sendSystemMessage(net.minecraft.network.chat.Component.translatable("chat.collection_book.reward.xp",
                        threshold, reward.xpAmount()));
                break;
            case "EFFECT":
                // A well-formed id that is not registered goes to the warning branch instead of
                // throwing.
                Identifier effectId = Identifier.parse(reward.effectId());
                var effectHolder = BuiltInRegistries.MOB_EFFECT.get(effectId);

                if (effectHolder.isPresent()) {
                    player.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                            effectHolder.get(),
                            reward.effectDuration(),
                            reward.effectAmplifier()
                    ));
                    player.sendSystemMessage(net.minecraft.network.chat.Component.translatable("chat.collection_book.reward.effect",
                            threshold));
                } else {
                    LOGGER.warn("Reward effect '{}' (configured for threshold {}%) does not exist in registry!", reward.effectId(), threshold);
                    // The §c prefix colours the literal warning red.
                    player.sendSystemMessage(net.minecraft.network.chat.Component.literal("§c[Warning] Reward effect '" + reward.effectId() + "' not found!"));
                }
                break;
            case "ITEM":
                Identifier itemId = Identifier.parse(reward.itemId());
                var itemHolder = BuiltInRegistries.ITEM.get(itemId);

                if (itemHolder.isPresent()) {
                    ItemStack stack = new ItemStack(itemHolder.get().value(), reward.itemCount());
                    // What finds no room in the inventory is dropped at the player's feet.
                    if (!player.getInventory().add(stack)) {
                        player.drop(stack, false);
                    }
                    player.sendSystemMessage(net.minecraft.network.chat.Component.translatable("chat.collection_book.reward.item",
                            threshold));
                } else {
                    LOGGER.warn("Reward item '{}' (configured for threshold {}%) does not exist in registry!", reward.itemId(), threshold);
                    player.sendSystemMessage(net.minecraft.network.chat.Component.literal("§c[Warning] Reward item '" + reward.itemId() + "' not found!"));
                }
                break;
            // Unknown types grant nothing, but the threshold is already claimed, so the warning
            // appears only once per threshold.
            default:
                LOGGER.warn("Unknown reward type '{}' configured for threshold {}%", reward.type(), threshold);
                player.sendSystemMessage(net.minecraft.network.chat.Component.translatable("chat.collection_book.reward.default",
                        threshold));
        }
    }
}

/*
 * Listens to server events to record what each player discovers (blocks, items, biomes, structures
 * and mobs) and to count blocks mined, mobs killed and deaths. Every discovery path runs the same
 * steps: record the id in PlayerCollectionData, add points for the id's rarity, mark
 * CollectionData dirty, give feedback, check rewards, then send the client an update for that one
 * id. Biomes and structures are checked only when a player's chunk changes, which lastPlayerChunks
 * tracks between ticks. register hooks all listeners; discoverItem, onMobKilledByPlayer and
 * onPlayerDeath are called from outside this class.
 */
package torterix.mc.collection_book.events;

import torterix.mc.collection_book.ModItems;
import torterix.mc.collection_book.advancements.CollectionAdvancementManager;
import torterix.mc.collection_book.config.CollectionBookConfig;
import torterix.mc.collection_book.data.CollectionCategory;
import torterix.mc.collection_book.data.CollectionData;
import torterix.mc.collection_book.data.PlayerCollectionData;
import torterix.mc.collection_book.data.Rarity;
import torterix.mc.collection_book.data.RarityRegistry;
import torterix.mc.collection_book.network.NetworkHandler;
import torterix.mc.collection_book.rewards.RewardManager;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CollectionEventHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger("CollectionBook");

    /**
     * Last chunk seen for each online player, keyed by UUID. A missing entry counts as a chunk
     * change, so a player's first tick after joining always runs the biome and structure checks.
     */
    private static final Map<UUID, ChunkPos> lastPlayerChunks = new ConcurrentHashMap<>();

    public static void register() {
        // Runs on the server after a block is broken; breaks by anything other than a ServerPlayer
        // are ignored.
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (player instanceof ServerPlayer serverPlayer) {
                CollectionData data = CollectionData.get(serverPlayer.level().getServer());
                PlayerCollectionData playerData = data.getPlayerData(serverPlayer.getUUID());

                Identifier blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());

                // Counted for every break, including blacklisted and already-known blocks, before
                // any update is sent so that it carries this break.
                playerData.incrementBlocksMined();

                // Blacklisted blocks are never recorded or scored. The branch runs only when
                // discoverBlock returns true, which this code treats as a first discovery; repeat
                // breaks skip points, feedback and the update.
                if (!RarityRegistry.isBlockBlacklisted(blockId) && playerData.discoverBlock(blockId)) {

                    Rarity rarity = RarityRegistry.getBlockRarity(blockId);

                    int points = CollectionBookConfig.get().getPointsForRarity(rarity);
                    playerData.addPoints(points);
                    data.markDirty();

                    triggerDiscoveryFeedback(serverPlayer, CollectionCategory.BLOCKS, blockId, rarity);

                    RewardManager.checkAndGrantRewards(serverPlayer, playerData, data);

                    NetworkHandler.sendCollectionUpdate(serverPlayer, CollectionCategory.BLOCKS, blockId, playerData);
                }

                // Runs on every break, so the mined count above is saved even when nothing new was
                // found.
                data.markDirty();
            }
        });

        // On join the player gets a full copy of their collection rather than per-id updates, plus
        // the book if the config asks for it.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ServerPlayer player = handler.getPlayer();
            if (CollectionBookConfig.get().giveBookOnJoin) {
                giveBookIfMissing(player);
            }

            CollectionData data = CollectionData.get(server);
            PlayerCollectionData playerData = data.getPlayerData(player.getUUID());

            NetworkHandler.sendCollectionData(player, playerData);

            // Runs the advancement check with no id and COMMON rarity, so advancements can be
            // awarded from data the player already has.
            CollectionAdvancementManager.checkAndAwardAdvancements(
                    player, playerData, CollectionCategory.BLOCKS, null, Rarity.COMMON);
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Removing the entry keeps the map limited to online players, and the next join starts
            // with no entry, which forces a fresh biome and structure check.
            lastPlayerChunks.remove(handler.getPlayer().getUUID());
        });

        ServerLifecycleEvents.SERVER_STARTING.register(server -> {
            // Reward data is cached in RewardManager, so it is dropped both when a server starts
            // and after every data pack reload, whatever the success flag says.
            RewardManager.clearCache();
        });

        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resourceManager, success) -> {
            RewardManager.clearCache();
        });

        ServerTickEvents.END_SERVER_TICK.register(CollectionEventHandler::onServerTick);
    }

    /**
     * Compares each online player's chunk with the one stored on the previous tick. Example:
     * walking within chunk (0,0) does nothing, while stepping into (1,0) stores (1,0) and runs one
     * biome and one structure check at the new position. A biome change inside a single chunk is
     * not seen until the player crosses into another chunk.
     */
    private static void onServerTick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            ChunkPos currentChunk = player.chunkPosition();
            ChunkPos lastChunk = lastPlayerChunks.get(player.getUUID());

            if (lastChunk == null || !lastChunk.equals(currentChunk)) {
                // Stored before the checks, so each chunk change triggers its checks only once.
                lastPlayerChunks.put(player.getUUID(), currentChunk);

                CollectionData data = CollectionData.get(server);
                PlayerCollectionData playerData = data.getPlayerData(player.getUUID());

                checkBiome(player, playerData, data);
                checkStructure(player, playerData, data);
            }
        }
    }

    /**
     * Item path; unlike block breaks, it keeps no counter, so a blacklisted or known item changes
     * nothing and is not saved.
     */
    public static void discoverItem(ServerPlayer player, Identifier itemId) {
        if (RarityRegistry.isItemBlacklisted(itemId)) return;

        CollectionData data = CollectionData.get(player.level().getServer());
        PlayerCollectionData playerData = data.getPlayerData(player.getUUID());

        if (playerData.discoverItem(itemId)) {
            Rarity rarity = RarityRegistry.getItemRarity(itemId);

            int points = CollectionBookConfig.get().getPointsForRarity(rarity);
            playerData.addPoints(points);
            data.markDirty();

            triggerDiscoveryFeedback(player, CollectionCategory.ITEMS, itemId, rarity);

            RewardManager.checkAndGrantRewards(player, playerData, data);

            NetworkHandler.sendCollectionUpdate(player, CollectionCategory.ITEMS, itemId, playerData);
        }
    }

    /**
     * Uses the biome at the player's block position. A biome holder with no registry key is
     * skipped.
     */
    private static void checkBiome(ServerPlayer player, PlayerCollectionData playerData, CollectionData data) {
        if (player.level() instanceof ServerLevel serverLevel) {
            Holder<Biome> biomeHolder = serverLevel.getBiome(player.blockPosition());

            biomeHolder.unwrapKey().ifPresent(biomeKey -> {
                Identifier biomeId = biomeKey.identifier();

                if (playerData.discoverBiome(biomeId)) {
                    Rarity rarity = RarityRegistry.getBiomeRarity(biomeId);
                    int points = CollectionBookConfig.get().getPointsForRarity(rarity);

                    playerData.addPoints(points);
                    data.markDirty();

                    triggerDiscoveryFeedback(player, CollectionCategory.BIOMES, biomeId, rarity);

                    RewardManager.checkAndGrantRewards(player, playerData, data);

                    NetworkHandler.sendCollectionUpdate(player, CollectionCategory.BIOMES, biomeId, playerData);
                }
            });
        }
    }

    /**
     * Looks at every structure the structure manager reports at the player's block position. Each
     * one can be a new discovery, so one tick can bring several rounds of feedback, rewards and
     * updates.
     */
    private static void checkStructure(ServerPlayer player, PlayerCollectionData playerData, CollectionData data) {
        if (player.level() instanceof ServerLevel serverLevel) {
            BlockPos playerPos = player.blockPosition();
            var structures = serverLevel.structureManager().getAllStructuresAt(playerPos);

            for (Structure structure : structures.keySet()) {
                Registry<Structure> registry = serverLevel.registryAccess()
                        .lookupOrThrow(Registries.STRUCTURE);
                // Structures with no key in the registry cannot be recorded and are skipped.
                Optional<ResourceKey<Structure>> optKey = registry.getResourceKey(structure);

                optKey.ifPresent(key -> {
                    Identifier structureId = key.identifier();
                    if (playerData.discoverStructure(structureId)) {
                        Rarity rarity = RarityRegistry.getStructureRarity(structureId);
                        int points = CollectionBookConfig.get().getPointsForRarity(rarity);

                        playerData.addPoints(points);
                        data.markDirty();

                        triggerDiscoveryFeedback(player, CollectionCategory.STRUCTURES, structureId, rarity);

                        RewardManager.checkAndGrantRewards(player, playerData, data);

                        NetworkHandler.sendCollectionUpdate(player, CollectionCategory.STRUCTURES, structureId, playerData);
                    }
                });
            }
        }
    }

    /**
     * Mob kill path; the mob is identified by its entity type's registry id.
     */
    public static void onMobKilledByPlayer(ServerPlayer player, LivingEntity mob) {
        CollectionData data = CollectionData.get(player.level().getServer());
        PlayerCollectionData playerData = data.getPlayerData(player.getUUID());

        Identifier mobId = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());
        // The level's game time is passed to discoverMob together with the id.
        long gameTime = player.level().getGameTime();

        // Counted on every kill, new mob or not, before any update is sent so that it carries
        // this kill.
        playerData.incrementMobsKilled();

        if (playerData.discoverMob(mobId, gameTime)) {
            Rarity rarity = RarityRegistry.getMobRarity(mobId);
            int points = CollectionBookConfig.get().getPointsForRarity(rarity);

            // No markDirty here; the one at the end covers this change too.
            playerData.addPoints(points);

            triggerDiscoveryFeedback(player, CollectionCategory.MOBS, mobId, rarity);

            RewardManager.checkAndGrantRewards(player, playerData, data);

            NetworkHandler.sendCollectionUpdate(player, CollectionCategory.MOBS, mobId, playerData);
        }

        // Saves the kill count on every kill, and the new discovery too when there was one.
        data.markDirty();
    }

    /**
     * Counts a death, saves it and resends the whole collection.
     */
    public static void onPlayerDeath(ServerPlayer player) {
        CollectionData data = CollectionData.get(player.level().getServer());
        PlayerCollectionData playerData = data.getPlayerData(player.getUUID());
        playerData.incrementDeaths();
        data.markDirty();

        // A full sync pushes the updated stats; an update would add its id to the client's copy.
        NetworkHandler.sendCollectionData(player, playerData);
    }

    /**
     * Checks every inventory slot and stops at the first collection book, so the player never gets
     * a second copy.
     */
    private static void giveBookIfMissing(ServerPlayer player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(ModItems.COLLECTION_BOOK)) {
                return;
            }
        }

        ItemStack book = new ItemStack(ModItems.COLLECTION_BOOK);
        // Inventory.add puts the book in a free slot or merges it with a matching stack.
        player.getInventory().add(book);
    }

    /**
     * Shared feedback for all discovery paths. Advancements come first, then three parts that each
     * depend on their own config flag: action bar text, a sound, and particles for the two highest
     * rarities.
     */
    private static void triggerDiscoveryFeedback(ServerPlayer player, CollectionCategory category, Identifier id, Rarity rarity) {
        CollectionBookConfig config = CollectionBookConfig.get();

        // Any exception from the advancement check is logged, so the message, sound and particles
        // below still happen.
        try {
            CollectionData data = CollectionData.get(player.level().getServer());
            PlayerCollectionData playerData = data.getPlayerData(player.getUUID());
            CollectionAdvancementManager.checkAndAwardAdvancements(player, playerData, category, id, rarity);
        } catch (Exception e) {
            LOGGER.error("Advancement check for {} failed", id, e);
        }

        if (config.showActionBarNotifications) {
            String name = formatName(id);
            int points = config.getPointsForRarity(rarity);

            // Minecraft formatting codes: white, aqua, light purple and gold. The switch has no
            // default, so a new Rarity constant will not compile until it is given a colour here
            // and a pitch below.
            String rarityColor = switch (rarity) {
                case COMMON -> "§f";
                case RARE -> "§b";
                case EPIC -> "§d";
                case LEGENDARY -> "§6";
            };

            // The translation key gets the colour code, the formatted name and the points; true
            // shows it in the action bar rather than in chat.
            player.sendSystemMessage(Component.translatable(
                    "chat.collection_book.discovery", rarityColor, name, points
            ), true);
        }

        if (config.playSoundOnDiscovery) {
            // Higher rarities raise the pitch, from 1.0 for COMMON to 2.0 for LEGENDARY.
            float pitch = switch (rarity) {
                case COMMON -> 1.0F;
                case RARE -> 1.2F;
                case EPIC -> 1.5F;
                case LEGENDARY -> 2.0F;
            };

            // COMMON and RARE use the orb pickup sound; EPIC and LEGENDARY each replace it with a
            // louder one.
            var sound = net.minecraft.sounds.SoundEvents.EXPERIENCE_ORB_PICKUP;
            if (rarity == Rarity.LEGENDARY) {
                sound = net.minecraft.sounds.SoundEvents.UI_TOAST_CHALLENGE_COMPLETE;
            } else if (rarity == Rarity.EPIC) {
                sound = net.minecraft.sounds.SoundEvents.PLAYER_LEVELUP;
            }

            // Sent only on this player's connection, so other players hear nothing; the player's
            // random source supplies the sound seed.
            player.connection.send(new net.minecraft.network.protocol.game.ClientboundSoundPacket(
                    Holder.direct(sound), SoundSource.PLAYERS,
                    player.getX(), player.getY(), player.getZ(),
                    1.0F, pitch, player.getRandom().nextLong()
            ));
        }

        // EPIC and LEGENDARY discoveries also spawn particles in the level, so nearby players can
        // see them.
        if (config.enableDiscoveryParticles && (rarity == Rarity.EPIC || rarity == Rarity.LEGENDARY)) {
            if (player.level() instanceof ServerLevel serverLevel) {
                double x = player.getX();
                double y = player.getY() + 1.0;
                double z = player.getZ();

                // 25 particles, one block above the feet, spread 0.5 on each axis at speed 0.15.
                serverLevel.sendParticles(
                        net.minecraft.core.particles.ParticleTypes.HAPPY_VILLAGER,
                        x, y, z, 25, 0.5, 0.5, 0.5, 0.15
                );
            }
        }
    }

    /**
     * Drops the namespace, turns underscores into spaces and capitalises only the first letter:
     * "minecraft:oak_log" gives "oak log" and then "Oak log". An empty path returns "" before
     * charAt(0) could throw.
     */
    private static String formatName(Identifier id) {
        String path = id.getPath().replace('_', ' ');
        if (path.isEmpty()) return "";
        return Character.toUpperCase(path.charAt(0)) + path.substring(1);
    }
}

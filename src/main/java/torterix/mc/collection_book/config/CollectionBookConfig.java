/*
 * Holds the mod's tunable settings (points per rarity, level thresholds, check intervals,
 * milestone rewards, feature toggles, blacklists and rarity overrides) as one lazily created
 * shared instance backed by collection_book.json in the Fabric config directory. The first get()
 * triggers load(), which parses the file through fromJson. When the file is missing or cannot be
 * read, load() builds defaults instead and writes them out through save() and toJson. fromJson
 * starts from a default-constructed instance and overwrites only the keys present, so a partial
 * file keeps defaults for everything else. getPointsForRarity and getBookLevel turn the loaded
 * values into scores and levels.
 */
package torterix.mc.collection_book.config;

import torterix.mc.collection_book.data.Rarity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The public mutable fields act as both the live settings and their defaults. The no-argument
 * constructor fills the reward and rarity maps, so every instance, including the one fromJson
 * builds, starts fully populated.
 */
public class CollectionBookConfig {
    /**
     * Pretty printing makes the written file indented and readable for hand editing. The same
     * instance also converts the list and map fields to and from JSON trees in both directions.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Null until the first get() or load(). load() replaces it with a new object, so any caller
     * still holding an earlier reference keeps the old values.
     */
    private static CollectionBookConfig INSTANCE;

    // Points per rarity
    public int pointsCommon = 5;
    /**
     * These are written under pointsPerRarity with the keys COMMON, RARE, EPIC and LEGENDARY
     * rather than the field names. With the defaults, one rare find equals three common ones (15
     * against 5).
     */
    public int pointsRare = 15;
    public int pointsEpic = 30;
    public int pointsLegendary = 100;

    // Level thresholds
    public List<Integer> levelThresholds = List.of(0, 200, 500, 1000);

    // Tick intervals
    public int tickIntervalBiomeCheck = 20;
    /**
     * Saved under tickIntervals with the shorter keys biomeCheck, structureCheck and itemCheck.
     * fromJson reads them back by those keys, so renaming a field does not change the file format.
     */
    public int tickIntervalStructureCheck = 100;
    public int tickIntervalItemCheck = 20;

    // Bonus milestones
    public Map<Integer, RewardEntry> rewards = new LinkedHashMap<>();

    // Toggles
    public boolean giveBookOnJoin = true;
    public boolean showActionBarNotifications = true;
    public boolean playSoundOnDiscovery = true;
    public boolean enableDiscoveryParticles = true;

    // Blacklists & rarity overrides
    public List<String> blockBlacklist = new ArrayList<>(List.of(
            "minecraft:air", "minecraft:cave_air", "minecraft:void_air",
            "minecraft:moving_piston", "minecraft:piston_head", "minecraft:fire",
            "minecraft:soul_fire", "minecraft:nether_portal", "minecraft:end_portal",
            "minecraft:end_gateway", "minecraft:frosted_ice", "minecraft:bubble_column",
            "minecraft:bedrock", "minecraft:barrier", "minecraft:light",
            "minecraft:command_block", "minecraft:chain_command_block",
            "minecraft:repeating_command_block", "minecraft:structure_block",
            "minecraft:structure_void", "minecraft:jigsaw", "minecraft:end_portal_frame",
            "minecraft:reinforced_deepslate"
    ));

    /**
     * Like blockBlacklist, this is wrapped in an ArrayList so the defaults can be changed in
     * place. A list loaded from the file replaces it whole rather than adding to these entries.
     */
    public List<String> itemBlacklist = new ArrayList<>(List.of(
            "minecraft:air", "minecraft:bedrock", "minecraft:barrier", "minecraft:light",
            "minecraft:command_block", "minecraft:chain_command_block",
            "minecraft:repeating_command_block", "minecraft:structure_block",
            "minecraft:structure_void", "minecraft:jigsaw", "minecraft:end_portal_frame",
            "minecraft:reinforced_deepslate", "minecraft:debug_stick",
            "minecraft:command_block_minecart", "minecraft:knowledge_book",
            "minecraft:spawner"
    ));

    /**
     * Each of these maps goes from a namespaced id to a rarity name such as RARE. A map present in
     * the file replaces its defaults as a whole, so an id left out of the file loses its default
     * entry.
     */
    public Map<String, String> blockRarities = new LinkedHashMap<>();
    public Map<String, String> itemRarities = new LinkedHashMap<>();
    public Map<String, String> mobRarities = new LinkedHashMap<>();
    public Map<String, String> biomeRarities = new LinkedHashMap<>();
    public Map<String, String> structureRarities = new LinkedHashMap<>();

    /**
     * One milestone reward, where type picks which fields toJson writes. XP uses xpAmount; EFFECT
     * uses effectId, effectDuration and effectAmplifier; ITEM uses itemId and itemCount. In the
     * defaults, unused fields hold 0 or null.
     */
    public record RewardEntry(String type, int xpAmount, String effectId, int effectDuration, int effectAmplifier, String itemId, int itemCount) {}

    /**
     * Builds the complete default set. fromJson relies on this, so that any key absent from the
     * file keeps the value set here.
     */
    public CollectionBookConfig() {
        // Default rewards
        rewards.put(10, new RewardEntry("XP", 500, null, 0, 0, null, 0));
        // Map keys are milestone numbers. LinkedHashMap keeps insertion order, so these milestones
        // are saved in the order 10, 25, 50, 75, 100.
        rewards.put(25, new RewardEntry("EFFECT", 0, "minecraft:speed", 6000, 0, null, 0));
        rewards.put(50, new RewardEntry("EFFECT", 0, "minecraft:strength", 6000, 1, null, 0));
        rewards.put(75, new RewardEntry("ITEM", 0, null, 0, 0, "minecraft:nether_star", 1));
        rewards.put(100, new RewardEntry("ITEM", 0, null, 0, 0, "minecraft:elytra", 1));

        // Default rarities
        initDefaultBlockRarities();
        initDefaultItemRarities();
        initDefaultMobRarities();
        initDefaultBiomeRarities();
        initDefaultStructureRarities();
    }

    /**
     * Only LEGENDARY, EPIC and RARE are assigned here, and no block is listed as COMMON. A second
     * put for the same id would silently overwrite the first, and no id repeats in this list.
     */
    private void initDefaultBlockRarities() {
        // Legendary
        blockRarities.put("minecraft:dragon_egg", "LEGENDARY");
        blockRarities.put("minecraft:budding_amethyst", "LEGENDARY");
        // Epic
        blockRarities.put("minecraft:ancient_debris", "EPIC");
        blockRarities.put("minecraft:netherite_block", "EPIC");
        blockRarities.put("minecraft:beacon", "EPIC");
        blockRarities.put("minecraft:conduit", "EPIC");
        blockRarities.put("minecraft:sponge", "EPIC");
        blockRarities.put("minecraft:wet_sponge", "EPIC");
        blockRarities.put("minecraft:sculk_shrieker", "EPIC");
        blockRarities.put("minecraft:sculk_catalyst", "EPIC");
        blockRarities.put("minecraft:sculk_sensor", "EPIC");
        blockRarities.put("minecraft:end_stone", "EPIC");
        blockRarities.put("minecraft:purpur_block", "EPIC");
        blockRarities.put("minecraft:shulker_box", "EPIC");
        blockRarities.put("minecraft:crying_obsidian", "EPIC");
        blockRarities.put("minecraft:respawn_anchor", "EPIC");
        // Rare
        blockRarities.put("minecraft:diamond_ore", "RARE");
        blockRarities.put("minecraft:deepslate_diamond_ore", "RARE");
        blockRarities.put("minecraft:diamond_block", "RARE");
        blockRarities.put("minecraft:emerald_ore", "RARE");
        blockRarities.put("minecraft:deepslate_emerald_ore", "RARE");
        blockRarities.put("minecraft:emerald_block", "RARE");
        blockRarities.put("minecraft:lapis_block", "RARE");
        blockRarities.put("minecraft:obsidian", "RARE");
        blockRarities.put("minecraft:gilded_blackstone", "RARE");
        blockRarities.put("minecraft:amethyst_cluster", "RARE");
        blockRarities.put("minecraft:moss_block", "RARE");
        blockRarities.put("minecraft:sculk", "RARE");
        blockRarities.put("minecraft:prismarine", "RARE");
    }

    /**
     * Some ids, such as dragon_egg and beacon, appear both here and in blockRarities. Items and
     * blocks are held in separate maps, so each one can get its own rarity.
     */
    private void initDefaultItemRarities() {
        // Legendary
        itemRarities.put("minecraft:dragon_egg", "LEGENDARY");
        itemRarities.put("minecraft:nether_star", "LEGENDARY");
        itemRarities.put("minecraft:elytra", "LEGENDARY");
        itemRarities.put("minecraft:dragon_head", "LEGENDARY");
        itemRarities.put("minecraft:enchanted_golden_apple", "LEGENDARY");
        itemRarities.put("minecraft:totem_of_undying", "LEGENDARY");
        itemRarities.put("minecraft:heart_of_the_sea", "LEGENDARY");
        itemRarities.put("minecraft:music_disc_pigstep", "LEGENDARY");
        // Epic
        itemRarities.put("minecraft:netherite_ingot", "EPIC");
        itemRarities.put("minecraft:netherite_scrap", "EPIC");
        itemRarities.put("minecraft:netherite_sword", "EPIC");
        itemRarities.put("minecraft:netherite_pickaxe", "EPIC");
        itemRarities.put("minecraft:netherite_axe", "EPIC");
        itemRarities.put("minecraft:netherite_shovel", "EPIC");
        itemRarities.put("minecraft:netherite_hoe", "EPIC");
        itemRarities.put("minecraft:netherite_helmet", "EPIC");
        itemRarities.put("minecraft:netherite_chestplate", "EPIC");
        itemRarities.put("minecraft:netherite_leggings", "EPIC");
        itemRarities.put("minecraft:netherite_boots", "EPIC");
        itemRarities.put("minecraft:beacon", "EPIC");
        itemRarities.put("minecraft:conduit", "EPIC");
        itemRarities.put("minecraft:trident", "EPIC");
        itemRarities.put("minecraft:shulker_shell", "EPIC");
        itemRarities.put("minecraft:end_crystal", "EPIC");
        // Rare
        itemRarities.put("minecraft:diamond", "RARE");
        itemRarities.put("minecraft:emerald", "RARE");
        itemRarities.put("minecraft:diamond_sword", "RARE");
        itemRarities.put("minecraft:diamond_pickaxe", "RARE");
        itemRarities.put("minecraft:diamond_axe", "RARE");
        itemRarities.put("minecraft:diamond_shovel", "RARE");
        itemRarities.put("minecraft:diamond_hoe", "RARE");
        itemRarities.put("minecraft:diamond_helmet", "RARE");
        itemRarities.put("minecraft:diamond_chestplate", "RARE");
        itemRarities.put("minecraft:diamond_leggings", "RARE");
        itemRarities.put("minecraft:diamond_boots", "RARE");
        itemRarities.put("minecraft:golden_apple", "RARE");
        itemRarities.put("minecraft:ender_pearl", "RARE");
        itemRarities.put("minecraft:blaze_rod", "RARE");
        itemRarities.put("minecraft:ghast_tear", "RARE");
        itemRarities.put("minecraft:name_tag", "RARE");
        itemRarities.put("minecraft:saddle", "RARE");
    }

    /**
     * Mob overrides keyed by entity id, with tiers mixed in one list rather than grouped under
     * headings.
     */
    private void initDefaultMobRarities() {
        mobRarities.put("minecraft:ender_dragon", "LEGENDARY");
        mobRarities.put("minecraft:wither", "LEGENDARY");
        mobRarities.put("minecraft:elder_guardian", "LEGENDARY");
        mobRarities.put("minecraft:warden", "EPIC");
        mobRarities.put("minecraft:wither_skeleton", "EPIC");
        mobRarities.put("minecraft:shulker", "EPIC");
        mobRarities.put("minecraft:ravager", "EPIC");
        mobRarities.put("minecraft:evoker", "EPIC");
        mobRarities.put("minecraft:enderman", "RARE");
        mobRarities.put("minecraft:blaze", "RARE");
        mobRarities.put("minecraft:ghast", "RARE");
        mobRarities.put("minecraft:phantom", "RARE");
        mobRarities.put("minecraft:guardian", "RARE");
        mobRarities.put("minecraft:piglin_brute", "RARE");
        mobRarities.put("minecraft:hoglin", "RARE");
        mobRarities.put("minecraft:magma_cube", "RARE");
        mobRarities.put("minecraft:witch", "RARE");
    }

    /**
     * Biome overrides keyed by biome id. The End biomes are all set to LEGENDARY.
     */
    private void initDefaultBiomeRarities() {
        biomeRarities.put("minecraft:the_end", "LEGENDARY");
        biomeRarities.put("minecraft:end_highlands", "LEGENDARY");
        biomeRarities.put("minecraft:end_midlands", "LEGENDARY");
        biomeRarities.put("minecraft:small_end_islands", "LEGENDARY");
        biomeRarities.put("minecraft:deep_dark", "EPIC");
        biomeRarities.put("minecraft:cherry_grove", "EPIC");
        biomeRarities.put("minecraft:mushroom_fields", "EPIC");
        biomeRarities.put("minecraft:the_void", "EPIC");
        biomeRarities.put("minecraft:badlands", "RARE");
        biomeRarities.put("minecraft:eroded_badlands", "RARE");
        biomeRarities.put("minecraft:wooded_badlands", "RARE");
        biomeRarities.put("minecraft:ice_spikes", "RARE");
        biomeRarities.put("minecraft:bamboo_jungle", "RARE");
        biomeRarities.put("minecraft:sparse_jungle", "RARE");
        biomeRarities.put("minecraft:warped_forest", "RARE");
        biomeRarities.put("minecraft:crimson_forest", "RARE");
        biomeRarities.put("minecraft:basalt_deltas", "RARE");
        biomeRarities.put("minecraft:soul_sand_valley", "RARE");
    }

    /**
     * Keys name individual structure variants, so each village and ocean ruin type is listed
     * separately and needs its own entry.
     */
    private void initDefaultStructureRarities() {
        structureRarities.put("minecraft:end_city", "LEGENDARY");
        structureRarities.put("minecraft:stronghold", "LEGENDARY");
        structureRarities.put("minecraft:bastion_remnant", "EPIC");
        structureRarities.put("minecraft:ancient_city", "EPIC");
        structureRarities.put("minecraft:fortress", "EPIC");
        structureRarities.put("minecraft:monument", "EPIC");
        structureRarities.put("minecraft:woodland_mansion", "EPIC");
        structureRarities.put("minecraft:trail_ruins", "EPIC");
        structureRarities.put("minecraft:village_plains", "RARE");
        structureRarities.put("minecraft:village_desert", "RARE");
        structureRarities.put("minecraft:village_savanna", "RARE");
        structureRarities.put("minecraft:village_snowy", "RARE");
        structureRarities.put("minecraft:village_taiga", "RARE");
        structureRarities.put("minecraft:desert_pyramid", "RARE");
        structureRarities.put("minecraft:jungle_pyramid", "RARE");
        structureRarities.put("minecraft:ocean_ruin_cold", "RARE");
        structureRarities.put("minecraft:ocean_ruin_warm", "RARE");
        structureRarities.put("minecraft:shipwreck", "RARE");
        structureRarities.put("minecraft:buried_treasure", "RARE");
        structureRarities.put("minecraft:pillager_outpost", "RARE");
        structureRarities.put("minecraft:mineshaft", "RARE");
        structureRarities.put("minecraft:ruined_portal", "RARE");
        structureRarities.put("minecraft:igloo", "RARE");
        structureRarities.put("minecraft:swamp_hut", "RARE");
    }

    /**
     * Later calls return the cached instance without touching the file. Call load() directly to
     * reread the file from disk.
     */
    public static CollectionBookConfig get() {
        if (INSTANCE == null) {
            load();
        }
        return INSTANCE;
    }

    /**
     * An IOException while reading falls back to defaults and overwrites the file with them. Any
     * edits in an unreadable file are therefore replaced.
     */
    public static void load() {
        // The path is resolved on every call, and save() resolves the same file name, so the two
        // must stay in step.
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve("collection_book.json");
        if (Files.exists(configPath)) {
            try {
                String json = Files.readString(configPath);
                INSTANCE = fromJson(json);
            } catch (IOException e) {
                System.err.println("[CollectionBook] Failed to load config, using defaults: " + e.getMessage());
                // INSTANCE is assigned before save() in both fallback branches. That way save()'s
                // call to get() finds it, instead of re-entering load().
                INSTANCE = new CollectionBookConfig();
                save();
            }
        } else {
            INSTANCE = new CollectionBookConfig();
            // Writing the defaults on first run leaves a complete file that the user can edit.
            save();
        }
    }

    /**
     * Serializes whatever get() returns, which loads first if nothing has been loaded yet. Write
     * errors are only logged to standard error and are not rethrown.
     */
    public static void save() {
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve("collection_book.json");
        try {
            String json = toJson(get());
            Files.writeString(configPath, json);
        } catch (IOException e) {
            System.err.println("[CollectionBook] Failed to save config: " + e.getMessage());
        }
    }

    /**
     * Builds the JSON tree by hand rather than serializing the object directly. This lets points
     * and tick intervals sit in nested objects and each reward carry only its type-specific
     * fields. fromJson must read back exactly these key names.
     */
    private static String toJson(CollectionBookConfig config) {
        JsonObject root = new JsonObject();

        JsonObject points = new JsonObject();
        points.addProperty("COMMON", config.pointsCommon);
        points.addProperty("RARE", config.pointsRare);
        points.addProperty("EPIC", config.pointsEpic);
        points.addProperty("LEGENDARY", config.pointsLegendary);
        root.add("pointsPerRarity", points);

        // Lists and maps go through Gson's tree conversion, so blacklists become JSON string
        // arrays and rarity maps become objects keyed by id.
        root.add("levelThresholds", GSON.toJsonTree(config.levelThresholds));

        JsonObject ticks = new JsonObject();
        ticks.addProperty("biomeCheck", config.tickIntervalBiomeCheck);
        ticks.addProperty("structureCheck", config.tickIntervalStructureCheck);
        ticks.addProperty("itemCheck", config.tickIntervalItemCheck);
        root.add("tickIntervals", ticks);

        root.addProperty("giveBookOnJoin", config.giveBookOnJoin);
        root.addProperty("showActionBarNotifications", config.showActionBarNotifications);
        root.addProperty("playSoundOnDiscovery", config.playSoundOnDiscovery);
        root.addProperty("enableDiscoveryParticles", config.enableDiscoveryParticles);

        root.add("blockBlacklist", GSON.toJsonTree(config.blockBlacklist));
        root.add("itemBlacklist", GSON.toJsonTree(config.itemBlacklist));
        root.add("blockRarities", GSON.toJsonTree(config.blockRarities));
        root.add("itemRarities", GSON.toJsonTree(config.itemRarities));
        root.add("mobRarities", GSON.toJsonTree(config.mobRarities));
        root.add("biomeRarities", GSON.toJsonTree(config.biomeRarities));
        root.add("structureRarities", GSON.toJsonTree(config.structureRarities));

        // JSON object keys must be strings, so milestone numbers are written as strings and
        // fromJson parses them back with Integer.parseInt.
        JsonObject rewardsObj = new JsonObject();
        for (Map.Entry<Integer, RewardEntry> entry : config.rewards.entrySet()) {
            JsonObject reward = new JsonObject();
            RewardEntry r = entry.getValue();
            reward.addProperty("type", r.type);
            // For example, the default milestone 10 becomes {"type":"XP","amount":500}. A type
            // other than these three is written with only its type field.
            if (r.type.equals("XP")) {
                reward.addProperty("amount", r.xpAmount);
            } else if (r.type.equals("EFFECT")) {
                reward.addProperty("effect", r.effectId);
                reward.addProperty("duration", r.effectDuration);
                reward.addProperty("amplifier", r.effectAmplifier);
            } else if (r.type.equals("ITEM")) {
                reward.addProperty("item", r.itemId);
                reward.addProperty("count", r.itemCount);
            }
            rewardsObj.add(String.valueOf(entry.getKey()), reward);
        }
        root.add("rewards", rewardsObj);

        return GSON.toJson(root);
    }

    private static CollectionBookConfig fromJson(String json) {
        CollectionBookConfig config = new CollectionBookConfig();
        // The top-level value must be a JSON object. getAsJsonObject throws for an array or
        // primitive.
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();

        if (root.has("pointsPerRarity")) {
            JsonObject points = root.getAsJsonObject("pointsPerRarity");
            // Each nested key is checked separately, so a pointsPerRarity object without EPIC
            // keeps only that one default, 30.
            if (points.has("COMMON")) config.pointsCommon = points.get("COMMON").getAsInt();
            if (points.has("RARE")) config.pointsRare = points.get("RARE").getAsInt();
            if (points.has("EPIC")) config.pointsEpic = points.get("EPIC").getAsInt();
            if (points.has("LEGENDARY")) config.pointsLegendary = points.get("LEGENDARY").getAsInt();
        }

        if (root.has("levelThresholds")) {
            // The parsed list replaces the default thresholds entirely.
            config.levelThresholds = GSON.fromJson(root.get("levelThresholds"), new TypeToken<List<Integer>>(){}.getType());
        }

        if (root.has("tickIntervals")) {
            JsonObject ticks = root.getAsJsonObject("tickIntervals");
            if (ticks.has("biomeCheck")) config.tickIntervalBiomeCheck = ticks.get("biomeCheck").getAsInt();
            if (ticks.has("structureCheck")) config.tickIntervalStructureCheck = ticks.get("structureCheck").getAsInt();
            if (ticks.has("itemCheck")) config.tickIntervalItemCheck = ticks.get("itemCheck").getAsInt();
        }

        // A file containing only {"giveBookOnJoin":false} yields all defaults except this toggle.
        if (root.has("giveBookOnJoin")) config.giveBookOnJoin = root.get("giveBookOnJoin").getAsBoolean();
        if (root.has("showActionBarNotifications")) config.showActionBarNotifications = root.get("showActionBarNotifications").getAsBoolean();
        if (root.has("playSoundOnDiscovery")) config.playSoundOnDiscovery = root.get("playSoundOnDiscovery").getAsBoolean();
        if (root.has("enableDiscoveryParticles")) config.enableDiscoveryParticles = root.get("enableDiscoveryParticles").getAsBoolean();

        // Lists and maps present in the file replace their defaults wholesale, with no merging. An
        // empty array here leaves the block blacklist empty.
        if (root.has("blockBlacklist")) config.blockBlacklist = GSON.fromJson(root.get("blockBlacklist"), new TypeToken<List<String>>(){}.getType());
        if (root.has("itemBlacklist")) config.itemBlacklist = GSON.fromJson(root.get("itemBlacklist"), new TypeToken<List<String>>(){}.getType());
        if (root.has("blockRarities")) config.blockRarities = GSON.fromJson(root.get("blockRarities"), new TypeToken<Map<String, String>>(){}.getType());
        if (root.has("itemRarities")) config.itemRarities = GSON.fromJson(root.get("itemRarities"), new TypeToken<Map<String, String>>(){}.getType());
        if (root.has("mobRarities")) config.mobRarities = GSON.fromJson(root.get("mobRarities"), new TypeToken<Map<String, String>>(){}.getType());
        if (root.has("biomeRarities")) config.biomeRarities = GSON.fromJson(root.get("biomeRarities"), new TypeToken<Map<String, String>>(){}.getType());
        if (root.has("structureRarities")) config.structureRarities = GSON.fromJson(root.get("structureRarities"), new TypeToken<Map<String, String>>(){}.getType());

        if (root.has("rewards")) {
            // A rewards object in the file discards all default milestones, so {} means no rewards
            // at all.
            config.rewards = new LinkedHashMap<>();
            JsonObject rewardsObj = root.getAsJsonObject("rewards");
            for (String key : rewardsObj.keySet()) {
                JsonObject reward = rewardsObj.getAsJsonObject(key);
                // Only type is required. A reward without it fails at this call, while every other
                // field is optional.
                String type = reward.get("type").getAsString();
                int xpAmount = reward.has("amount") ? reward.get("amount").getAsInt() : 0;
                String effectId = reward.has("effect") ? reward.get("effect").getAsString() : null;
                int effectDuration = reward.has("duration") ? reward.get("duration").getAsInt() : 0;
                int effectAmplifier = reward.has("amplifier") ? reward.get("amplifier").getAsInt() : 0;
                String itemId = reward.has("item") ? reward.get("item").getAsString() : null;
                // A missing count defaults to 1, unlike the other numbers, which default to 0. For
                // example, {"type":"ITEM","item":"minecraft:elytra"} yields one elytra.
                int itemCount = reward.has("count") ? reward.get("count").getAsInt() : 1;
                // Each key must parse as an integer. A key such as "ten" makes Integer.parseInt
                // throw NumberFormatException.
                config.rewards.put(Integer.parseInt(key), new RewardEntry(type, xpAmount, effectId, effectDuration, effectAmplifier, itemId, itemCount));
            }
        }

        return config;
    }

    /**
     * Maps a rarity to its configured point value. A null rarity makes the switch throw
     * NullPointerException.
     */
    public int getPointsForRarity(Rarity rarity) {
        return switch (rarity) {
            case COMMON -> pointsCommon;
            case RARE -> pointsRare;
            case EPIC -> pointsEpic;
            case LEGENDARY -> pointsLegendary;
        };
    }

    /**
     * Returns a 1-based level: the position of the last threshold in the list that totalPoints
     * reaches. With the default [0, 200, 500, 1000], 350 points meets 0 and 200 and gives level 2,
     * and 1000 or more gives level 4. An empty list, or points below every threshold, give level
     * 1. The loop never stops early, so with unsorted thresholds such as [0, 500, 200], 300 points
     * gives level 3.
     */
    public int getBookLevel(int totalPoints) {
        int level = 1;
        for (int i = 0; i < levelThresholds.size(); i++) {
            if (totalPoints >= levelThresholds.get(i)) {
                level = i + 1;
            }
        }
        return level;
    }
}

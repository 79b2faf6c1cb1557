/*
 * Answers rarity and blacklist questions for collectibles by looking up the identifier's string
 * form, such as "minecraft:stone", in maps and lists from the mod configuration. Each category has
 * its own rarity map, while only blocks and items have blacklists. Every lookup calls
 * CollectionBookConfig.get() afresh.
 */
package torterix.mc.collection_book.data;

import torterix.mc.collection_book.config.CollectionBookConfig;

import net.minecraft.resources.Identifier;

public class RarityRegistry {
	
	public static Rarity getBlockRarity(Identifier id) {
		String rarityStr = CollectionBookConfig.get().blockRarities.get(id.toString());
		return parseRarity(rarityStr);
	}
	
	public static Rarity getItemRarity(Identifier id) {
		String rarityStr = CollectionBookConfig.get().itemRarities.get(id.toString());
		return parseRarity(rarityStr);
	}
	
	public static Rarity getMobRarity(Identifier id) {
		String rarityStr = CollectionBookConfig.get().mobRarities.get(id.toString());
		return parseRarity(rarityStr);
	}
	
	public static Rarity getBiomeRarity(Identifier id) {
		String rarityStr = CollectionBookConfig.get().biomeRarities.get(id.toString());
		return parseRarity(rarityStr);
	}
	
	public static Rarity getStructureRarity(Identifier id) {
		String rarityStr = CollectionBookConfig.get().structureRarities.get(id.toString());
		return parseRarity(rarityStr);
	}
	
	public static boolean isBlockBlacklisted(Identifier id) {
		return CollectionBookConfig.get().blockBlacklist.contains(id.toString());
	}
	
	public static boolean isItemBlacklisted(Identifier id) {
		return CollectionBookConfig.get().itemBlacklist.contains(id.toString());
	}
	
	/**
	 * Shared by all five rarity lookups: an unlisted id arrives as null and a misspelled value
	 * fails valueOf, and both give COMMON; case does not matter, so "Legendary" maps to LEGENDARY.
	 */
	private static Rarity parseRarity(String rarityStr) {
		if (rarityStr == null) {
			return Rarity.COMMON; // Default fallback
		}
		
		try {
			return Rarity.valueOf(rarityStr.toUpperCase());
		} catch (IllegalArgumentException e) {
			return Rarity.COMMON; // Fallback if invalid rarity is specified
		}
	}
}

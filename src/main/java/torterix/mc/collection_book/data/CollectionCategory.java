/*
 * Enumerates the five kinds of things a player can collect, each pairing an English label with a
 * French one.
 */
package torterix.mc.collection_book.data;

public enum CollectionCategory {
	BLOCKS("Blocks", "Blocs"),
	ITEMS("Items", "Objets"),
	MOBS("Mobs", "Mobs"),
	BIOMES("Biomes", "Biomes"),
	STRUCTURES("Structures", "Structures");
	
	private final String englishName;
	private final String frenchName;
	
	CollectionCategory(String englishName, String frenchName) {
		this.englishName = englishName;
		this.frenchName = frenchName;
	}
	
	public String getEnglishName() {
		return this.englishName;
	}
	
	public String getFrenchName() {
		return this.frenchName;
	}
	
	/**
	 * Always returns the English label; the French label is reachable only through getFrenchName.
	 */
	public String getDisplayName() {
		return this.englishName;
	}
}

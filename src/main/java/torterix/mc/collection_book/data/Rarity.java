/*
 * Grades how rare a collectible is, giving each grade a chat colour, a packed RGB colour for
 * drawing and a default point value from 5 for COMMON up to 100 for LEGENDARY.
 */
package torterix.mc.collection_book.data;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public enum Rarity {
	COMMON("Common", ChatFormatting.WHITE, 5),
	RARE("Rare", ChatFormatting.AQUA, 15),
	EPIC("Epic", ChatFormatting.DARK_PURPLE, 30),
	LEGENDARY("Legendary", ChatFormatting.GOLD, 100);
	
	private final String displayName;
	private final ChatFormatting color;
	private final int defaultPoints;
	
	Rarity(String displayName, ChatFormatting color, int defaultPoints) {
		this.displayName = displayName;
		this.color = color;
		this.defaultPoints = defaultPoints;
	}
	
	// UI Methods
	public String getDisplayName() {
		// Builds a translation key from the lowercased constant name, so EPIC looks up
		// "rarity.collection_book.epic" rather than using the stored label.
		return Component.translatable("rarity.collection_book." + this.name().toLowerCase()).getString();
	}
	
	public ChatFormatting getColor() {
		return this.color;
	}
	
	// Points system
	public int getDefaultPoints() {
		return this.defaultPoints;
	}
	
	// UI Color
	public int getColorValue() {
		return switch (this) {
			case COMMON -> 0xFFFFFF;      // White
			case RARE -> 0x55FFFF;        // Aqua
			case EPIC -> 0xAA00AA;        // Purple
			case LEGENDARY -> 0xFFAA00;   // Gold
		};
	}
	
	/**
	 * Matches names case-insensitively, so "rare" gives RARE, and any unknown name gives COMMON
	 * instead of throwing.
	 */
	public static Rarity fromString(String name) {
		try {
			return Rarity.valueOf(name.toUpperCase());
		} catch (IllegalArgumentException e) {
			return COMMON; // Fallback to common
		}
	}
}

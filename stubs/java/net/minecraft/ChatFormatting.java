// Stand-in for Minecraft's ChatFormatting: the chat colours the mod gives its rarities.
package net.minecraft;

public enum ChatFormatting {
    WHITE, AQUA, DARK_PURPLE, GOLD
}

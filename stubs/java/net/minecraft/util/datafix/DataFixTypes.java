// Stand-in for Minecraft's DataFixTypes: which upgrade rules apply to saved data; the stand-in upgrades nothing.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}

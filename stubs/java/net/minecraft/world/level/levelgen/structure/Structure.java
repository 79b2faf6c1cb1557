// Stand-in for Minecraft's Structure: an entry of the structure registry; the mod only needs its key.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}

// Stand-in for Minecraft's Biome: an entry of the biome registry; the mod only needs its key.
package net.minecraft.world.level.biome;

public class Biome {
}

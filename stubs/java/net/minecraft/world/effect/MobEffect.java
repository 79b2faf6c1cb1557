// Stand-in for Minecraft's MobEffect: an entry of the effect registry, such as minecraft:speed.
package net.minecraft.world.effect;

public class MobEffect {
}

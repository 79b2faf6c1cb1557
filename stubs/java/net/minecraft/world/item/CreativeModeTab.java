// Stand-in for Minecraft's CreativeModeTab: a creative inventory tab; Fabric's event fills its contents.
package net.minecraft.world.item;

public class CreativeModeTab {
}

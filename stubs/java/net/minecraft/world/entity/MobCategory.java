// Stand-in for Minecraft's MobCategory: the group an entity type spawns in; MISC is for what is not a mob.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, WATER_CREATURE, MISC
}

// Stand-in for Minecraft's ParticleTypes: the game's particles that the mod shows.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public class ParticleTypes {

    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType(Identifier.parse("happy_villager"));

    public record SimpleParticleType(Identifier id) {
    }
}

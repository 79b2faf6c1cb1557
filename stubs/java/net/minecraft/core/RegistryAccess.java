// Stand-in for Minecraft's RegistryAccess: a server's data-driven registries (biomes and structures), filled from the vanilla content.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;

public class RegistryAccess {

    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    /**
     * Only biomes and structures exist here, so lookupOrThrow throws for any other key;
     * Minecraft's access also reaches the built-in registries.
     */
    public RegistryAccess() {
        add(Registries.BIOME, "biome", Biome::new);
        add(Registries.STRUCTURE, "structure", Structure::new);
    }

    private <T> void add(ResourceKey<Registry<T>> key, String kind, Supplier<T> factory) {
        Registry<T> registry = new Registry<>(key);
        for (String[] line : BuiltInRegistries.vanilla(kind)) {
            for (int i = 1; i < line.length; i++) {
                Registry.register(registry, Identifier.parse(line[i]), factory.get());
            }
        }
        registries.put(key, registry);
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<Registry<T>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key.identifier());
        }
        return (Registry<T>) registry;
    }
}

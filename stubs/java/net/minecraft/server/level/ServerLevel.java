// Stand-in for Minecraft's ServerLevel: the server's world as chunks, each with a biome (plains until set) and its structures.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.DimensionDataStorage;

import standin.Console;

public class ServerLevel extends Level {

    private final Map<ChunkPos, Holder<Biome>> biomes = new HashMap<>();
    private final StructureManager structureManager = new StructureManager();
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, Path dataDir) {
        super(server);
        this.dataStorage = new DimensionDataStorage(dataDir);
    }

    /**
     * One biome per chunk here, plains when none was set; the game stores biomes per 4×4×4 cell
     * and gets them from world generation.
     */
    public Holder<Biome> getBiome(BlockPos pos) {
        Holder<Biome> biome = biomes.get(new ChunkPos(pos));
        return biome != null ? biome
                : registryAccess().lookupOrThrow(Registries.BIOME).get(Identifier.parse("plains")).orElseThrow();
    }

    public void setBiome(ChunkPos chunk, Holder<Biome> biome) {
        biomes.put(chunk, biome);
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public RegistryAccess registryAccess() {
        return getServer().registryAccess();
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /** Sends the particles to every player within 32 blocks; returns how many got them. */
    public int sendParticles(ParticleTypes.SimpleParticleType type, double x, double y, double z, int count,
                             double xDist, double yDist, double zDist, double speed) {
        int sent = 0;
        for (ServerPlayer player : getServer().getPlayerList().getPlayers()) {
            double dx = player.getX() - x, dy = player.getY() - y, dz = player.getZ() - z;
            if (player.level() == this && dx * dx + dy * dy + dz * dz < 32 * 32) {
                Console.show("particles", player.getScoreboardName(), type.id() + " x" + count);
                sent++;
            }
        }
        return sent;
    }
}

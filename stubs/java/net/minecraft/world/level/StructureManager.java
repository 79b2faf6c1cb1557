// Stand-in for Minecraft's StructureManager: which structures stand in each chunk.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;

public class StructureManager {

    private final Map<ChunkPos, List<Structure>> structures = new HashMap<>();

    public void setStructures(ChunkPos chunk, List<Structure> inChunk) {
        structures.put(chunk, inChunk);
    }

    /** Each structure at the position, with the chunk it stands in. */
    public Map<Structure, ChunkPos> getAllStructuresAt(BlockPos pos) {
        ChunkPos chunk = new ChunkPos(pos);
        Map<Structure, ChunkPos> found = new LinkedHashMap<>();
        structures.getOrDefault(chunk, List.of()).forEach(structure -> found.put(structure, chunk));
        return found;
    }
}

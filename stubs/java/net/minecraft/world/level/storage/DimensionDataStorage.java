// Stand-in for Minecraft's DimensionDataStorage: saved data kept in memory, written to <world>/data/<namespace>/<path>.dat through each type's codec.
package net.minecraft.world.level.storage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {

    private final Path dir;
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dir) {
        this.dir = dir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, this::read);
    }

    private <T extends SavedData> T read(SavedDataType<T> type) {
        Path file = file(type);
        // The type's dataFixType is never applied, so an older file is decoded as it stands, while
        // Minecraft upgrades saved data before decoding it.
        return Files.exists(file) ? type.codec().decode(NbtIo.readCompressed(file)) : type.constructor().get();
    }

    /** Writes each entry that changed since it was last written. */
    @SuppressWarnings("unchecked")
    public void save() {
        cache.forEach((type, data) -> {
            if (data.isDirty()) {
                NbtIo.writeCompressed(((SavedDataType<SavedData>) type).codec().encode(data), file(type));
                data.setDirty(false);
            }
        });
    }

    private Path file(SavedDataType<?> type) {
        return dir.resolve(type.id().namespace()).resolve(type.id().getPath() + ".dat");
    }
}

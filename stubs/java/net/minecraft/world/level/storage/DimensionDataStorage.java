// Stand-in for Minecraft's DimensionDataStorage: saved data kept in memory, written to <world>/data/<namespace>/<path>.dat through each type's codec.
package net.minecraft.world.level.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.nbt.Tag;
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
        if (!Files.exists(file)) return type.constructor().get();
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
            return type.codec().decode(Tag.read(in.readByte(), in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes each changed entry, as a type byte then its tag. */
    @SuppressWarnings("unchecked")
    public void save() {
        cache.forEach((type, data) -> {
            if (!data.isDirty()) return;
            Tag tag = ((SavedDataType<SavedData>) type).codec().encode(data);
            try {
                Files.createDirectories(file(type).getParent());
                try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file(type))))) {
                    out.writeByte(tag.getId());
                    tag.write(out);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }

    private Path file(SavedDataType<?> type) {
        return dir.resolve(type.id().namespace()).resolve(type.id().getPath() + ".dat");
    }
}

// Stand-in for Minecraft's CompoundTag: named NBT values.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {

    public static final Codec<CompoundTag> CODEC = new Codec<>() {
        @Override
        public Tag encode(CompoundTag value) {
            return value;
        }

        @Override
        public CompoundTag decode(Tag tag) {
            if (tag instanceof CompoundTag compound) return compound;
            throw new IllegalArgumentException("Not a compound tag: " + tag);
        }
    };

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public void put(String key, Tag tag) {
        tags.put(key, tag);
    }

    public void putString(String key, String value) {
        put(key, StringTag.valueOf(value));
    }

    public void putInt(String key, int value) {
        put(key, new IntTag(value));
    }

    public void putLong(String key, long value) {
        put(key, new LongTag(value));
    }

    public Set<String> keySet() {
        return tags.keySet();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public CompoundTag getCompoundOrEmpty(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public ListTag getListOrEmpty(String key) {
        return tags.get(key) instanceof ListTag tag ? tag : new ListTag();
    }

    public String getStringOr(String key, String fallback) {
        return tags.get(key) instanceof StringTag tag ? tag.value() : fallback;
    }

    public int getIntOr(String key, int fallback) {
        return (int) getLongOr(key, fallback);
    }

    /** Reads either numeric tag. */
    public long getLongOr(String key, long fallback) {
        // Unlike Minecraft, which converts any numeric tag, only IntTag and LongTag count here; a
        // byte, short, float or double tag gives the fallback.
        Tag tag = tags.get(key);
        return tag instanceof IntTag i ? i.value() : tag instanceof LongTag l ? l.value() : fallback;
    }

    public byte getId() {
        return 10;
    }

    /** Each entry as type, name, payload; a 0 byte ends the compound. */
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            out.writeByte(entry.getValue().getId());
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
        out.writeByte(0);
    }

    /**
     * Unlike Minecraft, this read puts no limit on size or nesting depth.
     */
    static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            tag.put(key, Tag.read(type, in));
        }
        return tag;
    }
}

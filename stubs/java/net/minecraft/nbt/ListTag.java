// Stand-in for Minecraft's ListTag: an NBT list.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {

    private final List<Tag> list = new ArrayList<>();

    public boolean add(Tag tag) {
        return list.add(tag);
    }

    public int size() {
        return list.size();
    }

    public CompoundTag getCompoundOrEmpty(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public String getStringOr(int index, String fallback) {
        return index >= 0 && index < list.size() && list.get(index) instanceof StringTag tag ? tag.value() : fallback;
    }

    public byte getId() {
        return 9;
    }

    /** The element type comes first, taken from the first element (0 for an empty list). */
    public void write(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? 0 : list.get(0).getId());
        out.writeInt(list.size());
        for (Tag tag : list) {
            tag.write(out);
        }
    }

    /**
     * Unlike Minecraft, this read puts no limit on the list's size or nesting depth.
     */
    static ListTag read(DataInput in) throws IOException {
        byte type = in.readByte();
        int size = in.readInt();
        ListTag tag = new ListTag();
        for (int i = 0; i < size; i++) {
            tag.add(Tag.read(type, in));
        }
        return tag;
    }
}

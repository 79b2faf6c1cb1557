// Stand-in for Minecraft's Tag: an NBT value, written and read in NBT's binary form; holds the int and long tags too.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {

    byte getId();

    /** Writes the payload; the type byte is the caller's. */
    void write(DataOutput out) throws IOException;

    static Tag read(byte id, DataInput in) throws IOException {
        return switch (id) {
            case 3 -> new IntTag(in.readInt());
            case 4 -> new LongTag(in.readLong());
            case 8 -> StringTag.valueOf(in.readUTF());
            case 9 -> ListTag.read(in);
            case 10 -> CompoundTag.read(in);
            default -> throw new IOException("Unknown NBT tag type " + id);
        };
    }

    record IntTag(int value) implements Tag {
        public byte getId() {
            return 3;
        }

        public void write(DataOutput out) throws IOException {
            out.writeInt(value);
        }
    }

    record LongTag(long value) implements Tag {
        public byte getId() {
            return 4;
        }

        public void write(DataOutput out) throws IOException {
            out.writeLong(value);
        }
    }
}

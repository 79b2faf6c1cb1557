// Stand-in for Minecraft's RegistryFriendlyByteBuf: a growing byte buffer that payload codecs write to and read from.
package net.minecraft.network;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public class RegistryFriendlyByteBuf {

    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    public void writeByte(int value) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) value;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("Read past the end of the buffer (" + writerIndex + " bytes)");
        }
        return data[readerIndex++];
    }

    /** Seven bits a byte, low bits first, the top bit set on every byte but the last. */
    public void writeVarLong(long value) {
        while ((value & ~0x7FL) != 0) {
            writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte((int) value);
    }

    public long readVarLong() {
        long value = 0;
        for (int shift = 0; shift < 70; shift += 7) {
            byte b = readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarLong too big");
    }

    public void writeVarInt(int value) {
        writeVarLong(value & 0xFFFFFFFFL);
    }

    /**
     * Reads up to ten bytes here, where the game's buffer throws once a VarInt runs past five
     * bytes.
     */
    public int readVarInt() {
        return (int) readVarLong();
    }

    public void writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(value >>> shift);
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) value = value << 8 | readByte() & 0xFF;
        return value;
    }

    public void writeFloat(float value) {
        writeInt(Float.floatToIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public void writeUtf(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        for (byte b : bytes) writeByte(b);
    }

    /**
     * No upper bound on the string length here, unlike the game's buffer, which rejects a string
     * over its maximum length.
     */
    public String readUtf() {
        int length = readVarInt();
        if (length < 0 || length > readableBytes()) {
            throw new IndexOutOfBoundsException("String of " + length + " bytes, " + readableBytes() + " left");
        }
        readerIndex += length;
        return new String(data, readerIndex - length, length, StandardCharsets.UTF_8);
    }

    public void writeEnum(Enum<?> value) {
        writeVarInt(value.ordinal());
    }

    public <T extends Enum<T>> T readEnum(Class<T> type) {
        return type.getEnumConstants()[readVarInt()];
    }

    /** The type byte, then the payload; a null tag is a lone 0. */
    public void writeNbt(CompoundTag tag) {
        try {
            writeByte(tag == null ? 0 : tag.getId());
            if (tag != null) {
                tag.write(new DataOutputStream(new OutputStream() {
                    @Override
                    public void write(int b) {
                        writeByte(b);
                    }
                }));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * No size quota on the tag here, and a tag that is not a compound fails with a
     * ClassCastException; the game's buffer counts the bytes read against a limit and rejects a
     * non-compound tag with its own error.
     */
    public CompoundTag readNbt() {
        byte type = readByte();
        if (type == 0) return null;
        try {
            return (CompoundTag) Tag.read(type, new DataInputStream(new InputStream() {
                @Override
                public int read() {
                    return readByte() & 0xFF;
                }
            }));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

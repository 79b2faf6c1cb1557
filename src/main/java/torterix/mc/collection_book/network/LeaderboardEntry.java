/*
 * One leaderboard row with hand-written serialization: write and read must keep the same field
 * order of rank, name, points and percentage, with rank and points as fixed four-byte ints.
 */
package torterix.mc.collection_book.network;

import net.minecraft.network.RegistryFriendlyByteBuf;

public record LeaderboardEntry(int rank, String name, int points, float percentage) {
    public void write(RegistryFriendlyByteBuf buf) {
        buf.writeInt(rank);
        buf.writeUtf(name);
        buf.writeInt(points);
        buf.writeFloat(percentage);
    }

    public static LeaderboardEntry read(RegistryFriendlyByteBuf buf) {
        return new LeaderboardEntry(buf.readInt(), buf.readUtf(), buf.readInt(), buf.readFloat());
    }
}

/*
 * Server-to-client list of leaderboard rows, framed as a four-byte count followed by each
 * LeaderboardEntry in turn. NetworkHandler.sendLeaderboard wraps the caller's list in it.
 */
package torterix.mc.collection_book.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record LeaderboardSyncPayload(List<LeaderboardEntry> entries) implements CustomPacketPayload {
    public static final Type<LeaderboardSyncPayload> TYPE =
        new Type<>(Identifier.fromNamespaceAndPath("collection_book", "leaderboard_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, LeaderboardSyncPayload> STREAM_CODEC =
        new StreamCodec<>() {
            @Override
            public LeaderboardSyncPayload decode(RegistryFriendlyByteBuf buf) {
                // The count read here also sets the ArrayList's initial capacity, so a negative
                // value makes the constructor throw; an empty list is encoded as a count of zero
                // with no rows after it.
                int size = buf.readInt();
                List<LeaderboardEntry> entries = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    entries.add(LeaderboardEntry.read(buf));
                }
                return new LeaderboardSyncPayload(entries);
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buf, LeaderboardSyncPayload payload) {
                // Rows are written in the list's order and decode appends them in the same order,
                // so the client sees them exactly as the server arranged them.
                buf.writeInt(payload.entries().size());
                for (LeaderboardEntry entry : payload.entries()) {
                    entry.write(buf);
                }
            }
        };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

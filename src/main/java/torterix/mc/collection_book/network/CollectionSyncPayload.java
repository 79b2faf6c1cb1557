/*
 * Full server-to-client snapshot of a player's collection: the serialized data as an NBT compound
 * plus the total number of collectibles. NetworkHandler.sendCollectionData builds and sends it.
 */
package torterix.mc.collection_book.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record CollectionSyncPayload(CompoundTag data, int totalCollectibles) implements CustomPacketPayload {
    public static final Type<CollectionSyncPayload> TYPE =
        new Type<>(Identifier.fromNamespaceAndPath("collection_book", "sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, CollectionSyncPayload> STREAM_CODEC =
        new StreamCodec<>() {
            // Decode must read in the same order encode writes, with the NBT first and then the
            // var-int total; changing one side alone misaligns the stream.
            @Override
            public CollectionSyncPayload decode(RegistryFriendlyByteBuf buf) {
                CompoundTag tag = buf.readNbt();
                // A var-int takes one to five bytes by size, for example a total of 300 needs two.
                int total = buf.readVarInt();
                return new CollectionSyncPayload(tag, total);
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buf, CollectionSyncPayload payload) {
                buf.writeNbt(payload.data());
                buf.writeVarInt(payload.totalCollectibles());
            }
        };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

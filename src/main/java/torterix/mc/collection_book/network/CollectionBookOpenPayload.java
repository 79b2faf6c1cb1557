/*
 * Server-to-client signal, with an empty body, telling the client to open the collection book.
 * NetworkHandler registers it under collection_book:open and sends it through sendOpenBook.
 */
package torterix.mc.collection_book.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record CollectionBookOpenPayload() implements CustomPacketPayload {
    public static final Type<CollectionBookOpenPayload> TYPE =
        new Type<>(Identifier.fromNamespaceAndPath("collection_book", "open"));

    /**
     * Encode writes no bytes and decode always returns a new empty record, so only the payload's
     * type id is carried.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CollectionBookOpenPayload> STREAM_CODEC =
        new StreamCodec<>() {
            @Override
            public CollectionBookOpenPayload decode(RegistryFriendlyByteBuf buf) {
                return new CollectionBookOpenPayload();
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buf, CollectionBookOpenPayload payload) {
                // No data to encode
            }
        };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

/*
 * Empty client-to-server request to open the collection book, registered as
 * collection_book:request_open. NetworkHandler answers it with the open signal only when the
 * sender's inventory holds a collection book.
 */
package torterix.mc.collection_book.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RequestOpenBookPayload() implements CustomPacketPayload {
    public static final Type<RequestOpenBookPayload> TYPE =
        new Type<>(Identifier.fromNamespaceAndPath("collection_book", "request_open"));

    /**
     * No bytes are written and decode always returns a new empty record, so the type id alone
     * marks the request.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RequestOpenBookPayload> STREAM_CODEC =
        new StreamCodec<>() {
            @Override
            public RequestOpenBookPayload decode(RegistryFriendlyByteBuf buf) {
                return new RequestOpenBookPayload();
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buf, RequestOpenBookPayload payload) {}
        };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

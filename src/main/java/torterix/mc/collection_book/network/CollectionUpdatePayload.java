/*
 * Server-to-client update describing one entry, given by its category and identifier, together
 * with the player's current totals of points, blocks mined, mobs killed and deaths.
 * NetworkHandler.sendCollectionUpdate fills it from PlayerCollectionData, and the codec writes the
 * six fields in a fixed order that decode must mirror.
 */
package torterix.mc.collection_book.network;

import torterix.mc.collection_book.data.CollectionCategory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record CollectionUpdatePayload(
    CollectionCategory category,
    Identifier id,
    int totalPoints,
    long blocksMined,
    long mobsKilled,
    long deaths
) implements CustomPacketPayload {
    public static final Type<CollectionUpdatePayload> TYPE =
        new Type<>(Identifier.fromNamespaceAndPath("collection_book", "update"));

    public static final StreamCodec<RegistryFriendlyByteBuf, CollectionUpdatePayload> STREAM_CODEC =
        new StreamCodec<>() {
            @Override
            public CollectionUpdatePayload decode(RegistryFriendlyByteBuf buf) {
                // readEnum and writeEnum carry the constant's ordinal as a var-int, so both sides
                // need CollectionCategory's constants in the same order; reordering or inserting
                // one changes which category is decoded.
                CollectionCategory category = buf.readEnum(CollectionCategory.class);
                // The identifier travels as its string form, for example minecraft:stone, and
                // Identifier.parse rebuilds it on the receiving side.
                Identifier id = Identifier.parse(buf.readUtf());
                int totalPoints = buf.readVarInt();
                // The three counters are longs sent as var-longs, which use fewer bytes for small
                // counts; they must stay in the same order as in encode.
                long blocksMined = buf.readVarLong();
                long mobsKilled = buf.readVarLong();
                long deaths = buf.readVarLong();
                return new CollectionUpdatePayload(category, id, totalPoints, blocksMined, mobsKilled, deaths);
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buf, CollectionUpdatePayload payload) {
                buf.writeEnum(payload.category());
                buf.writeUtf(payload.id().toString());
                buf.writeVarInt(payload.totalPoints());
                buf.writeVarLong(payload.blocksMined());
                buf.writeVarLong(payload.mobsKilled());
                buf.writeVarLong(payload.deaths());
            }
        };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

package torterix.mc.collection_book;

import torterix.mc.collection_book.network.NetworkHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * The Collection Book item. Using it asks nothing of the client: the server sends the open-book
 * payload, which opens the book screen.
 */
public class CollectionBookItem extends Item {

    public CollectionBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only the server side has a ServerPlayer; the client's use does nothing but succeed.
        if (player instanceof ServerPlayer serverPlayer) {
            NetworkHandler.sendOpenBook(serverPlayer);
        }
        return InteractionResult.SUCCESS;
    }
}

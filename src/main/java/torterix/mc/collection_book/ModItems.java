/*
 * Registers the collection book item with the item registry as soon as the class is initialized.
 * The item stacks to one, and its registry name and item id come from the same key.
 */
package torterix.mc.collection_book;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public class ModItems {

    /**
     * This must equal the namespace used in the main class and in the advancement ids, which are
     * all "collection_book".
     */
    public static final String MOD_ID = "collection_book";

    /**
     * The key is used both for setId and for the registry name, so the item's own id always
     * matches where it is registered.
     */
    public static final ResourceKey<Item> COLLECTION_BOOK_KEY = ResourceKey.create(
            Registries.ITEM,
            Identifier.fromNamespaceAndPath(MOD_ID, "collection_book")
    );

    public static final Item COLLECTION_BOOK = Registry.register(
            BuiltInRegistries.ITEM,
            COLLECTION_BOOK_KEY.identifier(),
            new CollectionBookItem(new Item.Properties()
                    .setId(COLLECTION_BOOK_KEY)
                    .stacksTo(1))
    );

    /**
     * The empty body is enough: calling it forces the class to initialize, which runs the static
     * Registry.register exactly once.
     */
    public static void register() {
        // Classe caricata -> items registrati
    }
}

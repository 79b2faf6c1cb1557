/*
 * Client entrypoint. It registers the client packet handlers and empties the mob render cache on
 * disconnect. It also binds J to the book: at the end of each client tick it drains the key
 * presses, and for each press it sends an open-book request to the server, but only if the player
 * has the book somewhere in their inventory.
 */
package torterix.mc.collection_book.client;

import torterix.mc.collection_book.ModItems;
import torterix.mc.collection_book.client.gui.EntityRenderHelper;
import torterix.mc.collection_book.client.network.ClientNetworkHandler;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

public class Collection_bookClient implements ClientModInitializer {

	private static KeyMapping openBookKey;

	@Override
	public void onInitializeClient() {
		// Registra Client Network Handler
		ClientNetworkHandler.register();

		// Leaving a world empties the mob cache, whose entities belong to that world
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> EntityRenderHelper.clearCache());

		// Keybinding registration
		openBookKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
				"key.collection_book.open",
				InputConstants.Type.KEYSYM,
				GLFW.GLFW_KEY_J,
				KeyMapping.Category.MISC
		));

		// Keybinding handler
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// consumeClick returns true once for each queued press, so several presses in one tick
			// each send their own request.
			while (openBookKey.consumeClick()) {
				// continue, not return, so the loop still drains the queued clicks while there is
				// no player instead of leaving them for a later tick.
				if (client.player == null)
					continue;

				boolean hasBook = false;
				// The scan covers every slot the inventory reports and stops at the first book it
				// finds.
				for (int i = 0; i < client.player.getInventory().getContainerSize(); i++) {
					if (client.player.getInventory().getItem(i).is(ModItems.COLLECTION_BOOK)) {
						hasBook = true;
						break;
					}
				}
				// The book check happens only here on the client; the payload itself carries no
				// item data.
				if (hasBook) {
					// Usa Fabric Networking API
					net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
							.send(new torterix.mc.collection_book.network.RequestOpenBookPayload());
				}
			}
		});

		System.out.println("[Collection Book] Client initialized!");
	}
}

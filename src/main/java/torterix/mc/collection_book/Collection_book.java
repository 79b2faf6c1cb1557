/*
 * Runs once when the mod loads. It loads the config, then registers the book item, the network
 * packets and handlers, the event listeners and the commands. Finally it adds the book to the
 * Tools & Utilities creative tab.
 */
package torterix.mc.collection_book;

import torterix.mc.collection_book.commands.CollectionCommand;
import torterix.mc.collection_book.config.CollectionBookConfig;
import torterix.mc.collection_book.events.CollectionEventHandler;
import torterix.mc.collection_book.network.NetworkHandler;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.world.item.CreativeModeTabs;

public class Collection_book implements ModInitializer {

	public static final String MOD_ID = "collection_book";

	@Override
	public void onInitialize() {
		// 0. Carica configurazione

		CollectionBookConfig.load();

		// 1. Registra Items
		ModItems.register();

		// 2. Registra Network Packets & Handlers
		NetworkHandler.register();

		// 3. Registra Events
		CollectionEventHandler.register();

		// 4. Registra Comandi
		CollectionCommand.register();

		// 5. aggiunge alla tab di creativa
		CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).register(entries -> {
			// The lambda runs when the tab's contents are built, not at this point. It reads the
			// static field, which ModItems.register has already made sure is initialized.
			entries.accept(ModItems.COLLECTION_BOOK);
		});

		// This prints straight to standard output rather than through a logger.
		System.out.println("[Collection Book] Mod initialized!");
	}
}

/*
 * Reports each non-empty stack written into a server player's inventory slot to
 * CollectionEventHandler as an item discovery, keyed by the item's registry id.
 */
package torterix.mc.collection_book.mixin;

import torterix.mc.collection_book.events.CollectionEventHandler;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Inventory.class)
public class PlayerInventoryMixin {

    /**
     * Shadows the inventory's owning player so the injected code can read it; it may be a
     * client-side Player, which the check below filters out.
     */
    @Shadow
    @Final
    public Player player;

    @Inject(method = "setItem", at = @At("TAIL"))
    private void collectionBook$onSetItem(int slot, ItemStack stack, CallbackInfo ci) {
        // Clearing a slot writes an empty stack, and client inventories hold a plain Player, so
        // both are skipped. This code does not filter out repeats: the same item is reported on
        // every write.
        if (!stack.isEmpty() && player instanceof ServerPlayer serverPlayer) {
            Identifier itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
            CollectionEventHandler.discoverItem(serverPlayer, itemId);
        }
    }
}

// Stand-in for Minecraft's Inventory: a player's 36 slots; the mod's mixin hooks setItem.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import standin.Console;

public class Inventory {

    public final Player player;
    private final ItemStack[] items = new ItemStack[36];
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    /** The filled slots, each as its slot, item id and count. */
    public ListTag save(ListTag list) {
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot].isEmpty()) continue;
            CompoundTag tag = new CompoundTag();
            tag.putInt("Slot", slot);
            tag.putString("id", BuiltInRegistries.ITEM.getKey(items[slot].getItem()).toString());
            tag.putInt("count", items[slot].getCount());
            list.add(tag);
        }
        return list;
    }

    /** Puts the saved stacks back in their slots, as they were: nothing is added. */
    public void load(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompoundOrEmpty(i);
            BuiltInRegistries.ITEM.get(Identifier.parse(tag.getStringOr("id", ""))).ifPresent(item ->
                    items[tag.getIntOr("Slot", 0)] = new ItemStack(item.value(), tag.getIntOr("count", 1)));
        }
    }

    /**
     * Tops up stacks of the same item, then fills empty slots through setItem; returns false when
     * some of the stack found no room.
     */
    public boolean add(ItemStack stack) {
        String added = "+" + stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem());
        int max = stack.getItem().getDefaultMaxStackSize();
        for (ItemStack held : items) {
            if (held.is(stack.getItem())) {
                int moved = Math.min(stack.getCount(), max - held.getCount());
                held.grow(moved);
                stack.grow(-moved);
            }
        }
        for (int slot = 0; slot < items.length && !stack.isEmpty(); slot++) {
            if (items[slot].isEmpty()) {
                int moved = Math.min(stack.getCount(), max);
                stack.grow(-moved);
                setItem(slot, new ItemStack(stack.getItem(), moved));
            }
        }
        Console.show("item", player.getScoreboardName(), added + (stack.isEmpty() ? "" : " (" + stack.getCount() + " found no room)"));
        return stack.isEmpty();
    }
}

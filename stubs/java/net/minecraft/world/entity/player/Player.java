// Stand-in for Minecraft's Player: a named player with an inventory, the same UUID for the same name (offline mode).
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import standin.Console;

public class Player extends LivingEntity {

    private final Inventory inventory = new Inventory(this);
    private final String name;

    public Player(Level level, String name) {
        super(BuiltInRegistries.ENTITY_TYPE.get(Identifier.parse("player")).orElseThrow().value(), level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Inventory getInventory() {
        return inventory;
    }

    public String getScoreboardName() {
        return name;
    }

    /** The stack lands on the ground at the player's feet; the console shows it. */
    public void drop(ItemStack stack, boolean throwRandomly) {
        Console.show("drop", name, stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }
}

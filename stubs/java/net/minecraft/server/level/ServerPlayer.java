// Stand-in for Minecraft's ServerPlayer: a player on the server; the console shows the messages, XP and effects it gets.
package net.minecraft.server.level;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

import standin.Console;

public class ServerPlayer extends Player {

    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);
    private int experience;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /** What the server keeps of a player between visits: the inventory and the advancements. */
    public CompoundTag saveData() {
        CompoundTag tag = new CompoundTag();
        tag.put("Inventory", getInventory().save(new ListTag()));
        tag.put("advancements", advancements.save());
        return tag;
    }

    public void loadData(CompoundTag tag) {
        getInventory().load(tag.getListOrEmpty("Inventory"));
        advancements.load(tag.getCompoundOrEmpty("advancements"));
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    /** An overlay message goes to the action bar, any other to chat. */
    public void sendSystemMessage(Component message, boolean overlay) {
        Console.show(overlay ? "actionbar" : "chat", getScoreboardName(), message.getString());
    }

    public void giveExperiencePoints(int amount) {
        experience += amount;
        Console.show("xp", getScoreboardName(), "+" + amount + " (" + experience + " in all)");
    }

    public boolean addEffect(MobEffectInstance effect) {
        Console.show("effect", getScoreboardName(), effect.effect().unwrapKey().orElseThrow().identifier()
                + " for " + effect.duration() + " ticks, amplifier " + effect.amplifier());
        return true;
    }
}

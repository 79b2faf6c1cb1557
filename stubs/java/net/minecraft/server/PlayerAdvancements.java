// Stand-in for Minecraft's PlayerAdvancements: the criteria a player has met; an advancement is made when all of its criteria are.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

import standin.Console;

public class PlayerAdvancements {

    private final ServerPlayer player;
    private final Map<Identifier, Set<String>> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    /** False when the criterion is not the advancement's or was already met. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        if (!advancement.criteria().contains(criterion)) return false;
        Set<String> met = progress.computeIfAbsent(advancement.id(), id -> new HashSet<>());
        if (!met.add(criterion)) return false;
        if (met.containsAll(advancement.criteria())) {
            Console.show("advancement", player.getScoreboardName(), advancement.title() + " (" + advancement.id() + ")");
        }
        return true;
    }

    /** The criteria met, by advancement id. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        progress.forEach((id, met) -> {
            ListTag list = new ListTag();
            met.forEach(criterion -> list.add(StringTag.valueOf(criterion)));
            tag.put(id.toString(), list);
        });
        return tag;
    }

    public void load(CompoundTag tag) {
        for (String id : tag.keySet()) {
            ListTag list = tag.getListOrEmpty(id);
            Set<String> met = progress.computeIfAbsent(Identifier.parse(id), key -> new HashSet<>());
            for (int i = 0; i < list.size(); i++) {
                met.add(list.getStringOr(i, ""));
            }
        }
    }
}

// Stand-in for Minecraft's PlayerAdvancements: the criteria a player has met; an advancement is made when all of its criteria are.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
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
}

// Stand-in for Minecraft's ServerAdvancementManager: the advancements read from data/<namespace>/advancement/*.json.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

public class ServerAdvancementManager {

    private final Map<Identifier, AdvancementHolder> advancements = new HashMap<>();

    /**
     * Keeps only the display title and the criterion names; a file with no display object fails
     * here, though the game allows advancements without one.
     */
    public ServerAdvancementManager(ResourceManager resources) {
        resources.listResources("advancement").forEach((id, file) -> {
            try {
                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                String title = json.getAsJsonObject("display").get("title").getAsString();
                advancements.put(id, new AdvancementHolder(id, title, Set.copyOf(json.getAsJsonObject("criteria").keySet())));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public AdvancementHolder get(Identifier id) {
        return advancements.get(id);
    }
}

// Stand-in for Minecraft's Language: the en_us translations of every loaded mod.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

public class Language {

    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        // Only the en_us files in each mod's assets are read, so keys for the game's own text come
        // back unchanged, unlike Minecraft.
        for (Path root : FabricLoader.getInstance().getModRoots()) {
            if (!Files.isDirectory(root.resolve("assets"))) continue;
            try (Stream<Path> namespaces = Files.list(root.resolve("assets"))) {
                for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                    JsonParser.parseString(Files.readString(file)).getAsJsonObject()
                            .entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public static Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}

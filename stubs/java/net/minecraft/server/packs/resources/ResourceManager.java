// Stand-in for Minecraft's ResourceManager: finds the data files of every loaded mod.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;

public class ResourceManager {

    /** Each data/<namespace>/<directory>/<path>.json, by <namespace>:<path>. */
    public Map<Identifier, Path> listResources(String directory) {
        // Ids here drop the directory and the .json ending, and there is no filter argument; the
        // game's listResources keeps both in each id and takes a filter.
        Map<Identifier, Path> found = new LinkedHashMap<>();
        for (Path root : FabricLoader.getInstance().getModRoots()) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> files = Files.walk(data)) {
                files.filter(file -> file.toString().endsWith(".json")).forEach(file -> {
                    Path relative = data.relativize(file);
                    if (relative.getNameCount() > 2 && relative.getName(1).toString().equals(directory)) {
                        String path = relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/');
                        found.put(Identifier.fromNamespaceAndPath(relative.getName(0).toString(),
                                path.substring(0, path.length() - ".json".length())), file);
                    }
                });
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}

// Stand-in for Fabric API's FabricDataGenerator: creates a mod's packs in its output folder; the stand-in has no data providers to run in them.
package net.fabricmc.fabric.api.datagen.v1;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.Console;

public class FabricDataGenerator {

    private final Path output;

    public FabricDataGenerator(Path output) {
        this.output = output;
    }

    public Path createPack() {
        try {
            Files.createDirectories(output);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Console.show("datagen", "game", "pack created in " + output);
        return output;
    }
}

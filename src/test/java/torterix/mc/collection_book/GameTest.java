package torterix.mc.collection_book;

import static org.junit.jupiter.api.Assertions.assertTrue;

import torterix.mc.collection_book.config.CollectionBookConfig;
import torterix.mc.collection_book.data.CollectionData;
import torterix.mc.collection_book.data.PlayerCollectionData;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;
import standin.Main;

/**
 * Starts the mod in the stand-in game, as the start command does, once per test class (surefire
 * gives each class its own JVM, since a game starts its mods once).
 */
abstract class GameTest {

    @TempDir
    static Path gameDir;
    static Main game;

    @BeforeAll
    static void startGame() {
        game = new Main(gameDir);
    }

    /** Plays the actions, as lines of the start command's input; returns what the game showed. */
    static List<String> play(String... actions) {
        int from = Console.LINES.size();
        for (String action : actions) {
            game.run(action);
        }
        return List.copyOf(Console.LINES.subList(from, Console.LINES.size()));
    }

    static void assertShown(List<String> shown, String... lines) {
        for (String line : lines) {
            assertTrue(shown.contains(line), "missing: " + line + "\nshown:\n" + String.join("\n", shown));
        }
    }

    static PlayerCollectionData data(String player) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(StandardCharsets.UTF_8));
        return CollectionData.get(game.server()).getPlayerData(id);
    }

    /** Writes the config file (or deletes it, for null) and loads it, as a hand edit and a reload would. */
    static void loadConfig(String json) throws IOException {
        Path file = gameDir.resolve("config/collection_book.json");
        if (json == null) {
            Files.deleteIfExists(file);
        } else {
            Files.writeString(file, json);
        }
        CollectionBookConfig.load();
    }
}

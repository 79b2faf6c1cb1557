// The stand-in game's console: prints what the game shows, one line each as [kind] who: text, and keeps the lines for tests.
package standin;

import java.util.ArrayList;
import java.util.List;

public final class Console {

    public static final List<String> LINES = new ArrayList<>();

    public static void show(String kind, String who, String text) {
        String line = "[" + kind + "] " + who + ": " + text;
        LINES.add(line);
        System.out.println(line);
    }
}

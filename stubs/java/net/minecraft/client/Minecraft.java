// Stand-in for Minecraft's client: the player at this client, its level and connection, and the open screen, shown whenever it opens or redraws.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import standin.Console;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public Player player;
    public Level level;
    public ServerGamePacketListenerImpl connection;
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** The client has one thread, this one, so a task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }

    /** Joins the game as the given player: a copy of them in a client level. */
    public void connect(ServerGamePacketListenerImpl connection) {
        this.connection = connection;
        this.level = new Level(null);
        this.player = new Player(level, connection.getPlayer().getScoreboardName());
        connection.connect(this);
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        connection = null;
        player = null;
        level = null;
        screen = null;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 480, 270);
            render();
        }
    }

    /** Shows every text (with its colour), button and entity the open screen draws. */
    public void render() {
        if (screen == null) return;
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0f);
        String who = player.getScoreboardName();
        Console.show("screen", who, screen.getClass().getSimpleName() + (screen.isPauseScreen() ? " (pauses)" : ""));
        for (GuiGraphicsExtractor.Element element : graphics.elements()) {
            switch (element.kind()) {
                case "text" -> Console.show("text", who, element.text() + " " + String.format("#%08X", element.color()));
                case "button", "entity" -> Console.show(element.kind(), who, element.text());
                default -> { }
            }
        }
    }

    public void tick() {
        if (level != null) level.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}

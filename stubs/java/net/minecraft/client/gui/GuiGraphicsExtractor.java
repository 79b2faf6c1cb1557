// Stand-in for Minecraft's GuiGraphicsExtractor: collects, in order, what a screen draws; the client shows it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class GuiGraphicsExtractor {

    /** One drawn thing: a fill, a text, a button or an entity, with what it says and its colour. */
    public record Element(String kind, String text, int x, int y, int color) {
    }

    private final List<Element> elements = new ArrayList<>();

    public List<Element> elements() {
        return elements;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        elements.add(new Element("fill", (x2 - x1) + "x" + (y2 - y1), x1, y1, color));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        elements.add(new Element("text", text, x, y, color));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void button(Component label, int x, int y) {
        elements.add(new Element("button", label.getString(), x, y, 0xFFFFFFFF));
    }

    public void entity(LivingEntity entity, int x, int y, int scale) {
        elements.add(new Element("entity", BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()) + " scale " + scale, x, y, 0));
    }
}

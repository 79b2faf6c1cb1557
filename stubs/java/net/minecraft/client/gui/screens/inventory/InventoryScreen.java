// Stand-in for Minecraft's InventoryScreen: only its helper that draws an entity in a box, turned towards the mouse.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {

    public static void extractEntityInInventoryFollowsMouse(GuiGraphicsExtractor graphics, int x1, int y1, int x2, int y2,
                                                            int scale, float yOffset, float mouseX, float mouseY,
                                                            LivingEntity entity) {
        graphics.entity(entity, (x1 + x2) / 2, y2, scale);
    }
}

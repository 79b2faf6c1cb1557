package torterix.mc.collection_book.client.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * Helper per renderare entità LivingEntity nella GUI, con cache delle entità create
 */
public class EntityRenderHelper {

    // Cache delle entità create per performance
    private static final Map<Identifier, LivingEntity> ENTITY_CACHE = new HashMap<>();

    /**
     * Svuota la cache, le cui entità appartengono al mondo appena lasciato
     */
    public static void clearCache() {
        ENTITY_CACHE.clear();
    }

    /**
     * Ottiene o crea un'entità LivingEntity
     */
    public static LivingEntity getOrCreateLivingEntity(Identifier mobId) {
        if (mobId == null) return null;

        // Check cache
        if (ENTITY_CACHE.containsKey(mobId)) {
            return ENTITY_CACHE.get(mobId);
        }

        Minecraft mc = Minecraft.getInstance();
        // Without a world, returns null without caching, so a later call can still succeed.
        if (mc.level == null) return null;

        // Ottieni l'EntityType dal registry
        Optional<Holder.Reference<EntityType<?>>> entityType = BuiltInRegistries.ENTITY_TYPE.get(mobId);
        if (entityType.isPresent()) {
            EntityType<?> type = entityType.get().value();
            try {
                // Crea l'entità
                Entity entity = type.create(mc.level, EntitySpawnReason.LOAD);

                if (entity instanceof LivingEntity living) {
                    // Imposta la tick count per l'animazione
                    living.tickCount = (int)(System.currentTimeMillis() / 50);

                    // Cachea l'entità
                    ENTITY_CACHE.put(mobId, living);
                    return living;
                }
            } catch (Exception e) {
                // Silently fail
            }
        }

        // Cachea null per evitare retry
        ENTITY_CACHE.put(mobId, null);
        return null;
    }

    /**
     * Renderizza il mob indicato nella GUI; restituisce false se non è possibile
     */
    public static boolean renderLivingEntity(
            GuiGraphicsExtractor guiGraphics,
            int x, int y, int size,
            Identifier mobId,
            float mouseX, float mouseY) {
        LivingEntity livingEntity = getOrCreateLivingEntity(mobId);
        if (livingEntity == null) {
            return false;
        }

        // Aggiorna tick count per animazioni
        livingEntity.tickCount = (int)(System.currentTimeMillis() / 50);

        // Calcola la scala basata sulle dimensioni effettive del mob
        float height = Math.max(0.5f, livingEntity.getBbHeight());
        float width = Math.max(0.5f, livingEntity.getBbWidth());
        float maxDimension = Math.max(height, width);
        int scale = (int)(size / maxDimension);

        // The box is size wide and size tall, with (x, y) at its bottom centre.
        int x1 = x - size / 2;
        int x2 = x + size / 2;
        int y1 = y - size;
        int y2 = y;

        // A rendering error returns false instead of propagating.
        try {
            // Disegna il mob che segue il mouse
            InventoryScreen.extractEntityInInventoryFollowsMouse(
                    guiGraphics,
                    x1, y1, x2, y2,
                    scale,
                    0.0625f,
                    mouseX, mouseY,
                    livingEntity
            );
            return true;
        } catch (Exception e) {
            // Il mob potrebbe non supportare questo tipo di rendering
            return false;
        }
    }
}

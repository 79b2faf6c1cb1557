// Stand-in for Minecraft's BuiltInRegistries: the game's fixed registries, filled from the stand-in's vanilla content (vanilla.txt).
package net.minecraft.core.registries;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {

    /** The lines of vanilla.txt, split into words, read once for every kind. */
    private static final List<String[]> VANILLA = readVanilla();

    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(Registries.MOB_EFFECT);

    static {
        // Every block also gets its block item, as in the game.
        for (String[] line : vanilla("block")) {
            for (int i = 1; i < line.length; i++) {
                Registry.register(BLOCK, Identifier.parse(line[i]), new Block());
                registerItem(line[i]);
            }
        }
        for (String[] line : vanilla("item")) {
            for (int i = 1; i < line.length; i++) {
                registerItem(line[i]);
            }
        }
        // "mob <category> <width> <height> <id>...": mobs sharing a category and a size.
        for (String[] line : vanilla("mob")) {
            MobCategory category = MobCategory.valueOf(line[1]);
            float width = Float.parseFloat(line[2]);
            float height = Float.parseFloat(line[3]);
            for (int i = 4; i < line.length; i++) {
                Registry.register(ENTITY_TYPE, Identifier.parse(line[i]),
                        new EntityType<LivingEntity>(LivingEntity::new, category, width, height));
            }
        }
        for (String[] line : vanilla("effect")) {
            for (int i = 1; i < line.length; i++) {
                Registry.register(MOB_EFFECT, Identifier.parse(line[i]), new MobEffect());
            }
        }
    }

    private static void registerItem(String id) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.parse(id));
        Registry.register(ITEM, key.identifier(), new Item(new Item.Properties().setId(key)));
    }

    /** The lines of vanilla.txt that start with the given kind, split into words. */
    public static List<String[]> vanilla(String kind) {
        return VANILLA.stream().filter(words -> words[0].equals(kind)).toList();
    }

    private static List<String[]> readVanilla() {
        try (InputStream in = BuiltInRegistries.class.getResourceAsStream("/vanilla.txt")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).lines()
                    .map(line -> line.trim().split("\\s+"))
                    .toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

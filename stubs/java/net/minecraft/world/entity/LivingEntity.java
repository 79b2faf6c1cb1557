// Stand-in for Minecraft's LivingEntity: an entity that can die; the mod's mixin hooks die.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {

    private boolean dead;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void die(DamageSource damageSource) {
        dead = true;
    }
}

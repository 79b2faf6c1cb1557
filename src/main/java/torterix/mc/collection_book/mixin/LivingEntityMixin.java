/*
 * Hooks the start of each living entity's death and reports up to two events to
 * CollectionEventHandler: a kill, when the damage source's entity is a server-side player, and a
 * player death, when the dying entity is itself a server-side player. The two checks are
 * independent, so a player slain by another player fires both.
 */
package torterix.mc.collection_book.mixin;

import torterix.mc.collection_book.events.CollectionEventHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public class LivingEntityMixin {

    @Inject(method = "die", at = @At("HEAD"))
    private void collectionBook$onDie(DamageSource damageSource, CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not a LivingEntity at
        // compile time; at run time this refers to the entity that is dying.
        LivingEntity self = (LivingEntity)(Object)this;

        // Player killed a mob
        if (damageSource.getEntity() instanceof ServerPlayer player) {
            CollectionEventHandler.onMobKilledByPlayer(player, self);
        }

        // Player death
        if (self instanceof ServerPlayer deadPlayer) {
            CollectionEventHandler.onPlayerDeath(deadPlayer);
        }
    }
}

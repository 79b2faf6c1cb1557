// Stand-in for Minecraft's MobEffectInstance: an effect applied for a duration in ticks at an amplifier (0 is level I).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public record MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
}

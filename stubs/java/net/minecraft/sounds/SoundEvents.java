// Stand-in for Minecraft's SoundEvents: the game's sounds that the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public class SoundEvents {
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = new SoundEvent(Identifier.parse("entity.experience_orb.pickup"));
    public static final SoundEvent PLAYER_LEVELUP = new SoundEvent(Identifier.parse("entity.player.levelup"));
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = new SoundEvent(Identifier.parse("ui.toast.challenge_complete"));
}

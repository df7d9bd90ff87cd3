// Stand-in for Epic Fight's SkillCastEvent: a skill request before canUse decides.
package yesman.epicfight.world.entity.eventlistener;

import net.minecraft.network.FriendlyByteBuf;

import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class SkillCastEvent extends PlayerEvent<PlayerPatch<?>> {
    public SkillCastEvent(PlayerPatch<?> playerpatch, SkillContainer container, FriendlyByteBuf args) {
        super(playerpatch);
    }
}

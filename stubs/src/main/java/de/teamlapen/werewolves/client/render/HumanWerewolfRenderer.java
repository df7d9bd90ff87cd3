// Stand-in for Werewolves' HumanWerewolfRenderer: plain, draws the human werewolf NPC with a player model and its skin texture.
package de.teamlapen.werewolves.client.render;

import de.teamlapen.werewolves.entities.werewolf.HumanWerewolfEntity;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class HumanWerewolfRenderer extends LivingEntityRenderer<HumanWerewolfEntity, PlayerModel<HumanWerewolfEntity>> {
    public HumanWerewolfRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel<>(false), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(HumanWerewolfEntity entity) {
        return new ResourceLocation("werewolves", "textures/entity/human_werewolf/" + entity.getSkinType() + ".png");
    }
}

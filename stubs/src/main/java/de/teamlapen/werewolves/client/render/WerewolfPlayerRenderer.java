// Stand-in for Werewolves' WerewolfPlayerRenderer: plain, draws a transformed player with its form's model and the player's fur texture.
package de.teamlapen.werewolves.client.render;

import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import de.teamlapen.werewolves.client.model.WerewolfBaseModel;
import de.teamlapen.werewolves.entities.player.werewolf.WerewolfPlayer;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class WerewolfPlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, WerewolfBaseModel<AbstractClientPlayer>> {
    private final WerewolfForm form;

    public WerewolfPlayerRenderer(EntityRendererProvider.Context context, WerewolfForm form) {
        super(context, new WerewolfBaseModel<>(form), 0.5F);
        this.form = form;
    }

    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        return new ResourceLocation("werewolves", "textures/entity/werewolf/" + form.getName() + "/" + WerewolfPlayer.get(player).getSkinType(form) + ".png");
    }
}

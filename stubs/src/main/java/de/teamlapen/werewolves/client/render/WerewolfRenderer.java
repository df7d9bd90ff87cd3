// Stand-in for Werewolves' WerewolfRenderer: plain, draws a werewolf NPC with its form's model and skin texture.
package de.teamlapen.werewolves.client.render;

import de.teamlapen.werewolves.client.model.WerewolfBaseModel;
import de.teamlapen.werewolves.client.render.layer.WerewolfEntityFaceOverlayLayer;
import de.teamlapen.werewolves.entities.werewolf.WerewolfBaseEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class WerewolfRenderer<T extends WerewolfBaseEntity> extends LivingEntityRenderer<T, WerewolfBaseModel<T>> {
    public WerewolfRenderer(EntityRendererProvider.Context context, WerewolfBaseModel<T> model) {
        super(context, model, 0.5F);
        m_115326_(new WerewolfEntityFaceOverlayLayer<>(this));
    }

    public ResourceLocation getTextureLocation(T entity) {
        return new ResourceLocation("werewolves", "textures/entity/werewolf/" + entity.getForm().getName() + "/" + entity.getSkinType() + ".png");
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return getTextureLocation(entity);
    }
}

// Stand-in for Werewolves' WerewolfEntityFaceOverlayLayer: plain, draws the NPC's face overlay texture with the parent model.
package de.teamlapen.werewolves.client.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import de.teamlapen.werewolves.client.model.WerewolfBaseModel;
import de.teamlapen.werewolves.entities.werewolf.WerewolfBaseEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class WerewolfEntityFaceOverlayLayer<T extends WerewolfBaseEntity> extends RenderLayer<T, WerewolfBaseModel<T>> {
    public WerewolfEntityFaceOverlayLayer(RenderLayerParent<T, WerewolfBaseModel<T>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing,
                        float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        ResourceLocation face = new ResourceLocation("werewolves", "textures/entity/werewolf/" + entity.getForm().getName() + "/eye/" + entity.getEyeType() + ".png");
        m_117386_().m_7695_(poseStack, buffer.m_6299_(RenderType.m_110458_(face)), packedLight, OverlayTexture.f_118083_, 1F, 1F, 1F, 1F);
    }
}

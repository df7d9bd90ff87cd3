// Stand-in for Werewolves' WerewolfMinionRenderer: plain, switches to its form's model, draws with the minion's fur texture.
package de.teamlapen.werewolves.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import de.teamlapen.werewolves.client.model.WerewolfBaseModel;
import de.teamlapen.werewolves.client.render.layer.WerewolfFormFaceOverlayLayer;
import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class WerewolfMinionRenderer extends LivingEntityRenderer<WerewolfMinionEntity, WerewolfBaseModel<WerewolfMinionEntity>> {
    private static final int EYE_TEXTURES = 9;
    private final Map<WerewolfForm, WerewolfBaseModel<WerewolfMinionEntity>> models = new HashMap<>();

    public WerewolfMinionRenderer(EntityRendererProvider.Context context) {
        super(context, new WerewolfBaseModel<>(WerewolfForm.BEAST), 0.5F);
        models.put(WerewolfForm.BEAST, f_115290_);
        m_115326_(new WerewolfFormFaceOverlayLayer(this));
    }

    public void render(WerewolfMinionEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        switchModel(entity.getForm());
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public void m_7392_(WerewolfMinionEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    public void switchModel(WerewolfForm form) {
        f_115290_ = models.computeIfAbsent(form, WerewolfBaseModel::new);
    }

    public int getSkinTextureCount(WerewolfForm form) {
        return form.getSkinTypes();
    }

    public int getEyeTextureCount(WerewolfForm form) {
        return EYE_TEXTURES;
    }

    @Override
    public ResourceLocation m_5478_(WerewolfMinionEntity entity) {
        WerewolfForm form = entity.getForm();
        int skin = Math.floorMod(entity.getSkinType(), Math.max(1, getSkinTextureCount(form)));
        return new ResourceLocation("werewolves", "textures/entity/werewolf/" + form.getName() + "/" + skin + ".png");
    }
}

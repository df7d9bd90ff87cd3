// Stand-in for Epic Fight's EmptyLayer: a patched layer that draws nothing (replaces a vanilla layer).
package yesman.epicfight.client.renderer.patched.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class EmptyLayer<E extends LivingEntity, T extends LivingEntityPatch<E>, M extends EntityModel<E>> extends PatchedLayer<E, T, M, RenderLayer<E, M>> {
    @Override
    protected void renderLayer(T entitypatch, E entity, RenderLayer<E, M> vanillaLayer, PoseStack poseStack, MultiBufferSource buffer,
                               int packedLight, OpenMatrix4f[] poses, float bob, float yRot, float xRot, float partialTicks) {
    }
}

/*
 * Custom Epic Fight layer that draws the survival-form eye mesh over the player, using the
 * armature poses passed in by the patched renderer. WerewolfState.getSurvivalistEyeType picks the
 * eye texture. When hasSurvivalistGlowingEyes is true, the layer uses m_110488_ instead of
 * m_110458_ as the render type and replaces packedLight with a constant. The vanilla layer
 * argument is never used.
 */
package pl.galberia.wwlycanth.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;

import reascer.wom.client.mesh.LupusRexMesh;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.renderer.patched.layer.PatchedLayer;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;

public final class SurvivalEyeLayer extends PatchedLayer<AbstractClientPlayer, AbstractClientPlayerPatch<AbstractClientPlayer>, PlayerModel<AbstractClientPlayer>, RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> {
    /**
     * Passed as the packed light only when glowing eyes are on, in place of the light the renderer
     * supplies.
     */
    private static final int EMISSIVE_LIGHT = 0x00F00000;

    private final AssetAccessor<LupusRexMesh> meshAccessor;

    public SurvivalEyeLayer(AssetAccessor<LupusRexMesh> meshAccessor) {
        this.meshAccessor = meshAccessor;
    }

    @Override
    protected void renderLayer(
            AbstractClientPlayerPatch<AbstractClientPlayer> patch,
            AbstractClientPlayer player,
            RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> ignored,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            OpenMatrix4f[] poses,
            float bob,
            float netHeadYaw,
            float headPitch,
            float partialTicks) {
        // The mesh is fetched from the accessor and initialised on every draw rather than cached
        // in a field.
        LupusRexMesh mesh = this.meshAccessor.get();
        mesh.initialize();

        int eyeType = WerewolfState.getSurvivalistEyeType(player);
        boolean emissive = WerewolfState.hasSurvivalistGlowingEyes(player);
        RenderType renderType = emissive
                ? RenderType.m_110488_(BeastTextures.eyes(eyeType))
                : RenderType.m_110458_(BeastTextures.eyes(eyeType));

        mesh.draw(
                poseStack,
                buffer,
                renderType,
                emissive ? EMISSIVE_LIGHT : packedLight,
                1.0F,
                1.0F,
                1.0F,
                1.0F,
                OverlayTexture.f_118083_,
                patch.getArmature(),
                poses);
    }
}

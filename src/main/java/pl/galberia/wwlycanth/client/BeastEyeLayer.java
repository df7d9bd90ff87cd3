/*
 * Draws the beast eyes as an extra pass over the skinned LycanthMesh for a player. Each call
 * fetches the mesh from the accessor given at construction, initializes it, reads the eye style
 * and glow flag from WerewolfState, and picks a render type and light level from them. The draw
 * reuses the patch's armature and the pose matrices passed in, so the eyes follow the same
 * skeleton pose as the body.
 */
package pl.galberia.wwlycanth.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;

import reascer.wom.client.mesh.LycanthMesh;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.renderer.patched.layer.PatchedLayer;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;

public final class BeastEyeLayer extends PatchedLayer<AbstractClientPlayer, AbstractClientPlayerPatch<AbstractClientPlayer>, PlayerModel<AbstractClientPlayer>, RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> {
    // Full packed light used for glowing eyes.
    private static final int EMISSIVE_LIGHT = 15728640;
    /**
     * LycanthPlayerRenderer passes BeastMeshes.BEASTFORM here, the same accessor as its default
     * mesh, so eyes and body draw from one mesh.
     */
    private final AssetAccessor<LycanthMesh> meshAccessor;

    public BeastEyeLayer(AssetAccessor<LycanthMesh> meshAccessor) {
        this.meshAccessor = meshAccessor;
    }

    @Override
    protected void renderLayer(AbstractClientPlayerPatch<AbstractClientPlayer> patch,
                               AbstractClientPlayer player,
                               RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parentRenderer,
                               PoseStack poseStack,
                               MultiBufferSource bufferSource,
                               int packedLight,
                               OpenMatrix4f[] poses,
                               float bob,
                               float netHeadYaw,
                               float headPitch,
                               float partialTicks) {
        LycanthMesh mesh = this.meshAccessor.get();
        // Initialized here as well as in the renderer's prepareModel, so this draw does not depend
        // on the body pass having run first.
        mesh.initialize();

        int eyeType = WerewolfState.getBeastEyeType(player);
        boolean emissive = WerewolfState.hasBeastGlowingEyes(player);
        // Glowing eyes take the first render type and the fixed EMISSIVE_LIGHT. Other eyes take
        // the second type and the world light in packedLight, so they darken along with the body.
        RenderType eyeRenderType = emissive
                ? RenderType.m_110488_(BeastTextures.eyes(eyeType))
                : RenderType.m_110458_(BeastTextures.eyes(eyeType));

        mesh.draw(poseStack, bufferSource, eyeRenderType, emissive ? EMISSIVE_LIGHT : packedLight,
                1.0F, 1.0F, 1.0F, 1.0F, OverlayTexture.f_118083_, patch.getArmature(), poses);
    }

}

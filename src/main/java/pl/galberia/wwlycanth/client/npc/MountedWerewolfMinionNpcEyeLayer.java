/*
 * Draws a werewolf minion's eyes as a separate pass over the survival-form mesh, skinned with the
 * same armature and joint poses as the body so the eyes follow its animation. The eye type and the
 * glow flag are both read for the SURVIVALIST form, whatever form the minion is currently in. The
 * glow flag then picks both the render type and the light value passed to the draw.
 */
package pl.galberia.wwlycanth.client.npc;

import com.mojang.blaze3d.vertex.PoseStack;

import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import de.teamlapen.werewolves.client.model.WerewolfBaseModel;
import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;

import pl.galberia.wwlycanth.client.BeastTextures;
import pl.galberia.wwlycanth.npc.WerewolfMinionNpcPatch;

import reascer.wom.client.mesh.LupusRexMesh;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.renderer.patched.layer.PatchedLayer;

public final class MountedWerewolfMinionNpcEyeLayer
        extends PatchedLayer<WerewolfMinionEntity, WerewolfMinionNpcPatch, WerewolfBaseModel<WerewolfMinionEntity>, RenderLayer<WerewolfMinionEntity, WerewolfBaseModel<WerewolfMinionEntity>>> {

    /**
     * Packed light value used in place of the world light whenever the eyes glow.
     */
    private static final int EMISSIVE_LIGHT = 0xF00000;
    /**
     * Mesh supplied by the renderer, so the eyes are drawn on the same geometry as the body.
     */
    private final AssetAccessor<LupusRexMesh> meshAccessor;

    public MountedWerewolfMinionNpcEyeLayer(AssetAccessor<LupusRexMesh> meshAccessor) {
        this.meshAccessor = meshAccessor;
    }

    @Override
    protected void renderLayer(
            WerewolfMinionNpcPatch entitypatch,
            WerewolfMinionEntity entity,
            RenderLayer<WerewolfMinionEntity, WerewolfBaseModel<WerewolfMinionEntity>> vanillaLayer,
            PoseStack poseStack,
            MultiBufferSource buffers,
            int packedLightIn,
            OpenMatrix4f[] poses,
            float bob,
            float yRot,
            float xRot,
            float partialTicks) {
        // The accessor is resolved and the mesh initialized on every render call, not once in the
        // constructor.
        LupusRexMesh mesh = meshAccessor.get();
        mesh.initialize();

        // Both lookups name the SURVIVALIST form explicitly, because this layer only ever draws on
        // the survival-form mesh.
        int eyeType = entity.getEyeType(WerewolfForm.SURVIVALIST);
        boolean glowingEyes = entity.hasGlowingEyes(WerewolfForm.SURVIVALIST);
        // Glowing and plain eyes use the same texture from BeastTextures for the eye type but
        // different render types.
        RenderType renderType = glowingEyes
                ? RenderType.m_110488_(BeastTextures.eyes(eyeType))
                : RenderType.m_110458_(BeastTextures.eyes(eyeType));

        // The four 1.0F values are the colour components, so the texture is drawn untinted and
        // fully opaque. The armature and poses are the ones the body was posed with, which keeps
        // the eyes aligned with the head.
        mesh.draw(
                poseStack,
                buffers,
                renderType,
                glowingEyes ? EMISSIVE_LIGHT : packedLightIn,
                1.0F,
                1.0F,
                1.0F,
                1.0F,
                OverlayTexture.f_118083_,
                entitypatch.getArmature(),
                poses
        );
    }
}

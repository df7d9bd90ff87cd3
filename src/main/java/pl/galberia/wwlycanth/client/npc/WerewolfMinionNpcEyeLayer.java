/*
 * Draws a werewolf minion's eyes over the beast-form mesh, skinned with the patch's armature and
 * the current joint poses so they stay on the animated head. The eye type and the glow flag are
 * both read for the BEAST form, whatever form the minion is in. The glow flag selects both the
 * render type and whether world light or the fixed emissive light is passed to the draw.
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

import reascer.wom.client.mesh.LycanthMesh;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.renderer.patched.layer.PatchedLayer;

public final class WerewolfMinionNpcEyeLayer
        extends PatchedLayer<WerewolfMinionEntity, WerewolfMinionNpcPatch, WerewolfBaseModel<WerewolfMinionEntity>, RenderLayer<WerewolfMinionEntity, WerewolfBaseModel<WerewolfMinionEntity>>> {

    /**
     * Packed light value that replaces the world light whenever the eyes glow.
     */
    private static final int EMISSIVE_LIGHT = 0xF00000;
    /**
     * Beast-form mesh supplied by the renderer, so the eyes share the body's geometry.
     */
    private final AssetAccessor<LycanthMesh> meshAccessor;

    public WerewolfMinionNpcEyeLayer(AssetAccessor<LycanthMesh> meshAccessor) {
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
        // The accessor is resolved and the mesh initialized on every render call, not once at
        // construction.
        LycanthMesh mesh = meshAccessor.get();
        mesh.initialize();

        // The BEAST form is named explicitly, matching the beast-form mesh this layer draws on.
        boolean glowingEyes = entity.hasGlowingEyes(WerewolfForm.BEAST);
        // Both branches look up the same eye texture; only the render type changes with the glow
        // flag.
        RenderType renderType = glowingEyes
                ? RenderType.m_110488_(BeastTextures.eyes(entity.getEyeType(WerewolfForm.BEAST)))
                : RenderType.m_110458_(BeastTextures.eyes(entity.getEyeType(WerewolfForm.BEAST)));

        // The four 1.0F values are the colour components, so the texture is drawn untinted and
        // opaque. The armature and poses are those used for the body.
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

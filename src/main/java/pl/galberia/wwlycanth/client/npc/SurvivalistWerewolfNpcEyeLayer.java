/*
 * Draws a survivalist werewolf NPC's eyes as a separate pass over the survival-form mesh, using
 * the entity's armature and current joint poses so the eyes move with the body. Unlike the minion
 * layers, it asks the entity for glow using its own current form and reads the eye type without
 * naming a form. The glow flag picks both the render type and the light value passed to the draw.
 */
package pl.galberia.wwlycanth.client.npc;

import com.mojang.blaze3d.vertex.PoseStack;

import de.teamlapen.werewolves.client.model.WerewolfBaseModel;
import de.teamlapen.werewolves.entities.werewolf.BasicWerewolfEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;

import pl.galberia.wwlycanth.client.BeastTextures;
import pl.galberia.wwlycanth.npc.SurvivalistWerewolfNpcPatch;

import reascer.wom.client.mesh.LupusRexMesh;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.renderer.patched.layer.PatchedLayer;

public final class SurvivalistWerewolfNpcEyeLayer
        extends PatchedLayer<BasicWerewolfEntity.Survivalist, SurvivalistWerewolfNpcPatch, WerewolfBaseModel<BasicWerewolfEntity.Survivalist>, RenderLayer<BasicWerewolfEntity.Survivalist, WerewolfBaseModel<BasicWerewolfEntity.Survivalist>>> {

    /**
     * Packed light value that replaces the world light whenever the eyes glow.
     */
    private static final int EMISSIVE_LIGHT = 0xF00000;
    /**
     * Mesh supplied by the renderer, so the eyes are drawn on the same geometry as the body.
     */
    private final AssetAccessor<LupusRexMesh> meshAccessor;

    public SurvivalistWerewolfNpcEyeLayer(AssetAccessor<LupusRexMesh> meshAccessor) {
        this.meshAccessor = meshAccessor;
    }

    @Override
    protected void renderLayer(
            SurvivalistWerewolfNpcPatch entitypatch,
            BasicWerewolfEntity.Survivalist entity,
            RenderLayer<BasicWerewolfEntity.Survivalist, WerewolfBaseModel<BasicWerewolfEntity.Survivalist>> vanillaLayer,
            PoseStack poseStack,
            MultiBufferSource buffers,
            int packedLightIn,
            OpenMatrix4f[] poses,
            float bob,
            float yRot,
            float xRot,
            float partialTicks) {
        // The accessor is resolved and the mesh initialized on every render call, not cached in
        // the constructor.
        LupusRexMesh mesh = meshAccessor.get();
        mesh.initialize();

        // Glow is checked for whatever form the entity reports now, rather than a fixed form.
        boolean glowingEyes = entity.hasGlowingEyes(entity.getForm());
        // Both branches use the same eye texture from BeastTextures; only the render type differs
        // between glowing and plain eyes.
        RenderType renderType = glowingEyes
                ? RenderType.m_110488_(BeastTextures.eyes(entity.getEyeType()))
                : RenderType.m_110458_(BeastTextures.eyes(entity.getEyeType()));

        // The four 1.0F values are the colour components, so the texture is drawn untinted and
        // opaque. Passing the patch's armature and the frame's poses skins the eyes exactly as the
        // body was skinned.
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

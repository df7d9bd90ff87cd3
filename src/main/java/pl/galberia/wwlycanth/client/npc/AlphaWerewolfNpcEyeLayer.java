/*
 * Draws a Beast eye mesh over the patched Alpha Werewolf and picks the eye texture from a hash of
 * the entity's UUID instead of from entity state, so the same Alpha keeps the same eyes on every
 * frame. The renderer adds it as a custom layer with the Beast mesh accessor, and renderLayer
 * draws using the patch's armature and the current poses.
 */
package pl.galberia.wwlycanth.client.npc;

import com.mojang.blaze3d.vertex.PoseStack;

import de.teamlapen.werewolves.client.model.WerewolfBaseModel;
import de.teamlapen.werewolves.entities.werewolf.WerewolfAlphaEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;

import pl.galberia.wwlycanth.client.BeastTextures;
import pl.galberia.wwlycanth.npc.AlphaWerewolfNpcPatch;

import reascer.wom.client.mesh.LycanthMesh;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.renderer.patched.layer.PatchedLayer;

/**
 * Renders Alpha Werewolf's separate Beast eye mesh so the 0..15 variant follows its stable UUID.
 */
public final class AlphaWerewolfNpcEyeLayer
        extends PatchedLayer<WerewolfAlphaEntity, AlphaWerewolfNpcPatch,
        WerewolfBaseModel<WerewolfAlphaEntity>,
        RenderLayer<WerewolfAlphaEntity, WerewolfBaseModel<WerewolfAlphaEntity>>> {

    /**
     * Passed to draw in place of the incoming packedLight, so the eye brightness does not follow
     * the world light.
     */
    private static final int EMISSIVE_LIGHT = 15728640;
    private final AssetAccessor<LycanthMesh> meshAccessor;

    public AlphaWerewolfNpcEyeLayer(AssetAccessor<LycanthMesh> meshAccessor) {
        this.meshAccessor = meshAccessor;
    }

    @Override
    protected void renderLayer(AlphaWerewolfNpcPatch patch,
                               WerewolfAlphaEntity entity,
                               RenderLayer<WerewolfAlphaEntity, WerewolfBaseModel<WerewolfAlphaEntity>> unused,
                               PoseStack poseStack,
                               MultiBufferSource buffer,
                               int packedLight,
                               OpenMatrix4f[] poses,
                               float bob,
                               float yaw,
                               float pitch,
                               float ticks) {
        LycanthMesh mesh = meshAccessor.get();
        // Initialized before every draw, as the renderer's prepareModel does for its own mesh.
        mesh.initialize();

        // Beast shape always uses the emissive Beast eye map and its full 0..15 range.
        int eyeType = Math.floorMod(Integer.rotateLeft(entity.m_20148_().hashCode(), 11), BeastTextures.EYE_COUNT);
        RenderType eyeLayer = RenderType.m_110488_(BeastTextures.eyes(eyeType));
        mesh.draw(poseStack, buffer, eyeLayer, EMISSIVE_LIGHT,
                1F, 1F, 1F, 1F,
                OverlayTexture.f_118083_,
                patch.getArmature(), poses);
    }
}

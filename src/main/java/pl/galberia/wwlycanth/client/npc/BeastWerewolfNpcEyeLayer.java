/*
 * Draws the Beast eye mesh over a Beast werewolf NPC, using the entity's own eye type and glow
 * flag rather than a hash. The renderer adds it as a custom layer on the Beast mesh, and it draws
 * with the patch's armature and the current poses.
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
import pl.galberia.wwlycanth.npc.BeastWerewolfNpcPatch;

import reascer.wom.client.mesh.LycanthMesh;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.renderer.patched.layer.PatchedLayer;

/**
 * Draws the Beast eye mesh with the entity's eye type, emissive when its eyes glow.
 */
public final class BeastWerewolfNpcEyeLayer
        extends PatchedLayer<BasicWerewolfEntity.Beast, BeastWerewolfNpcPatch,
        WerewolfBaseModel<BasicWerewolfEntity.Beast>,
        RenderLayer<BasicWerewolfEntity.Beast, WerewolfBaseModel<BasicWerewolfEntity.Beast>>> {

    private static final int EMISSIVE_LIGHT = 15728640;
    private final AssetAccessor<LycanthMesh> meshAccessor;

    public BeastWerewolfNpcEyeLayer(AssetAccessor<LycanthMesh> meshAccessor) {
        this.meshAccessor = meshAccessor;
    }

    @Override
    protected void renderLayer(BeastWerewolfNpcPatch patch, BasicWerewolfEntity.Beast entity,
                               RenderLayer<BasicWerewolfEntity.Beast, WerewolfBaseModel<BasicWerewolfEntity.Beast>> unused,
                               PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                               OpenMatrix4f[] poses, float bob, float yaw, float pitch, float ticks) {
        LycanthMesh mesh = meshAccessor.get();
        mesh.initialize();
        // The glow flag is asked for the entity's current form.
        boolean glows = entity.hasGlowingEyes(entity.getForm());
        // Glowing eyes use the m_110488_ render type with EMISSIVE_LIGHT. Otherwise the eyes use
        // m_110458_ with the incoming packedLight, so they are lit like the body.
        RenderType eyeLayer = glows ? RenderType.m_110488_(BeastTextures.eyes(entity.getEyeType()))
                : RenderType.m_110458_(BeastTextures.eyes(entity.getEyeType()));
        mesh.draw(poseStack, buffer, eyeLayer, glows ? EMISSIVE_LIGHT : packedLight,
                1F, 1F, 1F, 1F, OverlayTexture.f_118083_, patch.getArmature(), poses);
    }
}

/*
 * Draws extra skinned parts over a human-form werewolf NPC, choosing both the partial mesh and its
 * body texture from the entity's skin type. The layer holds no state; on each call it draws with
 * the patch's armature and the current poses.
 */
package pl.galberia.wwlycanth.client.npc;

import com.mojang.blaze3d.vertex.PoseStack;

import de.teamlapen.werewolves.entities.werewolf.HumanWerewolfEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;

import pl.galberia.wwlycanth.client.BeastTextures;
import pl.galberia.wwlycanth.client.PartialMeshes;
import pl.galberia.wwlycanth.npc.HumanWerewolfNpcPatch;

import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.renderer.patched.layer.PatchedLayer;

/**
 * Draws the auxiliary skinned parts for {@link HumanWerewolfEntity}, chosen by its skin type.
 */
public final class HumanWerewolfNpcPartialLayer
        extends PatchedLayer<HumanWerewolfEntity, HumanWerewolfNpcPatch,
        PlayerModel<HumanWerewolfEntity>,
        RenderLayer<HumanWerewolfEntity, PlayerModel<HumanWerewolfEntity>>> {

    @Override
    protected void renderLayer(HumanWerewolfNpcPatch patch,
                               HumanWerewolfEntity entity,
                               RenderLayer<HumanWerewolfEntity, PlayerModel<HumanWerewolfEntity>> unused,
                               PoseStack poseStack,
                               MultiBufferSource buffer,
                               int packedLight,
                               OpenMatrix4f[] poses,
                               float bob,
                               float yaw,
                               float pitch,
                               float ticks) {
        // The same number indexes both the mesh lookup and the texture lookup, which keeps the
        // geometry and its texture paired.
        int variant = entity.getSkinType();
        SkinnedMesh parts = PartialMeshes.get(variant).get();
        // Initialized before each draw, as the other layers do with their meshes.
        parts.initialize();
        // Non-emissive body type drawn with the incoming packedLight, so the parts are lit like
        // the rest of the model.
        RenderType bodyType = RenderType.m_110458_(BeastTextures.body(variant));
        parts.draw(poseStack, buffer, bodyType, packedLight, 1F, 1F, 1F, 1F,
                OverlayTexture.f_118083_, patch.getArmature(), poses);
    }
}

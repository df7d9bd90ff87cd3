/*
 * Player renderer that first draws the normal Epic Fight player. Then, only when the render-state
 * form is HUMAN, it overlays one of the partial-form meshes chosen by the player's human skin
 * type, textured with the beast body texture for the player's beast skin type. The overlay reuses
 * the patch armature: the pose stack is pushed, transformed by mulPoseStack, the armature is posed
 * for partialTicks, the mesh is drawn with its pose matrices, and the stack is popped so the
 * transforms do not leak into later drawing.
 */
package pl.galberia.wwlycanth.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EntityType;

import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.client.renderer.patched.entity.PPlayerRenderer;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;

public final class PartialPlayerRenderer extends PPlayerRenderer {
   public PartialPlayerRenderer(EntityRendererProvider.Context context) {
      super(context, EntityType.f_20532_);
   }

   @Override
   public void render(AbstractClientPlayer player, AbstractClientPlayerPatch<AbstractClientPlayer> patch, PlayerRenderer renderer, MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTicks) {
      super.render(player, patch, renderer, buffer, poseStack, packedLight, partialTicks);
      if (WerewolfRenderState.getForm(player) != WerewolfState.Form.HUMAN) {
         return;
      }

      // PartialMeshes.get reduces this modulo 3, so any skin type value picks one of the three
      // meshes.
      int composition = WerewolfState.getHumanSkinType(player);
      SkinnedMesh additions = PartialMeshes.get(composition).get();
      additions.initialize();
      Armature armature = patch.getArmature();

      poseStack.m_85836_();
      mulPoseStack(poseStack, armature, player, patch, partialTicks);
      setArmaturePose(patch, armature, partialTicks);
      RenderType renderType = RenderType.m_110458_(BeastTextures.body(WerewolfState.getBeastSkinType(player)));
      additions.draw(poseStack, buffer, renderType, packedLight, 1.0F, 1.0F, 1.0F, 1.0F, OverlayTexture.f_118083_, armature, armature.getPoseMatrices());
      poseStack.m_85849_();
   }
}

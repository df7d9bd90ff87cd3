/*
 * Patched player renderer that draws the player with the survival-form LupusRexMesh instead of a
 * player mesh. It registers a SurvivalEyeLayer on the same accessor, so the eyes are drawn over
 * that body with the same poses.
 */
package pl.galberia.wwlycanth.client;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.EntityType;

import reascer.wom.client.mesh.LupusRexMesh;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;

public final class SurvivalPlayerRenderer extends PatchedLivingEntityRenderer<AbstractClientPlayer, AbstractClientPlayerPatch<AbstractClientPlayer>, PlayerModel<AbstractClientPlayer>, PlayerRenderer, LupusRexMesh> {
   public SurvivalPlayerRenderer(EntityRendererProvider.Context context) {
      super(context, EntityType.f_20532_);
      this.addCustomLayer(new SurvivalEyeLayer(SurvivalMeshes.SURVIVALFORM));
   }

   public AssetAccessor<LupusRexMesh> getDefaultMesh() {
      return SurvivalMeshes.SURVIVALFORM;
   }

   @Override
   protected void prepareModel(LupusRexMesh mesh, AbstractClientPlayer entity, AbstractClientPlayerPatch<AbstractClientPlayer> patch, PlayerRenderer renderer) {
      // The override does not call the superclass prepareModel; the only preparation done here is
      // initialising the mesh.
      mesh.initialize();
   }
}

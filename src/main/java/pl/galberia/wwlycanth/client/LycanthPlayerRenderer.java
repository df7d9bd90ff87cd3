/*
 * Renders a client player through Epic Fight with the beast-form LycanthMesh as its default mesh,
 * and adds BeastEyeLayer on top. The body and the eye layer both use BeastMeshes.BEASTFORM.
 * prepareModel initializes the mesh before each body draw.
 */
package pl.galberia.wwlycanth.client;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.EntityType;

import reascer.wom.client.mesh.LycanthMesh;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;

public final class LycanthPlayerRenderer extends PatchedLivingEntityRenderer<AbstractClientPlayer, AbstractClientPlayerPatch<AbstractClientPlayer>, PlayerModel<AbstractClientPlayer>, PlayerRenderer, LycanthMesh> {
    public LycanthPlayerRenderer(EntityRendererProvider.Context context) {
        super(context, EntityType.f_20532_);
        // The eye layer gets the same accessor that getDefaultMesh returns, so the eyes are drawn
        // on the body's mesh.
        this.addCustomLayer(new BeastEyeLayer(BeastMeshes.BEASTFORM));
    }

    public AssetAccessor<LycanthMesh> getDefaultMesh() {
        return BeastMeshes.BEASTFORM;
    }

    @Override
    protected void prepareModel(LycanthMesh mesh, AbstractClientPlayer entity, AbstractClientPlayerPatch<AbstractClientPlayer> entitypatch, PlayerRenderer renderer) {
        mesh.initialize();
    }
}

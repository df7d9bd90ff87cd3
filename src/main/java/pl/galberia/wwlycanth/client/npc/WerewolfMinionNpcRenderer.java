/*
 * Renders a werewolf minion on the beast-form mesh instead of the vanilla model. The vanilla form
 * face overlay is replaced by an empty layer, and a mesh-based eye layer is added on the same
 * beast-form accessor that getDefaultMesh returns, so the eyes follow the body's skeleton.
 */
package pl.galberia.wwlycanth.client.npc;

import de.teamlapen.werewolves.client.model.WerewolfBaseModel;
import de.teamlapen.werewolves.client.render.WerewolfMinionRenderer;
import de.teamlapen.werewolves.client.render.layer.WerewolfFormFaceOverlayLayer;
import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;

import pl.galberia.wwlycanth.client.BeastMeshes;
import pl.galberia.wwlycanth.npc.WerewolfMinionNpcPatch;

import reascer.wom.client.mesh.LycanthMesh;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;
import yesman.epicfight.client.renderer.patched.layer.EmptyLayer;

public final class WerewolfMinionNpcRenderer extends PatchedLivingEntityRenderer<WerewolfMinionEntity, WerewolfMinionNpcPatch, WerewolfBaseModel<WerewolfMinionEntity>, WerewolfMinionRenderer, LycanthMesh> {
    public WerewolfMinionNpcRenderer(EntityRendererProvider.Context context, EntityType<?> entityType) {
        super(context, (EntityType) entityType);
        // EmptyLayer is registered for WerewolfFormFaceOverlayLayer, so that vanilla overlay draws
        // nothing on the patched mesh.
        this.addPatchedLayer(WerewolfFormFaceOverlayLayer.class, new EmptyLayer());
        this.addCustomLayer(new WerewolfMinionNpcEyeLayer(BeastMeshes.BEASTFORM));
    }

    public AssetAccessor<LycanthMesh> getDefaultMesh() {
        return BeastMeshes.BEASTFORM;
    }

    /**
     * Preparation only initializes the mesh; nothing is shown or hidden per entity.
     */
    @Override
    protected void prepareModel(LycanthMesh mesh, WerewolfMinionEntity entity, WerewolfMinionNpcPatch entitypatch, WerewolfMinionRenderer vanillaRenderer) {
        mesh.initialize();
    }
}

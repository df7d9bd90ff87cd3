/*
 * Renders a werewolf minion on the survival-form mesh in place of the vanilla model. The vanilla
 * face overlay is swapped for an empty layer, and a mesh-based eye layer is added instead. The
 * default mesh and the eye layer both use the same survival-form accessor, so the eyes are skinned
 * on the same skeleton as the body.
 */
package pl.galberia.wwlycanth.client.npc;

import de.teamlapen.werewolves.client.model.WerewolfBaseModel;
import de.teamlapen.werewolves.client.render.WerewolfMinionRenderer;
import de.teamlapen.werewolves.client.render.layer.WerewolfFormFaceOverlayLayer;
import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;

import pl.galberia.wwlycanth.client.SurvivalMeshes;
import pl.galberia.wwlycanth.npc.WerewolfMinionNpcPatch;

import reascer.wom.client.mesh.LupusRexMesh;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;
import yesman.epicfight.client.renderer.patched.layer.EmptyLayer;

public final class MountedWerewolfMinionNpcRenderer extends PatchedLivingEntityRenderer<WerewolfMinionEntity, WerewolfMinionNpcPatch, WerewolfBaseModel<WerewolfMinionEntity>, WerewolfMinionRenderer, LupusRexMesh> {
    public MountedWerewolfMinionNpcRenderer(EntityRendererProvider.Context context, EntityType<?> entityType) {
        super(context, (EntityType) entityType);
        // EmptyLayer is registered for WerewolfFormFaceOverlayLayer, so that vanilla face overlay
        // draws nothing on the patched mesh.
        this.addPatchedLayer(WerewolfFormFaceOverlayLayer.class, new EmptyLayer());
        // The eye layer is given the same accessor that getDefaultMesh returns.
        this.addCustomLayer(new MountedWerewolfMinionNpcEyeLayer(SurvivalMeshes.SURVIVALFORM));
    }

    public AssetAccessor<LupusRexMesh> getDefaultMesh() {
        return SurvivalMeshes.SURVIVALFORM;
    }

    /**
     * Preparation only initializes the mesh; no parts are shown or hidden per entity.
     */
    @Override
    protected void prepareModel(LupusRexMesh mesh, WerewolfMinionEntity entity, WerewolfMinionNpcPatch entitypatch, WerewolfMinionRenderer vanillaRenderer) {
        mesh.initialize();
    }
}

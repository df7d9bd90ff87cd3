/*
 * Renders the survivalist werewolf NPC on the survival-form mesh in place of its vanilla model.
 * The vanilla entity face overlay is replaced with an empty layer, and a mesh-based eye layer is
 * added that draws on the same accessor the renderer uses as its default mesh. As a result, body
 * and eyes share one skeleton and one set of poses.
 */
package pl.galberia.wwlycanth.client.npc;

import de.teamlapen.werewolves.client.model.WerewolfBaseModel;
import de.teamlapen.werewolves.client.render.WerewolfSurvivalistRenderer;
import de.teamlapen.werewolves.client.render.layer.WerewolfEntityFaceOverlayLayer;
import de.teamlapen.werewolves.entities.werewolf.BasicWerewolfEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;

import pl.galberia.wwlycanth.client.SurvivalMeshes;
import pl.galberia.wwlycanth.npc.SurvivalistWerewolfNpcPatch;

import reascer.wom.client.mesh.LupusRexMesh;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;
import yesman.epicfight.client.renderer.patched.layer.EmptyLayer;

public final class SurvivalistWerewolfNpcRenderer extends PatchedLivingEntityRenderer<BasicWerewolfEntity.Survivalist, SurvivalistWerewolfNpcPatch, WerewolfBaseModel<BasicWerewolfEntity.Survivalist>, WerewolfSurvivalistRenderer<BasicWerewolfEntity.Survivalist>, LupusRexMesh> {
    public SurvivalistWerewolfNpcRenderer(EntityRendererProvider.Context context, EntityType<?> entityType) {
        super(context, (EntityType) entityType);
        // EmptyLayer is registered for WerewolfEntityFaceOverlayLayer, so that vanilla face
        // overlay draws nothing over the patched mesh.
        this.addPatchedLayer(WerewolfEntityFaceOverlayLayer.class, new EmptyLayer());
        // The eye layer gets the same accessor that getDefaultMesh returns.
        this.addCustomLayer(new SurvivalistWerewolfNpcEyeLayer(SurvivalMeshes.SURVIVALFORM));
    }

    /**
     * Default mesh for this renderer. It is the same one the eye layer draws on.
     */
    public AssetAccessor<LupusRexMesh> getDefaultMesh() {
        return SurvivalMeshes.SURVIVALFORM;
    }

    /**
     * Preparation only initializes the mesh; no parts are toggled per entity.
     */
    @Override
    protected void prepareModel(LupusRexMesh mesh, BasicWerewolfEntity.Survivalist entity, SurvivalistWerewolfNpcPatch entitypatch, WerewolfSurvivalistRenderer<BasicWerewolfEntity.Survivalist> vanillaRenderer) {
        mesh.initialize();
    }
}

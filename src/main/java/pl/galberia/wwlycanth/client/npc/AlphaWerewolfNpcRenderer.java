/*
 * Epic Fight patched renderer that draws the Werewolves Alpha entity with the Beast Lycanth mesh.
 * The constructor swaps the Werewolves face overlay for an EmptyLayer so that it is not drawn, and
 * adds the UUID-keyed eye layer on the same mesh.
 */
package pl.galberia.wwlycanth.client.npc;

import de.teamlapen.werewolves.client.model.WerewolfBaseModel;
import de.teamlapen.werewolves.client.render.WerewolfAlphaRenderer;
import de.teamlapen.werewolves.client.render.layer.WerewolfEntityFaceOverlayLayer;
import de.teamlapen.werewolves.entities.werewolf.WerewolfAlphaEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;

import pl.galberia.wwlycanth.client.BeastMeshes;
import pl.galberia.wwlycanth.npc.AlphaWerewolfNpcPatch;

import reascer.wom.client.mesh.LycanthMesh;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;
import yesman.epicfight.client.renderer.patched.layer.EmptyLayer;

/** Draws Alpha Werewolf with the Beast mesh and a UUID-based eye overlay. */
public final class AlphaWerewolfNpcRenderer
        extends PatchedLivingEntityRenderer<WerewolfAlphaEntity,
        AlphaWerewolfNpcPatch,
        WerewolfBaseModel<WerewolfAlphaEntity>,
        WerewolfAlphaRenderer,
        LycanthMesh> {

    public AlphaWerewolfNpcRenderer(EntityRendererProvider.Context context, EntityType<?> entityType) {
        // Raw EntityType cast so that the wildcard type fits the super constructor's generic
        // parameter.
        super(context, (EntityType) entityType);
        this.addPatchedLayer(WerewolfEntityFaceOverlayLayer.class, new EmptyLayer());
        this.addCustomLayer(new AlphaWerewolfNpcEyeLayer(BeastMeshes.BEASTFORM));
    }

    /**
     * Same accessor the eye layer receives, so the body and the eyes share one mesh and armature.
     */
    public AssetAccessor<LycanthMesh> getDefaultMesh() {
        return BeastMeshes.BEASTFORM;
    }

    @Override
    protected void prepareModel(LycanthMesh mesh, WerewolfAlphaEntity entity,
                                AlphaWerewolfNpcPatch patch, WerewolfAlphaRenderer renderer) {
        // Only initializes the mesh; no per-entity model state is copied.
        mesh.initialize();
    }
}

/*
 * Epic Fight patched renderer for the Werewolves Beast NPC that draws it with the Beast Lycanth
 * mesh. The constructor replaces the Werewolves face overlay and the vanilla CustomHeadLayer with
 * EmptyLayers, so neither is drawn over the mesh. It then adds an eye layer that reads each
 * entity's eye type and glow flag.
 */
package pl.galberia.wwlycanth.client.npc;

import de.teamlapen.werewolves.client.model.WerewolfBaseModel;
import de.teamlapen.werewolves.client.render.WerewolfBeastRenderer;
import de.teamlapen.werewolves.client.render.layer.WerewolfEntityFaceOverlayLayer;
import de.teamlapen.werewolves.entities.werewolf.BasicWerewolfEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.CustomHeadLayer;
import net.minecraft.world.entity.EntityType;

import pl.galberia.wwlycanth.client.BeastMeshes;
import pl.galberia.wwlycanth.npc.BeastWerewolfNpcPatch;

import reascer.wom.client.mesh.LycanthMesh;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;
import yesman.epicfight.client.renderer.patched.layer.EmptyLayer;

/** Draws a {@code BasicWerewolfEntity.Beast} with the Beast Lycanth mesh. */
public final class BeastWerewolfNpcRenderer
        extends PatchedLivingEntityRenderer<BasicWerewolfEntity.Beast,
        BeastWerewolfNpcPatch,
        WerewolfBaseModel<BasicWerewolfEntity.Beast>,
        WerewolfBeastRenderer<BasicWerewolfEntity.Beast>,
        LycanthMesh> {

    public BeastWerewolfNpcRenderer(EntityRendererProvider.Context context, EntityType<?> entityType) {
        super(context, (EntityType) entityType);
        this.addPatchedLayer(WerewolfEntityFaceOverlayLayer.class, new EmptyLayer());
        // Also suppresses the custom head layer, which the Alpha renderer leaves in place.
        this.addPatchedLayer(CustomHeadLayer.class, new EmptyLayer());
        this.addCustomLayer(new BeastWerewolfNpcEyeLayer(BeastMeshes.BEASTFORM));
    }

    public AssetAccessor<LycanthMesh> getDefaultMesh() {
        // Same accessor given to the eye layer, so the eyes draw on the mesh the body uses.
        return BeastMeshes.BEASTFORM;
    }

    @Override
    protected void prepareModel(
            LycanthMesh mesh,
            BasicWerewolfEntity.Beast entity,
            BeastWerewolfNpcPatch patch,
            WerewolfBeastRenderer<BasicWerewolfEntity.Beast> renderer) {
        // Only initializes the mesh before drawing; nothing is taken from the entity or the
        // vanilla renderer.
        mesh.initialize();
    }
}

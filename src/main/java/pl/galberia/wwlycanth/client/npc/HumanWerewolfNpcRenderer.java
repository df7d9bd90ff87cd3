/*
 * Renders the human-form werewolf NPC through the patched humanoid renderer on the biped mesh, and
 * adds one custom partial layer that is drawn over that mesh.
 */
package pl.galberia.wwlycanth.client.npc;

import de.teamlapen.werewolves.client.render.HumanWerewolfRenderer;
import de.teamlapen.werewolves.entities.werewolf.HumanWerewolfEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;

import pl.galberia.wwlycanth.npc.HumanWerewolfNpcPatch;

import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.client.renderer.patched.entity.PHumanoidRenderer;

public final class HumanWerewolfNpcRenderer extends PHumanoidRenderer<HumanWerewolfEntity, HumanWerewolfNpcPatch, PlayerModel<HumanWerewolfEntity>, HumanWerewolfRenderer, HumanoidMesh> {
    public HumanWerewolfNpcRenderer(EntityRendererProvider.Context context, EntityType<?> entityType) {
        // The raw EntityType cast lets the constructor take any entity type while the superclass
        // expects one typed for HumanWerewolfEntity, so a mismatched type is not caught at compile
        // time.
        super(Meshes.BIPED, context, (EntityType) entityType);
        this.addCustomLayer(new HumanWerewolfNpcPartialLayer());
    }
}

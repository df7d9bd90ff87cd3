/*
 * Holds the single "wwlycanth" entity/survivalform accessor, loaded as a LupusRexMesh, which the
 * survival renderer and its eye layer share. bootstrap forces class initialisation by touching
 * registryName.
 */
package pl.galberia.wwlycanth.client;

import reascer.wom.client.mesh.LupusRexMesh;

import yesman.epicfight.api.client.model.Meshes;

public final class SurvivalMeshes {
   public static final Meshes.MeshAccessor<LupusRexMesh> SURVIVALFORM = Meshes.MeshAccessor.create("wwlycanth", "entity/survivalform", loader ->
         loader.loadSkinnedMesh((arrayMap, meshData, parentMesh, options) ->
               new LupusRexMesh(arrayMap, meshData, parentMesh, options)));

   private SurvivalMeshes() {
   }

   public static void bootstrap() {
      SURVIVALFORM.registryName();
   }
}

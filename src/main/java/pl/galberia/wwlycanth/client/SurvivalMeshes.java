package pl.galberia.wwlycanth.client;

import reascer.wom.client.mesh.LupusRexMesh;

import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.api.client.model.SkinnedMesh;

/**
 * Single accessor for the survival-form mesh, built as a LupusRexMesh.
 */
public final class SurvivalMeshes {
   public static final Meshes.MeshAccessor<LupusRexMesh> SURVIVALFORM = Meshes.MeshAccessor.create("wwlycanth", "entity/survivalform", loader ->
         loader.loadSkinnedMesh((location, meshData, parentMesh, options) ->
               new LupusRexMesh(location, meshData, (SkinnedMesh) parentMesh, options)));

   private SurvivalMeshes() {
   }

   /**
    * Calling this initializes the class, so SURVIVALFORM is created before anything uses it.
    */
   public static void bootstrap() {
      SURVIVALFORM.registryName();
   }
}

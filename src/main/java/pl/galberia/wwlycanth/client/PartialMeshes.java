/*
 * Declares three skinned mesh accessors in the "wwlycanth" namespace for the partialform_0,
 * partialform_1 and partialform_2 models, and maps any int index onto one of them. bootstrap
 * touches each accessor's registryName so the static fields are initialised when it is called.
 */
package pl.galberia.wwlycanth.client;

import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.api.client.model.SkinnedMesh;

public final class PartialMeshes {
   public static final Meshes.MeshAccessor<SkinnedMesh> PARTIAL_0 = create("entity/partialform_0");
   public static final Meshes.MeshAccessor<SkinnedMesh> PARTIAL_1 = create("entity/partialform_1");
   public static final Meshes.MeshAccessor<SkinnedMesh> PARTIAL_2 = create("entity/partialform_2");

   private PartialMeshes() {
   }

   private static Meshes.MeshAccessor<SkinnedMesh> create(String path) {
      return Meshes.MeshAccessor.create("wwlycanth", path,
            loader -> loader.loadSkinnedMesh((arrayMap, meshData, parentMesh, options) ->
                  new SkinnedMesh(arrayMap, meshData, parentMesh, options)));
   }

   public static Meshes.MeshAccessor<SkinnedMesh> get(int index) {
      // floorMod keeps negative indices in range: -1 maps to 2, 4 maps to 1 and 3 maps to 0.
      return switch (Math.floorMod(index, 3)) {
         case 1 -> PARTIAL_1;
         case 2 -> PARTIAL_2;
         default -> PARTIAL_0;
      };
   }

   public static void bootstrap() {
      PARTIAL_0.registryName();
      PARTIAL_1.registryName();
      PARTIAL_2.registryName();
   }
}

/*
 * Holds the one beast-form mesh accessor, loaded from the wwlycanth entity/beastform asset as a
 * skinned LycanthMesh. bootstrap() only reads its registry name, which forces this class and its
 * static accessor to be created.
 */
package pl.galberia.wwlycanth.client;

import reascer.wom.client.mesh.LycanthMesh;

import yesman.epicfight.api.client.model.Meshes;

public final class BeastMeshes {
    public static final Meshes.MeshAccessor<LycanthMesh> BEASTFORM = Meshes.MeshAccessor.create("wwlycanth", "entity/beastform",
            (loader) -> loader.loadSkinnedMesh((arrayMap, parts, parent, properties) -> new LycanthMesh(arrayMap, parts, parent, properties)));

    private BeastMeshes() {
    }

    public static void bootstrap() {
        BEASTFORM.registryName();
    }
}

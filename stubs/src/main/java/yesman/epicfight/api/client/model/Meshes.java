// Stand-in for Epic Fight's Meshes: mesh accessors created by id and loaded on first use.
package yesman.epicfight.api.client.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.mesh.HumanoidMesh;

public class Meshes {
    public interface SkinnedMeshFactory<M extends SkinnedMesh> {
        M invoke(Map<String, float[]> arrayMap, Map<String, List<Integer>> parts, SkinnedMesh parent, Object properties);
    }

    /** Builds a mesh; the stand-in reads no art, so meshes get empty data. */
    public static class MeshLoader {
        public <M extends SkinnedMesh> M loadSkinnedMesh(SkinnedMeshFactory<M> factory) {
            return factory.invoke(new HashMap<>(), new HashMap<>(), null, null);
        }
    }

    public static class MeshAccessor<M extends SkinnedMesh> implements AssetAccessor<M> {
        private final ResourceLocation registryName;
        private final Function<MeshLoader, M> loader;
        private M mesh;

        private MeshAccessor(ResourceLocation registryName, Function<MeshLoader, M> loader) {
            this.registryName = registryName;
            this.loader = loader;
        }

        public static <M extends SkinnedMesh> MeshAccessor<M> create(String namespace, String path, Function<MeshLoader, M> loader) {
            return new MeshAccessor<>(new ResourceLocation(namespace, path), loader);
        }

        @Override
        public synchronized M get() {
            if (mesh == null) mesh = loader.apply(new MeshLoader());
            return mesh;
        }

        @Override
        public ResourceLocation registryName() { return registryName; }

        @Override
        public String toString() { return registryName.toString(); }
    }

    public static final MeshAccessor<HumanoidMesh> BIPED = MeshAccessor.create("epicfight", "entity/biped",
            loader -> loader.loadSkinnedMesh(HumanoidMesh::new));
}

// Stand-in for WOM's LycanthMesh: the Lycanth's skinned mesh, nothing beyond Epic Fight's SkinnedMesh.
package reascer.wom.client.mesh;

import java.util.List;
import java.util.Map;
import yesman.epicfight.api.client.model.SkinnedMesh;

public class LycanthMesh extends SkinnedMesh {
    public LycanthMesh(Map<String, float[]> arrayMap, Map<String, List<Integer>> parts, SkinnedMesh parent, Object properties) {
        super(arrayMap, parts, parent, properties);
    }
}

// Stand-in for WOM's LupusRexMesh: the Lupus Rex's skinned mesh, nothing beyond Epic Fight's SkinnedMesh.
package reascer.wom.client.mesh;

import java.util.List;
import java.util.Map;
import yesman.epicfight.api.client.model.SkinnedMesh;

public class LupusRexMesh extends SkinnedMesh {
    public LupusRexMesh(Map<String, float[]> arrayMap, Map<String, List<Integer>> parts, SkinnedMesh parent, Object properties) {
        super(arrayMap, parts, parent, properties);
    }
}

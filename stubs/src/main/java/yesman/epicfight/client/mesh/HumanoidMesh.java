// Stand-in for Epic Fight's HumanoidMesh: the biped skinned mesh.
package yesman.epicfight.client.mesh;

import java.util.List;
import java.util.Map;

import yesman.epicfight.api.client.model.SkinnedMesh;

public class HumanoidMesh extends SkinnedMesh {
    public HumanoidMesh(Map<String, float[]> arrayMap, Map<String, List<Integer>> parts, SkinnedMesh parent, Object properties) {
        super(arrayMap, parts, parent, properties);
    }
}

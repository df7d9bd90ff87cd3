// Stand-in for Epic Fight's Pose: joint name -> transform.
package yesman.epicfight.api.animation;

import java.util.HashMap;
import java.util.Map;

public class Pose {
    private final Map<String, JointTransform> jointTransformData = new HashMap<>();

    public boolean hasTransform(String jointName) {
        return jointTransformData.containsKey(jointName);
    }

    /** The joint's transform, an identity one when the pose has none. */
    public JointTransform get(String jointName) {
        return jointTransformData.getOrDefault(jointName, JointTransform.empty());
    }

    public void putJointData(String jointName, JointTransform transform) {
        jointTransformData.put(jointName, transform);
    }
}

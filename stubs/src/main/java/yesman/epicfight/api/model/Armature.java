// Stand-in for Epic Fight's Armature: a joint tree with its current pose matrices.
package yesman.epicfight.api.model;

import java.util.LinkedHashMap;
import java.util.Map;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class Armature implements Cloneable {
    protected final String name;
    private Joint rootJoint;
    private Map<String, Joint> joints;
    private OpenMatrix4f[] poseMatrices;

    public Armature(String name, Joint rootJoint) {
        this.name = name;
        setRoot(rootJoint);
    }

    private void setRoot(Joint root) {
        rootJoint = root;
        joints = new LinkedHashMap<>();
        index(root);
        poseMatrices = new OpenMatrix4f[joints.size()];
        for (int i = 0; i < poseMatrices.length; i++) poseMatrices[i] = new OpenMatrix4f();
    }

    private void index(Joint joint) {
        joints.put(joint.getName(), joint);
        joint.getSubJoints().forEach(this::index);
    }

    public Joint searchJointByName(String jointName) { return joints.get(jointName); }

    /** A copy of the same class with its own joints and pose. */
    public Armature deepCopy() {
        try {
            Armature copy = (Armature) super.clone();
            copy.setRoot(rootJoint.deepCopy());
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The joint's transform in model space for the pose: the product of local and posed transforms from the root down. */
    public OpenMatrix4f getBoundTransformFor(Pose pose, Joint joint) {
        return boundTransform(rootJoint, new OpenMatrix4f(), pose, joint);
    }

    private OpenMatrix4f boundTransform(Joint current, OpenMatrix4f parent, Pose pose, Joint target) {
        OpenMatrix4f m = OpenMatrix4f.mulMatrices(parent, current.getLocalTransform(), pose.get(current.getName()).toMatrix());
        if (current == target || current.getName().equals(target.getName())) return m;
        for (Joint sub : current.getSubJoints()) {
            OpenMatrix4f found = boundTransform(sub, m, pose, target);
            if (found != null) return found;
        }
        return null;
    }

    /** Sets every joint's pose matrix from the pose. */
    public void setPose(Pose pose) {
        int i = 0;
        for (Joint joint : joints.values()) poseMatrices[i++] = getBoundTransformFor(pose, joint);
    }

    public OpenMatrix4f[] getPoseMatrices() { return poseMatrices; }

    @Override
    public String toString() { return name; }
}

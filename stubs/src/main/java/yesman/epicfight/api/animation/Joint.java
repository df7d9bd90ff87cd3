// Stand-in for Epic Fight's Joint: a named bone with its local transform and sub joints.
package yesman.epicfight.api.animation;

import java.util.ArrayList;
import java.util.List;

import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class Joint {
    private final String name;
    private final int id;
    private final OpenMatrix4f localTransform;
    private final List<Joint> subJoints = new ArrayList<>();

    public Joint(String name, int id, OpenMatrix4f localTransform) {
        this.name = name;
        this.id = id;
        this.localTransform = localTransform;
    }

    public Joint addSubJoint(Joint joint) {
        subJoints.add(joint);
        return this;
    }

    public String getName() { return name; }

    public OpenMatrix4f getLocalTransform() { return localTransform; }

    public List<Joint> getSubJoints() { return subJoints; }

    /** A copy of this joint and its sub joints. */
    public Joint deepCopy() {
        Joint copy = new Joint(name, id, new OpenMatrix4f(localTransform));
        subJoints.forEach(j -> copy.addSubJoint(j.deepCopy()));
        return copy;
    }
}

// Stand-in for Epic Fight's JointTransform: one joint's transform in a pose, kept as a matrix.
package yesman.epicfight.api.animation;

import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class JointTransform {
    private final OpenMatrix4f matrix;

    private JointTransform(OpenMatrix4f matrix) {
        this.matrix = matrix;
    }

    public static JointTransform empty() {
        return new JointTransform(new OpenMatrix4f());
    }

    public static JointTransform fromMatrix(OpenMatrix4f matrix) {
        return new JointTransform(new OpenMatrix4f(matrix));
    }

    public OpenMatrix4f toMatrix() {
        return new OpenMatrix4f(matrix);
    }
}

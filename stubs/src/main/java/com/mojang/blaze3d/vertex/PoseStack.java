// Stand-in for Mojang's PoseStack: a stack of 4x4 pose matrices (translate, scale); a run can read the translation.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    // Row-major 4x4 matrices; the top of the stack is the current pose.
    private final Deque<double[]> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new double[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
    }

    /** pushPose */
    public void m_85836_() {
        stack.push(stack.peek().clone());
    }

    /** popPose */
    public void m_85849_() {
        stack.pop();
    }

    /** translate */
    public void m_85837_(double x, double y, double z) {
        double[] m = stack.peek();
        for (int r = 0; r < 3; r++) {
            m[r * 4 + 3] += m[r * 4] * x + m[r * 4 + 1] * y + m[r * 4 + 2] * z;
        }
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
        double[] m = stack.peek();
        for (int r = 0; r < 3; r++) {
            m[r * 4] *= x;
            m[r * 4 + 1] *= y;
            m[r * 4 + 2] *= z;
        }
    }

    /** Stand-in reading: the current pose's translation {x, y, z}. */
    public double[] translation() {
        double[] m = stack.peek();
        return new double[] {m[3], m[7], m[11]};
    }
}

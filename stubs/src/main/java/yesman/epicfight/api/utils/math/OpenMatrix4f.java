// Stand-in for Epic Fight's OpenMatrix4f: a 4x4 float matrix (row-major m[row][col], column vectors).
package yesman.epicfight.api.utils.math;

import net.minecraft.world.phys.Vec3;

public class OpenMatrix4f {
    /**
     * This stub stores the matrix as a 4x4 array, unlike Epic Fight's OpenMatrix4f, which keeps
     * separate float fields m00 to m33.
     */
    public final float[][] m = new float[4][4];

    public OpenMatrix4f() {
        for (int i = 0; i < 4; i++) m[i][i] = 1.0F;
    }

    public OpenMatrix4f(OpenMatrix4f src) {
        for (int i = 0; i < 4; i++) System.arraycopy(src.m[i], 0, m[i], 0, 4);
    }

    public static OpenMatrix4f createScale(float x, float y, float z) {
        OpenMatrix4f r = new OpenMatrix4f();
        r.m[0][0] = x;
        r.m[1][1] = y;
        r.m[2][2] = z;
        return r;
    }

    public static OpenMatrix4f createTranslation(float x, float y, float z) {
        OpenMatrix4f r = new OpenMatrix4f();
        r.m[0][3] = x;
        r.m[1][3] = y;
        r.m[2][3] = z;
        return r;
    }

    public static OpenMatrix4f mul(OpenMatrix4f left, OpenMatrix4f right, OpenMatrix4f dest) {
        float[][] r = new float[4][4];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                for (int k = 0; k < 4; k++) r[i][j] += left.m[i][k] * right.m[k][j];
        if (dest == null) dest = new OpenMatrix4f();
        for (int i = 0; i < 4; i++) System.arraycopy(r[i], 0, dest.m[i], 0, 4);
        return dest;
    }

    /** Left to right product of the given matrices. */
    public static OpenMatrix4f mulMatrices(OpenMatrix4f... matrices) {
        OpenMatrix4f r = new OpenMatrix4f();
        for (OpenMatrix4f mat : matrices) mul(r, mat, r);
        return r;
    }

    /** Scales src by the vector (src * scale) into dest (a new matrix when dest is null). */
    public static OpenMatrix4f scale(Vec3f vec, OpenMatrix4f src, OpenMatrix4f dest) {
        return mul(src, createScale(vec.x, vec.y, vec.z), dest);
    }

    public static Vec3 transform(OpenMatrix4f mat, Vec3 v) {
        double[] in = {v.f_82479_, v.f_82480_, v.f_82481_, 1.0D};
        double[] out = new double[3];
        for (int i = 0; i < 3; i++)
            for (int k = 0; k < 4; k++) out[i] += mat.m[i][k] * in[k];
        return new Vec3(out[0], out[1], out[2]);
    }
}

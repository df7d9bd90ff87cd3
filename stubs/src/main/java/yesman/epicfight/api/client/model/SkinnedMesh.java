// Stand-in for Epic Fight's SkinnedMesh: a mesh skinned to an armature; the stand-in reads no mesh data and
// records each draw on the buffer source (render type, texture, packed light, its origin vertex).
package yesman.epicfight.api.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class SkinnedMesh {
    protected final Map<String, float[]> arrayMap;
    protected final Map<String, List<Integer>> parts;
    protected final SkinnedMesh parent;
    protected final Object properties;

    public SkinnedMesh(Map<String, float[]> arrayMap, Map<String, List<Integer>> parts, SkinnedMesh parent, Object properties) {
        this.arrayMap = arrayMap;
        this.parts = parts;
        this.parent = parent;
        this.properties = properties;
    }

    /** Resets the parts' visibility before a draw; the stand-in's meshes have no parts. */
    public void initialize() {
    }

    public void draw(PoseStack poseStack, MultiBufferSource bufferSource, RenderType renderType, int packedLight,
                     float r, float g, float b, float a, int overlay, Armature armature, OpenMatrix4f[] poses) {
        // The stand-in's mesh is one vertex at the model origin, placed by the pose.
        double[] origin = poseStack.translation();
        bufferSource.m_6299_(renderType).m_5954_((float) origin[0], (float) origin[1], (float) origin[2], r, g, b, a, 0.0F, 0.0F,
                overlay, packedLight, 0.0F, 1.0F, 0.0F);
    }
}

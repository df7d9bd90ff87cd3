// Stand-in for Epic Fight's PatchedLivingEntityRenderer: pose stack from the model matrix, armature posed by the
// client animator, the mesh drawn with the vanilla renderer's texture, then the vanilla renderer's layers (or their
// patched replacements) and the custom layers.
package yesman.epicfight.client.renderer.patched.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.ClientAnimator;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.renderer.patched.layer.PatchedLayer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public abstract class PatchedLivingEntityRenderer<E extends LivingEntity, T extends LivingEntityPatch<E>, M extends EntityModel<E>,
        R extends LivingEntityRenderer<E, M>, AM extends SkinnedMesh> extends PatchedEntityRenderer<E, T, R, AM> {
    /** Vanilla layer class -> the patched layer that replaces it. */
    protected final Map<Class<?>, PatchedLayer<E, T, M, ?>> patchedLayers = new HashMap<>();
    protected final List<PatchedLayer<E, T, M, ?>> customLayers = new ArrayList<>();
    protected final EntityType<?> entityType;

    public PatchedLivingEntityRenderer(EntityRendererProvider.Context context, EntityType<?> entityType) {
        this.entityType = entityType;
    }

    public abstract AssetAccessor<AM> getDefaultMesh();

    public void addPatchedLayer(Class<?> originalLayerClass, PatchedLayer<E, T, M, ?> layer) {
        patchedLayers.put(originalLayerClass, layer);
    }

    public void addCustomLayer(PatchedLayer<E, T, M, ?> layer) {
        customLayers.add(layer);
    }

    /** Called once the renderer is built, after its layers are added. */
    public void initLayerLast(EntityRendererProvider.Context context, EntityType<?> entityType) {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void render(E entity, T entitypatch, R renderer, MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTicks) {
        AM mesh = getDefaultMesh().get();
        prepareModel(mesh, entity, entitypatch, renderer);
        Armature armature = entitypatch.getArmature();
        poseStack.m_85836_();
        mulPoseStack(poseStack, armature, entity, entitypatch, partialTicks);
        OpenMatrix4f[] poses = setArmaturePose(entitypatch, armature, partialTicks);
        mesh.draw(poseStack, buffer, RenderType.m_110458_(renderer.m_5478_(entity)), packedLight, 1.0F, 1.0F, 1.0F, 1.0F,
                OverlayTexture.f_118083_, armature, poses);
        float bob = entity.f_19797_ + partialTicks;
        // The vanilla renderer's layers: each replaced by its patched layer when one is mapped to its class.
        for (RenderLayer<E, M> layer : renderer.f_115291_) {
            PatchedLayer patched = patchedLayers.get(layer.getClass());
            if (patched != null) patched.render(entitypatch, entity, layer, poseStack, buffer, packedLight, poses, bob, 0.0F, 0.0F, partialTicks);
            else layer.m_6494_(poseStack, buffer, packedLight, entity, 0.0F, 0.0F, partialTicks, bob, 0.0F, 0.0F);
        }
        for (PatchedLayer<E, T, M, ?> layer : customLayers) {
            layer.render(entitypatch, entity, null, poseStack, buffer, packedLight, poses, bob, 0.0F, 0.0F, partialTicks);
        }
        poseStack.m_85849_();
    }

    protected void prepareModel(AM mesh, E entity, T entitypatch, R renderer) {
        mesh.initialize();
    }

    /** Applies the patch's model matrix scale to the pose stack. */
    protected void mulPoseStack(PoseStack poseStack, Armature armature, E entity, T entitypatch, float partialTicks) {
        OpenMatrix4f m = entitypatch.getModelMatrix(partialTicks);
        float[] scale = new float[3];
        for (int c = 0; c < 3; c++) {
            scale[c] = (float) Math.sqrt(m.m[0][c] * m.m[0][c] + m.m[1][c] * m.m[1][c] + m.m[2][c] * m.m[2][c]);
        }
        poseStack.m_85841_(scale[0], scale[1], scale[2]);
    }

    /** Poses the armature from the client animator and returns its pose matrices. */
    protected OpenMatrix4f[] setArmaturePose(T entitypatch, Armature armature, float partialTicks) {
        ClientAnimator animator = entitypatch.getClientAnimator();
        if (animator != null) armature.setPose(animator.getPose(partialTicks));
        return armature.getPoseMatrices();
    }
}

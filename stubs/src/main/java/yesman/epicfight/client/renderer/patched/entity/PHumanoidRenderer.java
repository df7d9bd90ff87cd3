// Stand-in for Epic Fight's PHumanoidRenderer: a patched renderer with a humanoid mesh given at construction.
package yesman.epicfight.client.renderer.patched.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Adds no patched layers, unlike Epic Fight's constructor, which maps the vanilla armor and
 * held-item layers to patched ones.
 */
public class PHumanoidRenderer<E extends LivingEntity, T extends LivingEntityPatch<E>, M extends EntityModel<E>, R extends LivingEntityRenderer<E, M>,
        AM extends HumanoidMesh> extends PatchedLivingEntityRenderer<E, T, M, R, AM> {
    private final AssetAccessor<AM> mesh;

    public PHumanoidRenderer(AssetAccessor<AM> mesh, EntityRendererProvider.Context context, EntityType<?> entityType) {
        super(context, entityType);
        this.mesh = mesh;
    }

    @Override
    public AssetAccessor<AM> getDefaultMesh() {
        return mesh;
    }
}

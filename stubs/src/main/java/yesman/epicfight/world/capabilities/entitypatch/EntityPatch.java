// Stand-in for Epic Fight's EntityPatch: Epic Fight's state attached to an entity.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import yesman.epicfight.api.utils.math.OpenMatrix4f;

public abstract class EntityPatch<T extends Entity> {
    protected T original;

    public void onConstructed(T entity) {
        this.original = entity;
    }

    public void onJoinWorld(T entity, EntityJoinLevelEvent event) {
    }

    public T getOriginal() {
        return original;
    }

    public boolean isLogicalClient() {
        return original.m_9236_().f_46443_;
    }

    /**
     * Identity here; Epic Fight builds it from the entity's rotation.
     */
    public OpenMatrix4f getModelMatrix(float partialTicks) {
        return new OpenMatrix4f();
    }
}

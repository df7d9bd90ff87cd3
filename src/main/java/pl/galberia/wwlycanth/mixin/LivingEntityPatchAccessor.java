/*
 * Lets other code read and replace the armature field of any living entity patch by casting the
 * patch to this interface.
 */
package pl.galberia.wwlycanth.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** Access to the armature stored on a living entity patch. */
@Mixin(value = LivingEntityPatch.class, remap = false)
public interface LivingEntityPatchAccessor {
    @Accessor("armature")
    Armature wwlycanth$getStoredArmature();

    /**
     * Writes the field directly, with none of the patch's own methods involved.
     */
    @Accessor("armature")
    void wwlycanth$setStoredArmature(Armature armature);
}

/*
 * Exposes MinionEntity's getLordID through an interface that any minion can be cast to.
 */
package pl.galberia.wwlycanth.mixin;

import de.teamlapen.vampirism.entity.minion.MinionEntity;

import java.util.Optional;
import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Invoker for Vampirism's minion lord id lookup. */
@Mixin(value = MinionEntity.class, remap = false)
public interface MinionEntityLordAccessor {
    /**
     * Returns the Optional from getLordID unchanged.
     */
    @Invoker("getLordID")
    Optional<UUID> wwlycanth$invokeGetLordId();
}

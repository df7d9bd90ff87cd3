// Stand-in for Epic Fight's AssetAccessor: a named handle to an asset (animation, armature, mesh).
package yesman.epicfight.api.asset;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public interface AssetAccessor<O> extends Supplier<O> {
    O get();

    ResourceLocation registryName();
}

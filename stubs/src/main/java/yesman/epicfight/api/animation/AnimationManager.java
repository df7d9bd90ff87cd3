// Stand-in for Epic Fight's AnimationManager: animations registered by id and looked up by name.
package yesman.epicfight.api.animation;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class AnimationManager {
    private static final Map<ResourceLocation, AnimationAccessor<? extends StaticAnimation>> ANIMATIONS = new LinkedHashMap<>();

    public static AnimationAccessor<? extends StaticAnimation> byKey(String id) {
        return byKey(new ResourceLocation(id));
    }

    public static AnimationAccessor<? extends StaticAnimation> byKey(ResourceLocation id) {
        return ANIMATIONS.get(id);
    }

    /** True when the accessor holds no animation. */
    public static boolean checkNull(AssetAccessor<?> accessor) {
        return accessor == null || accessor.get() == null;
    }

    /** Every registered animation by id, in registration order. */
    public static Map<ResourceLocation, AnimationAccessor<? extends StaticAnimation>> getAnimations() {
        return Collections.unmodifiableMap(ANIMATIONS);
    }

    public static AnimationBuilder builder(String namespace) {
        return new AnimationBuilder(namespace);
    }

    public static class AnimationAccessor<A extends StaticAnimation> implements AssetAccessor<A> {
        private final ResourceLocation registryName;
        private A animation;

        private AnimationAccessor(ResourceLocation registryName) {
            this.registryName = registryName;
        }

        @Override
        public A get() { return animation; }

        @Override
        public ResourceLocation registryName() { return registryName; }

        @Override
        public String toString() { return registryName.toString(); }
    }

    public static class AnimationBuilder {
        private final String namespace;

        private AnimationBuilder(String namespace) {
            this.namespace = namespace;
        }

        public <A extends StaticAnimation> AnimationAccessor<A> nextAccessor(String path, Function<AnimationAccessor<A>, A> factory) {
            ResourceLocation key = new ResourceLocation(namespace, path);
            AnimationAccessor<A> accessor = new AnimationAccessor<>(key);
            accessor.animation = factory.apply(accessor);
            if (accessor.animation != null && accessor.animation.getAccessor() == null) accessor.animation.setAccessor(accessor);
            ANIMATIONS.put(key, accessor);
            return accessor;
        }
    }

    /** Mod-bus event: each mod adds its animations through a builder of its namespace. */
    public static class AnimationRegistryEvent extends Event {
        public void newBuilder(String namespace, Consumer<AnimationBuilder> task) {
            task.accept(builder(namespace));
        }
    }
}

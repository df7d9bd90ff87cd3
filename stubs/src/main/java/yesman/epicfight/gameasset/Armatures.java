// Stand-in for Epic Fight's Armatures: the biped armature and the armature registered per entity type.
package yesman.epicfight.gameasset;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class Armatures {
    private static final Map<ResourceLocation, ArmatureAccessor<?>> BY_NAME = new HashMap<>();
    private static final Map<EntityType<?>, AssetAccessor<? extends Armature>> ENTITY_TYPE_ARMATURE = new HashMap<>();

    public static class ArmatureAccessor<A extends Armature> implements AssetAccessor<A> {
        private final ResourceLocation registryName;
        private final Supplier<A> factory;
        private A armature;

        private ArmatureAccessor(ResourceLocation registryName, Supplier<A> factory) {
            this.registryName = registryName;
            this.factory = factory;
        }

        public static <A extends Armature> ArmatureAccessor<A> create(String namespace, String path, Supplier<A> factory) {
            ArmatureAccessor<A> accessor = new ArmatureAccessor<>(new ResourceLocation(namespace, path), factory);
            BY_NAME.put(accessor.registryName, accessor);
            return accessor;
        }

        @Override
        public synchronized A get() {
            if (armature == null) armature = factory.get();
            return armature;
        }

        @Override
        public ResourceLocation registryName() { return registryName; }

        @Override
        public String toString() { return registryName.toString(); }
    }

    /**
     * Built in code with six joints, unlike Epic Fight, which loads the biped armature from its
     * model resource.
     */
    public static final ArmatureAccessor<Armature> BIPED = ArmatureAccessor.create("epicfight", "entity/biped", () -> {
        Joint root = new Joint("Root", 0, new OpenMatrix4f());
        Joint torso = new Joint("Torso", 1, OpenMatrix4f.createTranslation(0.0F, 0.75F, 0.0F));
        Joint chest = new Joint("Chest", 2, OpenMatrix4f.createTranslation(0.0F, 0.4F, 0.0F));
        chest.addSubJoint(new Joint("Head", 3, OpenMatrix4f.createTranslation(0.0F, 0.35F, 0.0F)))
                .addSubJoint(new Joint("Tool_R", 4, OpenMatrix4f.createTranslation(-0.375F, -0.5F, 0.0F)))
                .addSubJoint(new Joint("Tool_L", 5, OpenMatrix4f.createTranslation(0.375F, -0.5F, 0.0F)));
        root.addSubJoint(torso.addSubJoint(chest));
        return new Armature("biped", root);
    });

    public static void registerEntityTypeArmature(EntityType<?> entityType, AssetAccessor<? extends Armature> armature) {
        ENTITY_TYPE_ARMATURE.put(entityType, armature);
    }

    /** The armature registered for the type, the biped one otherwise. */
    public static AssetAccessor<? extends Armature> getArmatureFor(EntityType<?> entityType) {
        return ENTITY_TYPE_ARMATURE.getOrDefault(entityType, BIPED);
    }

    public static AssetAccessor<? extends Armature> byName(ResourceLocation name) {
        return BY_NAME.get(name);
    }
}

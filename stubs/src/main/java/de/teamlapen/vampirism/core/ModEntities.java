// Stand-in for Vampirism's ModEntities: plain, its creature types (each with an _imob twin) and minions, registered in ForgeRegistries by id.
package de.teamlapen.vampirism.core;

import de.teamlapen.vampirism.entity.VampirismEntity;
import de.teamlapen.vampirism.entity.minion.VampireMinionEntity;
import de.teamlapen.vampirism.entity.vampire.VampireBaronEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

public class ModEntities {
    static {
        for (String name : new String[]{"vampire", "advanced_vampire", "hunter", "advanced_hunter", "hunter_trainer"}) {
            register(name, VampirismEntity::new);
            register(name + "_imob", VampirismEntity::new);
        }
        register("vampire_baron", VampireBaronEntity::new);
        register("vampire_baron_imob", VampireBaronEntity::new);
        register("vampire_minion", VampireMinionEntity::new);
        register("vampire_minion_imob", VampireMinionEntity::new);
        register("hunter_minion", VampireMinionEntity::new);
    }

    private static <T extends Entity> void register(String name, EntityType.EntityFactory<T> factory) {
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("vampirism", name), new EntityType<>(factory, 0.6F, 1.95F));
    }

    /** Called by the loader before the mod-bus events: loading this class registers the types; also registers the items (idempotent). */
    public static void bootstrap() {
        ModItems.bootstrap();
    }

    public static EntityType<?> get(String name) {
        return ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("vampirism", name));
    }
}

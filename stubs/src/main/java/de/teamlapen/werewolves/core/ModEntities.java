// Stand-in for Werewolves' ModEntities: plain, the entity types the mod uses, registered in ForgeRegistries by id.
package de.teamlapen.werewolves.core;

import de.teamlapen.werewolves.client.core.ModPlayerRenderer;
import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;
import de.teamlapen.werewolves.entities.werewolf.BasicWerewolfEntity;
import de.teamlapen.werewolves.entities.werewolf.HumanWerewolfEntity;
import de.teamlapen.werewolves.entities.werewolf.WerewolfAlphaEntity;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

public class ModEntities {
    public static final Supplier<EntityType<BasicWerewolfEntity.Beast>> WEREWOLF_BEAST = register("werewolf_beast", BasicWerewolfEntity.Beast::new, 0.8F, 2.6F);
    public static final Supplier<EntityType<BasicWerewolfEntity.Survivalist>> WEREWOLF_SURVIVALIST = register("werewolf_survivalist", BasicWerewolfEntity.Survivalist::new, 1.1F, 1.1F);
    public static final Supplier<EntityType<WerewolfAlphaEntity>> ALPHA_WEREWOLF = register("alpha_werewolf", WerewolfAlphaEntity::new, 0.8F, 2.6F);
    public static final Supplier<EntityType<HumanWerewolfEntity>> HUMAN_WEREWOLF = register("human_werewolf", HumanWerewolfEntity::new, 0.6F, 1.95F);
    public static final Supplier<EntityType<WerewolfMinionEntity>> WEREWOLF_MINION = register("werewolf_minion", WerewolfMinionEntity::new, 0.8F, 2.6F);

    private static <T extends Entity> Supplier<EntityType<T>> register(String name, EntityType.EntityFactory<T> factory, float width, float height) {
        EntityType<T> type = new EntityType<>(factory, width, height);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("werewolves", name), type);
        return () -> type;
    }

    /** Called by the loader before the mod-bus events: loading this class registers the types; also registers the items and the client's werewolf player renderer keys (idempotent). */
    public static void bootstrap() {
        ModItems.bootstrap();
        ModPlayerRenderer.registerPlayerRenderers();
    }
}

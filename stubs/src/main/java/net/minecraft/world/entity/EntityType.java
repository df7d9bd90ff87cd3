// Stand-in for Minecraft's EntityType: a factory and a size per kind of entity.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> f_20461_ = new EntityType<>(ItemEntity::new, 0.25F, 0.25F);
    public static final EntityType<Pig> f_20510_ = new EntityType<>(Pig::new, 0.9F, 0.9F);
    public static final EntityType<Player> f_20532_ = new EntityType<>(null, 0.6F, 1.8F);

    static {
        java.util.Map.of("item", f_20461_, "pig", f_20510_, "player", f_20532_).forEach((id, type) ->
                net.minecraft.core.Registry.m_122965_(net.minecraft.core.registries.BuiltInRegistries.f_256780_, new net.minecraft.resources.ResourceLocation(id), type));
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    /**
     * Only a factory and a size are held; the game's entity types also carry a mob category,
     * tracking range and update interval.
     */
    private final EntityFactory<T> factory;
    private final float width, height;

    public EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    /** create; null for a type the game does not build this way (players) */
    public T m_20615_(Level level) { return factory == null ? null : factory.m_20721_(this, level); }

    /** getWidth */
    public float m_20678_() { return width; }

    /** getHeight */
    public float m_20679_() { return height; }
}

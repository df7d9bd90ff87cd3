// Stand-in for Epic Fight's EpicFightAttributes: its attribute registry objects.
package yesman.epicfight.world.entity.ai.attribute;

import java.util.function.Supplier;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

public final class EpicFightAttributes {
    public static final Supplier<Attribute> WEIGHT = create("weight", 0.0D, 0.0D, 1024.0D);
    public static final Supplier<Attribute> ARMOR_NEGATION = create("armor_negation", 0.0D, 0.0D, 100.0D);
    public static final Supplier<Attribute> IMPACT = create("impact", 0.5D, 0.0D, 1024.0D);
    public static final Supplier<Attribute> MAX_STRIKES = create("max_strikes", 1.0D, 1.0D, 1024.0D);
    public static final Supplier<Attribute> STUN_ARMOR = create("stun_armor", 0.0D, 0.0D, 1024.0D);
    public static final Supplier<Attribute> OFFHAND_ATTACK_SPEED = create("offhand_attack_speed", 4.0D, 0.0D, 1024.0D);
    public static final Supplier<Attribute> OFFHAND_MAX_STRIKES = create("offhand_max_strikes", 1.0D, 1.0D, 1024.0D);
    public static final Supplier<Attribute> OFFHAND_ARMOR_NEGATION = create("offhand_armor_negation", 0.0D, 0.0D, 100.0D);
    public static final Supplier<Attribute> OFFHAND_IMPACT = create("offhand_impact", 0.5D, 0.0D, 1024.0D);

    private EpicFightAttributes() {
    }

    /**
     * In the mod these are deferred registry objects; here each supplier returns an attribute
     * built at class load and never registered with the game.
     */
    private static Supplier<Attribute> create(String name, double defaultValue, double min, double max) {
        Attribute attribute = new RangedAttribute("attribute.name.epicfight." + name, defaultValue, min, max);
        return () -> attribute;
    }
}

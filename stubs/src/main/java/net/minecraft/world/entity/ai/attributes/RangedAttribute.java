// Stand-in for Minecraft's RangedAttribute: an attribute with bounds (the stand-in keeps the default only).
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue);
    }
}

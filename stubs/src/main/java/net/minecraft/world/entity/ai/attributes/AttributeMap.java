// Stand-in for Minecraft's AttributeMap: an entity's attribute instances (made on first use, at the default value).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();

    /** getInstance */
    public AttributeInstance m_22146_(Attribute attribute) { return attributes.computeIfAbsent(attribute, AttributeInstance::new); }
}

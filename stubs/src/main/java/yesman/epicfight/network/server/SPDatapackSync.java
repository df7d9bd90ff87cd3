// Stand-in for Epic Fight's SPDatapackSync: the server's mob-patch data (entity type -> client tag) sent to a client.
package yesman.epicfight.network.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;

public class SPDatapackSync {
    private final Map<EntityType<?>, CompoundTag> mobPatches;

    public SPDatapackSync(Map<EntityType<?>, CompoundTag> mobPatches) {
        this.mobPatches = new LinkedHashMap<>(mobPatches);
    }

    public Map<EntityType<?>, CompoundTag> getMobPatches() { return mobPatches; }
}

// Stand-in for Epic Fight's network manager: packets to clients are kept, in order, where a run can read them.
package yesman.epicfight.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EpicFightNetworkManager {
    /** One sent packet: to everyone tracking the entity, and to the entity itself when withSelf. */
    public record Sent(Object packet, Entity entity, boolean withSelf) {
    }

    public static final List<Sent> SENT = Collections.synchronizedList(new ArrayList<>());

    public static void sendToAllPlayerTrackingThisEntity(Object packet, Entity entity) {
        SENT.add(new Sent(packet, entity, false));
    }

    public static void sendToAllPlayerTrackingThisEntityWithSelf(Object packet, ServerPlayer player) {
        SENT.add(new Sent(packet, player, true));
    }
}

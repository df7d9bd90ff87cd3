/*
 * Intercepts one interaction key press on the client. When MountedBiteInput.tryRequest accepts it,
 * the handler cancels the vanilla action and the hand swing.
 */
package pl.galberia.wwlycanth.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "wwlycanth", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class MountedBiteClientEvents {
    private MountedBiteClientEvents() {
    }

    /**
     * Lowest priority makes this run after other handlers on the Forge bus, and by default Forge
     * skips it once an earlier handler has canceled the event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (event.getKeyMapping() != minecraft.f_91066_.f_92095_) {
            return;
        }

        if (MountedBiteInput.tryRequest(minecraft)) {
            // Suppress the vanilla use action and hand swing.
            event.setSwingHand(false);
            event.setCanceled(true);
        }
    }
}

// Stand-in for Minecraft's client: the local player, client level, open screen, options and game mode.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft f_90981_ = new Minecraft();

    public final Options f_91066_ = new Options();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public MultiPlayerGameMode f_91072_;
    public Screen f_91080_;
    private final ResourceManager f_91036_ = new ResourceManager() {
    };

    /** getInstance */
    public static Minecraft m_91087_() {
        return f_90981_;
    }

    /** getResourceManager */
    public ResourceManager m_91098_() {
        return f_91036_;
    }

    /** setScreen: opens the screen (initialising it) or closes the open one with null. */
    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, 320, 240);
        }
    }

    /** tick: the client tick event's START, the held use key, the client level's entities, then END. */
    public void m_91398_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (this.f_91074_ != null && this.f_91080_ == null && this.f_91066_.f_92095_.m_90857_()) {
            this.m_91277_();
        }
        if (this.f_91073_ != null) {
            this.f_91073_.m_104804_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** startUseItem: Forge's interaction-key event for each hand; a cancelled one ends the use, swinging if it asks. */
    private void m_91277_() {
        for (InteractionHand hand : InteractionHand.values()) {
            InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(1, this.f_91066_.f_92095_, hand);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                if (event.shouldSwingHand()) {
                    this.f_91074_.m_6674_(hand);
                }
                return;
            }
        }
    }
}

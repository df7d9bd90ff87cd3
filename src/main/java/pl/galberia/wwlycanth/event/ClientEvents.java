/*
 * Client-side Forge handlers that fit Epic Fight's player rendering and animation layers to the
 * werewolf form reported by WerewolfRenderState.getForm. The tick handler calls getForm once per
 * player tick; the render handler forces Epic Fight rendering for HUMAN and bridge-rendered forms.
 * The two motion handlers rewrite the composite and base layer motions only for BEAST and
 * SURVIVALIST. The two static flags are shared by every player and are never reset here, so each
 * preview log line is written at most once per loaded class.
 */
package pl.galberia.wwlycanth.event;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import pl.galberia.wwlycanth.WerewolvesLycanthBridge;
import pl.galberia.wwlycanth.client.WerewolfRenderState;
import pl.galberia.wwlycanth.client.WerewolfState;

import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.client.forgeevent.RenderEpicFightPlayerEvent;
import yesman.epicfight.api.client.forgeevent.UpdatePlayerMotionEvent;

@Mod.EventBusSubscriber(modid = "wwlycanth", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientEvents {
    /**
     * Set the first time a BEAST preview render is logged; with the flag below, it keeps the log
     * from repeating on every render event.
     */
    private static boolean wwlycanth$reportedBeastPreview;
    private static boolean wwlycanth$reportedSurvivalistPreview;

    private ClientEvents() {
    }

    @SubscribeEvent
    public static void trackTransformationState(final TickEvent.PlayerTickEvent event) {
        // Both the phase and the f_46443_ check must pass, so this runs once per tick rather than
        // in both phases; other levels return early.
        if (event.phase != TickEvent.Phase.END || !event.player.m_9236_().f_46443_) {
            return;
        }

        // The returned form is discarded; the call is made only for whatever effect getForm has on
        // its own state each tick.
        WerewolfRenderState.getForm(event.player);
    }

    /**
     * LOWEST priority lets this setShouldRender(true) be applied after other listeners, so it
     * overrides a false set earlier; forms that fail the check keep whatever value others chose.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void allowEpicFightRenderer(final RenderEpicFightPlayerEvent event) {
        final WerewolfState.Form form = WerewolfRenderState.getForm(event.getPlayerPatch().getOriginal());
        // HUMAN passes without consulting isBridgeRendered; every other form renders only if
        // isBridgeRendered() is true.
        if (form == WerewolfState.Form.HUMAN || form.isBridgeRendered()) {
            event.setShouldRender(true);
            // The preview logging is nested inside the render branch, so a preview is reported
            // only when rendering was actually enabled for that form.
            if (form == WerewolfState.Form.BEAST
                    && WerewolfRenderState.isBeastPreviewRendering()
                    && !wwlycanth$reportedBeastPreview) {
                wwlycanth$reportedBeastPreview = true;
                WerewolvesLycanthBridge.LOGGER.info("[WWLycanth] Enabled Epic Fight rendering for the BEAST appearance preview");
            } else if (form == WerewolfState.Form.SURVIVALIST
                    && WerewolfRenderState.isSurvivalistPreviewRendering()
                    && !wwlycanth$reportedSurvivalistPreview) {
                wwlycanth$reportedSurvivalistPreview = true;
                WerewolvesLycanthBridge.LOGGER.info("[WWLycanth] Enabled Epic Fight rendering for the SURVIVALIST appearance preview");
            }
        }
    }

    /**
     * Clears the upper-layer composite motion while the player is in the BEAST or SURVIVALIST form.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void suppressTransformedCompositeItemAnimations(final UpdatePlayerMotionEvent.CompositeLayer event) {
        // LOWEST priority makes NONE the final composite motion for these two forms, overriding
        // any item motion chosen by earlier listeners.
        final WerewolfState.Form form = WerewolfRenderState.getForm(event.getPlayerPatch().getOriginal());
        if (form == WerewolfState.Form.BEAST || form == WerewolfState.Form.SURVIVALIST) {
            event.setMotion(LivingMotions.NONE);
        }
    }

    /**
     * Replaces a lingering FALL or JUMP base-layer motion with walking, running or idling
     * once a transformed player is on the ground.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void recoverLocomotionAfterLanding(final UpdatePlayerMotionEvent.BaseLayer event) {
        // The checks run cheapest-first: form, then m_20096_(), then the current motion, and each
        // failure leaves the motion untouched.
        final WerewolfState.Form form = WerewolfRenderState.getForm(event.getPlayerPatch().getOriginal());
        if (form != WerewolfState.Form.BEAST && form != WerewolfState.Form.SURVIVALIST) {
            return;
        }
        // The cast relies on this client-side event always wrapping an AbstractClientPlayer.
        final AbstractClientPlayer player = (AbstractClientPlayer) event.getPlayerPatch().getOriginal();
        if (!player.m_20096_()) {
            return;
        }
        final LivingMotion current = event.getMotion();
        // Only FALL and JUMP are replaced; any other motion set by an earlier listener, such as a
        // swim or sneak motion, is kept.
        if (current != LivingMotions.FALL && current != LivingMotions.JUMP) {
            return;
        }
        final double horizontalSpeedSqr = player.m_20184_().m_165925_();
        // The value is compared as a square, so 0.0001 equals a speed of 0.01: for example 0.00005
        // yields IDLE, while 0.0004 yields WALK or RUN.
        if (horizontalSpeedSqr > 0.0001) {
            // m_20142_() chooses between RUN and WALK once the player is moving.
            event.setMotion(player.m_20142_() ? LivingMotions.RUN : LivingMotions.WALK);
        } else {
            event.setMotion(LivingMotions.IDLE);
        }
    }
}

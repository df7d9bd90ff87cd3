/*
 * Forge handlers shared by both sides for werewolf players and minions, driven by the form from
 * WerewolfState and BeastCombatRules. A Survivalist can be saddled with a held item, which
 * SurvivalistPlayerMounts records; other players then mount it, and the logout, tick and death
 * handlers shed riders or hand the saddle back. Saddled, owned werewolf minions and their riders
 * are spared fall damage, and owners cannot hit their own minions. Blocked weapons in combat form
 * are stopped at each entry point: melee, every right-click variant, use start and any use still
 * running each tick. Most handlers use HIGHEST priority so their cancel lands before other
 * listeners act.
 */
package pl.galberia.wwlycanth.event;

import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import pl.galberia.wwlycanth.client.WerewolfState;
import pl.galberia.wwlycanth.combat.BeastCombatRules;
import pl.galberia.wwlycanth.combat.WerewolfMinionProtection;
import pl.galberia.wwlycanth.minion.WerewolfMinionMount;
import pl.galberia.wwlycanth.movement.SurvivalMovementTuning;
import pl.galberia.wwlycanth.player.SurvivalistPlayerMounts;

import yesman.epicfight.api.forgeevent.BattleModeSustainableEvent;

@Mod.EventBusSubscriber(modid = "wwlycanth", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommonEvents {
    private CommonEvents() {
    }

    /**
     * receiveCanceled lets this see events already cancelled by others, and LOWEST priority makes
     * its un-cancel the last word; forms not bridge-rendered keep whatever state earlier listeners
     * left.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void keepBattleModeAvailable(final BattleModeSustainableEvent event) {
        if (WerewolfState.getForm(event.getPlayerPatch().getOriginal()).isBridgeRendered()) {
            event.setCanceled(false);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void toggleSurvivalistPlayerSaddle(final PlayerInteractEvent.RightClickItem event) {
        final Player player = event.getEntity();
        // Only a Survivalist holding the Items.f_42450_ stack goes on; all other right-clicks pass
        // through untouched.
        if (!WerewolfState.isSurvivalist(player) || !event.getItemStack().m_150930_(Items.f_42450_)) {
            return;
        }

        final boolean saddled = SurvivalistPlayerMounts.isSaddled(player);
        // Removing the saddle needs m_36341_() to be true; without it a saddled player's click is
        // not cancelled, so the item's normal use still runs.
        if (saddled && !player.m_36341_()) {
            return;
        }

        // The saddle state, item count and sound change only when m_5776_() is false, so the
        // toggle happens once, while the cancel below runs on both sides.
        if (!player.m_9236_().m_5776_()) {
            if (saddled) {
                SurvivalistPlayerMounts.removeAndReturnSaddle(player);
                // The lower pitch, 0.85 against 1.0 when saddling, lets removal and fitting be
                // told apart by sound.
                player.m_5496_(SoundEvents.f_12034_, 0.6F, 0.85F);
            } else {
                SurvivalistPlayerMounts.setSaddled(player, true);
                // When f_35937_ of m_150110_() is true the held stack is left whole; otherwise one
                // item is taken for the saddle.
                if (!player.m_150110_().f_35937_) {
                    event.getItemStack().m_41774_(1);
                }
                player.m_5496_(SoundEvents.f_12034_, 0.6F, 1.0F);
            }
        }

        // Cancelling stops the held item's own use, and the result comes from the same m_19078_
        // call used for mounting below.
        event.setCancellationResult(InteractionResult.m_19078_(player.m_9236_().m_5776_()));
        event.setCanceled(true);
    }

    /**
     * A player's right click with the main hand mounts another, rideable player.
     * The rider must not be sneaking, must have both hands empty and must not already ride anything;
     * the mount must neither ride nor carry anyone.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void mountSaddledSurvivalistPlayer(final PlayerInteractEvent.EntityInteract event) {
        // Forge fires this once per hand, so only the main-hand event may start a mount; the
        // off-hand event for the same click returns here.
        if (event.getHand() != InteractionHand.MAIN_HAND
                || !(event.getTarget() instanceof final Player mount)) {
            return;
        }

        final Player rider = event.getEntity();
        // rider == mount stops a player from riding itself; any single failed check leaves the
        // event uncancelled for other interactions.
        if (rider == mount
                || rider.m_36341_()
                || !rider.m_21205_().m_41619_()
                || !rider.m_21206_().m_41619_()
                || rider.m_20159_()
                || mount.m_20159_()
                || mount.m_20160_()
                || !SurvivalistPlayerMounts.isEligibleRider(rider)
                || !SurvivalistPlayerMounts.isRideable(mount)) {
            return;
        }

        // m_20329_ is only called when m_5776_() is false; if it returns false there, the click is
        // consumed with FAIL instead of falling through.
        if (!rider.m_9236_().m_5776_() && !rider.m_20329_(mount)) {
            event.setCancellationResult(InteractionResult.FAIL);
            event.setCanceled(true);
            return;
        }

        // Only the server starts the riding; both sides report the same interaction result.
        event.setCancellationResult(InteractionResult.m_19078_(rider.m_9236_().m_5776_()));
        event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void detachPlayerMountOnLogout(final PlayerEvent.PlayerLoggedOutEvent event) {
        final Player departingPlayer = event.getEntity();
        if (departingPlayer.m_9236_().m_5776_()) {
            return;
        }

        // A departing rider of a saddled player calls m_8127_, and if the mount's m_20197_ list
        // still holds it, m_20153_ is called on the mount as a fallback.
        if (departingPlayer.m_20202_() instanceof final Player playerMount
                && SurvivalistPlayerMounts.isSaddled(playerMount)) {
            departingPlayer.m_8127_();
            if (playerMount.m_20197_().contains(departingPlayer)) {
                playerMount.m_20153_();
            }
        }

        // A departing player who is itself a saddled mount with m_20160_() true sheds its riders,
        // so none are left on a player who is gone.
        if (SurvivalistPlayerMounts.isSaddled(departingPlayer) && departingPlayer.m_20160_()) {
            departingPlayer.m_20153_();
        }
    }

    /** A saddled player carries riders only while in the Survivalist form. */
    @SubscribeEvent
    public static void suspendPlayerMountOutsideSurvivalist(final TickEvent.PlayerTickEvent event) {
        // Returns unless the player is saddled but no longer a Survivalist; the saddle is kept, so
        // riding resumes once the form returns.
        if (event.phase != TickEvent.Phase.END
                || event.player.m_9236_().m_5776_()
                || !SurvivalistPlayerMounts.isSaddled(event.player)
                || WerewolfState.isSurvivalist(event.player)) {
            return;
        }

        if (event.player.m_20160_()) {
            event.player.m_20153_();
        }
    }

    /**
     * receiveCanceled is false, so a death cancelled by an earlier listener never reaches this and
     * the saddle stays on the player.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void returnPlayerSaddleOnDeath(final LivingDeathEvent event) {
        if (event.getEntity() instanceof final Player player
                && !player.m_9236_().m_5776_()
                && SurvivalistPlayerMounts.isSaddled(player)) {
            // The same call that a sneaking right-click uses to unsaddle, so death and manual
            // removal hand back the saddle alike.
            SurvivalistPlayerMounts.removeAndReturnSaddle(player);
        }
    }

    @SubscribeEvent
    public static void boostSurvivalistJump(final LivingEvent.LivingJumpEvent event) {
        if (event.getEntity() instanceof final Player player
                && WerewolfState.isSurvivalist(player)) {
            // EXTRA_JUMP_Y_VELOCITY is added to whatever vertical speed the jump already produced;
            // this handler is not side-guarded.
            player.m_20256_(player.m_20184_()
                    .m_82520_(0.0, SurvivalMovementTuning.EXTRA_JUMP_Y_VELOCITY, 0.0));
        }
    }

    /**
     * Cancels fall damage for a saddled, owned werewolf minion and the player controlling it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void protectWerewolfMountAndRiderFromFallDamage(final LivingFallEvent event) {
        // A minion's fall always returns from this branch, protected or not, so the rider branch
        // below only sees non-minion entities.
        if (event.getEntity() instanceof final WerewolfMinionEntity minion) {
            if (minion instanceof final WerewolfMinionMount mount
                    && mount.wwlycanth$isSaddled()
                    && minion.m_6688_() instanceof final Player rider
                    && WerewolfMinionProtection.isOwnedWerewolfMinion(rider, minion)) {
                // f_19789_ is zeroed on both mount and rider along with the cancel, so neither
                // side of the pair keeps that value after landing.
                minion.f_19789_ = 0.0F;
                rider.f_19789_ = 0.0F;
                event.setCanceled(true);
            }
            return;
        }

        // The rider is protected only when it is the entity the minion's m_6688_() reports, which
        // mirrors the minion branch above.
        if (event.getEntity() instanceof final Player rider
                && rider.m_20202_() instanceof final WerewolfMinionEntity mountedMinion
                && mountedMinion instanceof final WerewolfMinionMount mount
                && mount.wwlycanth$isSaddled()
                && mountedMinion.m_6688_() == rider
                && WerewolfMinionProtection.isOwnedWerewolfMinion(rider, mountedMinion)) {
            rider.f_19789_ = 0.0F;
            mountedMinion.f_19789_ = 0.0F;
            event.setCanceled(true);
        }
    }

    /** Players cannot attack their own werewolf minions. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void protectOwnedWerewolfMinionFromDirectAttack(final AttackEntityEvent event) {
        // Covers direct player attacks; the handler below covers damage whose m_7639_() source is
        // a player.
        if (WerewolfMinionProtection.isOwnedWerewolfMinion(event.getEntity(), event.getTarget())) {
            event.setCanceled(true);
        }
    }

    /** Players cannot damage their own werewolf minions. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void protectOwnedWerewolfMinionFromDamage(final LivingAttackEvent event) {
        // Damage with no player behind m_7639_(), such as falls, mobs or the environment, is not
        // affected.
        if (event.getSource().m_7639_() instanceof final Player player
                && WerewolfMinionProtection.isOwnedWerewolfMinion(player, event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /** Cancels melee attacks while a player in combat form holds a blocked weapon. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void blockBeastWeaponMelee(final AttackEntityEvent event) {
        final Player player = event.getEntity();
        // Unlike the interaction handlers, this checks the player through hasBlockedWeapon rather
        // than a single stack.
        if (BeastCombatRules.isCombatForm(player) && BeastCombatRules.hasBlockedWeapon(player)) {
            BeastCombatRules.notifyWeaponBlocked(player);
            event.setCanceled(true);
        }
    }

    /** Cancels using a blocked weapon while in combat form. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void blockBeastWeaponUseInAir(final PlayerInteractEvent.RightClickItem event) {
        // The four right-click handlers share one pattern: test the event's stack, notify, and
        // cancel with FAIL so no other use of the click follows.
        if (BeastCombatRules.isCombatForm(event.getEntity()) && BeastCombatRules.isBlockedWeapon(event.getItemStack())) {
            BeastCombatRules.notifyWeaponBlocked(event.getEntity());
            event.setCancellationResult(InteractionResult.FAIL);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void blockBeastWeaponUseOnBlock(final PlayerInteractEvent.RightClickBlock event) {
        // Same check for a right-click aimed at a block.
        if (BeastCombatRules.isCombatForm(event.getEntity()) && BeastCombatRules.isBlockedWeapon(event.getItemStack())) {
            BeastCombatRules.notifyWeaponBlocked(event.getEntity());
            event.setCancellationResult(InteractionResult.FAIL);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void blockBeastWeaponUseOnEntity(final PlayerInteractEvent.EntityInteract event) {
        // Same check for a right-click on an entity.
        if (BeastCombatRules.isCombatForm(event.getEntity()) && BeastCombatRules.isBlockedWeapon(event.getItemStack())) {
            BeastCombatRules.notifyWeaponBlocked(event.getEntity());
            event.setCancellationResult(InteractionResult.FAIL);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void blockBeastWeaponUseOnEntitySpecific(final PlayerInteractEvent.EntityInteractSpecific event) {
        // Same check for the position-specific entity interaction, which Forge fires separately
        // from EntityInteract.
        if (BeastCombatRules.isCombatForm(event.getEntity()) && BeastCombatRules.isBlockedWeapon(event.getItemStack())) {
            BeastCombatRules.notifyWeaponBlocked(event.getEntity());
            event.setCancellationResult(InteractionResult.FAIL);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void blockBeastWeaponUseStart(final LivingEntityUseItemEvent.Start event) {
        // This event fires for any living entity; non-players fall through.
        if (event.getEntity() instanceof final Player player
                && BeastCombatRules.isCombatForm(player)
                && BeastCombatRules.isBlockedWeapon(event.getItem())) {
            BeastCombatRules.notifyWeaponBlocked(player);
            event.setCanceled(true);
        }
    }

    /** Stops an ongoing use of a blocked weapon once the player is in combat form. */
    @SubscribeEvent
    public static void stopWeaponUseAfterTransform(final TickEvent.PlayerTickEvent event) {
        // END phase only, so at most one check per player tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        final Player player = event.player;
        // Catches a use that was already running before the player entered combat form, which the
        // Start handler could not have seen.
        if (player.m_6117_()
                && BeastCombatRules.isCombatForm(player)
                && BeastCombatRules.isBlockedWeapon(player.m_21211_())) {
            player.m_5810_();
            BeastCombatRules.notifyWeaponBlocked(player);
        }
    }
}

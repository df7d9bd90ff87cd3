/*
 * Turns the werewolf minion entity into a saddleable mount by implementing WerewolfMinionMount.
 * The saddle state is the minion's form itself: SURVIVALIST means saddled, and any other form
 * means not saddled. An owner's interaction is handled before the original mobInteract: a saddle
 * saddles the minion, sneaking with a saddle removes it, and an empty hand mounts. A form change
 * is written through WerewolfMinionDataAccessor, followed by a dimension refresh and an Epic Fight
 * rig sync. The hook on onMinionDataReceived repeats that refresh each time minion data arrives.
 */
package pl.galberia.wwlycanth.mixin;

import de.teamlapen.lib.HelperLib;
import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.galberia.wwlycanth.combat.WerewolfMinionProtection;
import pl.galberia.wwlycanth.minion.WerewolfMinionMount;
import pl.galberia.wwlycanth.npc.WerewolfMinionNpcPatch;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;

@Mixin(WerewolfMinionEntity.class)
public abstract class WerewolfMinionMountMixin implements WerewolfMinionMount {
    /**
     * There is no separate flag, so any code that sets the form to SURVIVALIST also makes the
     * minion count as saddled.
     */
    @Override
    public boolean wwlycanth$isSaddled() {
        WerewolfMinionEntity self = WerewolfMinionEntity.class.cast(this);
        return self.getForm() == WerewolfForm.SURVIVALIST;
    }

    @Override
    public void wwlycanth$setSaddled(boolean saddled) {
        // The boolean result is dropped, so a failure caused by missing minion data is silent
        // here.
        wwlycanth$applySaddleState(saddled);
    }

    @Unique
    private boolean wwlycanth$applySaddleState(boolean saddled) {
        WerewolfMinionEntity self = WerewolfMinionEntity.class.cast(this);
        WerewolfForm targetForm = saddled ? WerewolfForm.SURVIVALIST : WerewolfForm.BEAST;

        // When the minion is already in the target form nothing is written, but the rig is still
        // synced and the call counts as success.
        if (self.getForm() == targetForm) {
            wwlycanth$syncEpicFightRig(self);
            return true;
        }

        // This is the only path that returns false: with no minion data the form cannot be
        // written.
        WerewolfMinionEntity.WerewolfMinionData data = self.getMinionData().orElse(null);
        if (data == null) {
            return false;
        }

        // Write the form directly, then refresh dimensions and the Epic Fight rig.
        ((WerewolfMinionDataAccessor) data).wwlycanth$setForm(targetForm);
        self.m_6862_(false);
        self.m_6858_(false);
        self.m_6210_();
        wwlycanth$syncEpicFightRig(self);
        // Only when the level's m_5776_ is false does this block stop navigation and target and
        // then call HelperLib.sync.
        if (!self.m_9236_().m_5776_()) {
            self.m_21573_().m_26573_();
            self.m_6710_(null);
            HelperLib.sync(self);
        }
        return true;
    }

    @Unique
    private void wwlycanth$syncEpicFightRig(WerewolfMinionEntity self) {
        // A null patch means the entity has no patch of this type; the rig sync is then skipped.
        WerewolfMinionNpcPatch patch = EpicFightCapabilities.getEntityPatch(self, WerewolfMinionNpcPatch.class);
        if (patch != null) {
            patch.syncRig();
        }
    }

    /**
     * Non-owners fall through to the original method. Each branch below sets a return value, which
     * cancels the original; the branches are checked in order: saddling, unsaddling, mounting.
     */
    @Inject(method = "mobInteract", at = @At("HEAD"), cancellable = true)
    private void wwlycanth$handleSaddleAndMount(Player player, InteractionHand hand,
            CallbackInfoReturnable<InteractionResult> cir) {
        WerewolfMinionEntity self = WerewolfMinionEntity.class.cast(this);
        if (!WerewolfMinionProtection.isOwnedWerewolfMinion(player, self)) {
            return;
        }

        ItemStack held = player.m_21120_(hand);
        boolean saddled = wwlycanth$isSaddled();

        // Sneaking is not checked here, so a sneaking owner holding a saddle also saddles an
        // unsaddled minion.
        if (held.m_150930_(Items.f_42450_) && !saddled) {
            if (!self.m_9236_().m_5776_() && wwlycanth$applySaddleState(true)) {
                // While m_150110_().f_35937_ is true the saddle is not consumed; the unsaddle
                // branch uses the same check to decide whether a saddle is handed back.
                if (!player.m_150110_().f_35937_) {
                    held.m_41774_(1);
                }
                self.m_5496_(SoundEvents.f_12034_, 0.6F, 1.0F);
            }
            // Set on both sides whether or not the form change succeeded, so the original handler
            // never sees this interaction.
            cir.setReturnValue(InteractionResult.m_19078_(self.m_9236_().m_5776_()));
            return;
        }

        // Sneaking with a saddle removes it from the minion and hands it back to the owner.
        if (held.m_150930_(Items.f_42450_) && saddled && player.m_36341_()) {
            if (!self.m_9236_().m_5776_()) {
                // Runs before the form change; if that change fails, FAIL is returned and no
                // saddle is created.
                self.m_20153_();
                if (!wwlycanth$applySaddleState(false)) {
                    cir.setReturnValue(InteractionResult.FAIL);
                    return;
                }
                if (!player.m_150110_().f_35937_) {
                    ItemStack returnedSaddle = new ItemStack(Items.f_42450_);
                    // When m_36356_ returns false, the same stack is passed to m_36176_ instead.
                    if (!player.m_36356_(returnedSaddle)) {
                        player.m_36176_(returnedSaddle, false);
                    }
                }
                // Pitch 0.85 instead of the 1.0 used for saddling, so removing and fitting the
                // saddle sound different.
                self.m_5496_(SoundEvents.f_12034_, 0.6F, 0.85F);
            }
            cir.setReturnValue(InteractionResult.m_19078_(self.m_9236_().m_5776_()));
            return;
        }

        // Needs an empty stack, no sneaking, and m_20160_ false. A sneaking owner with an empty
        // hand matches no branch and reaches the original mobInteract.
        if (saddled && held.m_41619_() && !player.m_36341_() && !self.m_20160_()) {
            if (!self.m_9236_().m_5776_()) {
                self.m_6862_(false);
                self.m_6858_(false);
                player.m_20329_(self);
            }
            cir.setReturnValue(InteractionResult.m_19078_(self.m_9236_().m_5776_()));
        }
    }

    /**
     * The minion's dimensions and rig follow whatever form the incoming data carries, including a
     * form written by applySaddleState.
     */
    @Inject(method = "onMinionDataReceived(Lde/teamlapen/werewolves/entities/minion/WerewolfMinionEntity$WerewolfMinionData;)V",
            at = @At("TAIL"), remap = false, require = 1)
    private void wwlycanth$refreshAfterDataSync(WerewolfMinionEntity.WerewolfMinionData data, CallbackInfo ci) {
        WerewolfMinionEntity self = WerewolfMinionEntity.class.cast(this);
        self.m_6862_(false);
        self.m_6210_();
        wwlycanth$syncEpicFightRig(self);
    }
}

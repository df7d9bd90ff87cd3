/*
 * Checks how a werewolf form change reaches rendering, the Epic Fight rig and the animator on both
 * server and client. A form set through WerewolfPlayer is not applied at once. The tests tick the
 * shared clock and assert the exact tick at which the armature, model scale and played visuals
 * switch, and that a second change restarts the wait. Other tests cover the read-only
 * WerewolfState view, appearance textures in draw calls, rider poses on a werewolf mount, battle
 * mode and motion layers.
 */
package pl.galberia.wwlycanth.forms;

import static org.junit.jupiter.api.Assertions.*;
import static yesman.epicfight.api.animation.LivingMotions.*;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import de.teamlapen.lib.HelperLib;
import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import de.teamlapen.werewolves.client.gui.WerewolfPlayerAppearanceScreen;
import de.teamlapen.werewolves.core.ModEntities;
import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;
import de.teamlapen.werewolves.entities.player.werewolf.WerewolfPlayer;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.junit.jupiter.api.Test;
import pl.galberia.wwlycanth.GameTest;
import pl.galberia.wwlycanth.animation.MountedRiderAnimations;
import pl.galberia.wwlycanth.client.WerewolfState;
import reascer.wom.gameasset.WOMArmatures;
import reascer.wom.gameasset.animations.entitys.AnimsLupus;
import reascer.wom.gameasset.animations.entitys.AnimsLycanth;
import yesman.epicfight.api.client.animation.ClientAnimator;
import yesman.epicfight.api.forgeevent.BattleModeSustainableEvent;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.SkillDataKeys;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;

import static pl.galberia.wwlycanth.animation.TransformationAnimations.*;

class FormsTest extends GameTest {
    ServerPlayerPatch serverPatch() { return EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class); }
    LocalPlayerPatch clientPatch() { return EpicFightCapabilities.getEntityPatch(localPlayer, LocalPlayerPatch.class); }
    /**
     * The first diagonal entry of the model matrix at partial tick 1 serves as the model scale: 1
     * for the player's own rig, 1.4 for lycanth, 1.012 for lupus_rex.
     */
    float scale(LocalPlayerPatch p) { return p.getModelMatrix(1F).m[0][0]; }
    void form(Player p, WerewolfForm f) { WerewolfPlayer.get(p).setForm(f); }
    /**
     * Renders the local player once into a fresh buffer source and returns each draw as a string.
     * Each string holds the render type, the texture in brackets, and the packed light after @;
     * layers that keep the given light show 15.
     */
    List<String> draws() {
        var buf = new MultiBufferSource.BufferSource();
        new PlayerRenderer(new EntityRendererProvider.Context(), false).m_7392_(localPlayer, 0F, 1F, new PoseStack(), buf, 15);
        return buf.draws.stream().map(Object::toString).toList();
    }

    @Test
    void formAppearanceIsReadFromCapability() {
        WerewolfPlayer ww = WerewolfPlayer.get(player);
        ww.setSkinType(WerewolfForm.BEAST, 3);
        ww.setEyeType(WerewolfForm.BEAST, 1);
        ww.setGlowingEyes(WerewolfForm.BEAST, true);
        form(player, WerewolfForm.HUMAN);
        tick(1);
        // The beast appearance stored in the capability is drawn even in human form, with skin 3
        // mapped to the 03_grey body texture.
        assertTrue(draws().contains("entity_cutout_no_cull[wwlycanth:textures/entity/beast/body/03_grey.png]@15"));
        form(player, WerewolfForm.BEAST);
        tick(51);
        // After the 51-tick switch to beast, eye type 1 with glowing eyes draws the eyes layer
        // with light 15728640 rather than the 15 passed to the renderer.
        assertTrue(draws().contains("eyes[wwlycanth:textures/entity/beast/eyes/01_red.png]@15728640"));
    }

    @Test
    void removedPlayerHasNoCapabilityAndReadsNeutral() {
        form(player, WerewolfForm.BEAST);
        WerewolfPlayer.get(player).setEyeType(WerewolfForm.BEAST, 2);
        WerewolfPlayer.get(player).setGlowingEyes(WerewolfForm.BEAST, true);
        assertEquals(WerewolfState.Form.BEAST, WerewolfState.getForm(player));
        // After m_146870_ the capability is gone, and WerewolfState falls back to NONE, eye type 0
        // and no glowing eyes, ignoring the values set above.
        player.m_146870_();
        assertEquals(WerewolfState.Form.NONE, WerewolfState.getForm(player));
        assertEquals(0, WerewolfState.getBeastEyeType(player));
        assertFalse(WerewolfState.hasBeastGlowingEyes(player));
    }

    @Test
    void clientHoldsOldFormForSourceTicks() {
        LocalPlayerPatch cp = clientPatch();
        // The client holds the old rig for 50 ticks after the change and applies the beast scale
        // of 1.4 on the 51st.
        tick(1);
        form(player, WerewolfForm.BEAST);
        tick(50);
        assertEquals(1F, scale(cp));
        tick(1);
        assertEquals(1.4F, scale(cp), 1e-6);
    }

    @Test
    void clientHoldRestartsOnChangeAndPreviewWinsForLocalPlayer() {
        LocalPlayerPatch cp = clientPatch();
        tick(1);
        form(player, WerewolfForm.BEAST);
        tick(10);
        // A second change ten ticks into the hold restarts the count, so the survivalist rig
        // appears 51 ticks after the later change.
        form(player, WerewolfForm.SURVIVALIST);
        tick(50);
        assertEquals(1F, scale(cp));
        tick(1);
        assertEquals("lupus_rex", cp.getArmature().toString());
        form(player, WerewolfForm.HUMAN);
        tick(40);
        // While the appearance screen is open for BEAST, its preview overrides the local player's
        // human form at once, with the lycanth rig and scale 1.4. Closing the screen returns the
        // scale to 1 one tick later.
        Minecraft.m_91087_().m_91152_(new WerewolfPlayerAppearanceScreen(localPlayer, WerewolfForm.BEAST));
        tick(1);
        assertEquals("lycanth", cp.getArmature().toString());
        assertEquals(1.4F, scale(cp), 1e-6);
        Minecraft.m_91087_().m_91152_(null);
        tick(1);
        assertEquals(1F, scale(cp));
    }

    @Test
    void humanToBeastHoldsThenCarriesLycanthCopy() {
        ServerPlayerPatch patch = serverPatch();
        Armature own = patch.getArmature();
        var combo = SkillDataKeys.COMBO_COUNTER.get();
        // The combo counter is set to 2 first so that its reset on transforming can be seen.
        patch.getSkill(SkillSlots.BASIC_ATTACK).getDataManager().setData(combo, 2);
        form(player, WerewolfForm.BEAST);
        // During the 50-tick hold the server keeps the player's own armature, has emitted 24
        // particle entries, and has played only TRANSFORM_INTRO.
        tick(50);
        assertSame(own, patch.getArmature());
        assertEquals(24, level.particles.size());
        assertEquals(List.of(TRANSFORM_INTRO), patch.getAnimator().played);
        tick(1);
        // The lycanth rig given to the player is a separate instance from the shared WOMArmatures
        // one, although it prints as lycanth. The switch also plays BEAST_HOWL_VISUAL, adds a
        // particle entry with count 48, and resets the combo counter.
        Armature lycanth = patch.getArmature();
        assertNotSame(WOMArmatures.LYCANTH.get(), lycanth);
        assertEquals("lycanth", lycanth.toString());
        assertEquals(48, level.particles.get(26).count());
        assertEquals(List.of(TRANSFORM_INTRO, BEAST_HOWL_VISUAL), patch.getAnimator().played);
        assertEquals(0, patch.getSkill(SkillSlots.BASIC_ATTACK).getDataManager().getDataValue(combo));
        form(player, WerewolfForm.HUMAN);
        // Going back to human keeps the lycanth rig for 52 ticks and restores the very same
        // original armature instance on the 53rd.
        tick(52);
        assertSame(lycanth, patch.getArmature());
        tick(1);
        assertSame(own, patch.getArmature());
    }

    @Test
    void serverHoldRules() {
        ServerPlayerPatch patch = serverPatch();
        Armature own = patch.getArmature();
        // A change from no form to human plays nothing, even after 60 ticks.
        form(player, WerewolfForm.HUMAN);
        tick(60);
        assertTrue(patch.getAnimator().played.isEmpty());
        form(player, WerewolfForm.BEAST);
        tick(10);
        // Beast then survivalist ten ticks later plays TRANSFORM_INTRO twice and
        // SURVIVALIST_BITE_VISUAL once, and the rig follows only the last change, after 51 ticks.
        form(player, WerewolfForm.SURVIVALIST);
        tick(50);
        assertSame(own, patch.getArmature());
        tick(1);
        assertEquals("lupus_rex", patch.getArmature().toString());
        assertEquals(List.of(TRANSFORM_INTRO, TRANSFORM_INTRO, SURVIVALIST_BITE_VISUAL), patch.getAnimator().played);
        // A quick human-to-survivalist flip adds just one played entry, four in total. The
        // particle list then holds 3 * 8 + 3 = 27 entries.
        form(player, WerewolfForm.HUMAN);
        tick(5);
        form(player, WerewolfForm.SURVIVALIST);
        tick(60);
        assertEquals(4, patch.getAnimator().played.size());
        assertEquals(3 * 8 + 3, level.particles.size());
        // A player whose form is set before joining gets the lycanth rig on arrival, with no
        // transform animation played.
        ServerPlayer joined = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Alex"));
        form(joined, WerewolfForm.BEAST);
        level.m_7967_(joined);
        ServerPlayerPatch jp = EpicFightCapabilities.getEntityPatch(joined, ServerPlayerPatch.class);
        assertEquals("lycanth", jp.getArmature().toString());
        assertTrue(jp.getAnimator().played.isEmpty());
    }

    @Test
    void clientRigFollowsForm() {
        LocalPlayerPatch cp = clientPatch();
        Armature own = cp.getArmature();
        form(player, WerewolfForm.BEAST);
        // No tick runs here before the change, and the client shows the lycanth rig, LYCANTH_IDLE
        // and scale 1.4 after a single tick. When the client has already ticked, the tests above
        // see a 50-tick hold instead.
        tick(1);
        assertEquals("lycanth", cp.getArmature().toString());
        assertSame(AnimsLycanth.LYCANTH_IDLE, cp.getClientAnimator().getLivingMotion(IDLE));
        assertEquals(1.4F, scale(cp), 1e-6);
        form(player, WerewolfForm.SURVIVALIST);
        // After 53 ticks in survivalist form the client has lupus_rex, LUPUS_REX_IDLE and scale
        // 1.012. After 35 ticks in human form it has the original rig, BIPED_IDLE and scale 1.
        tick(53);
        assertEquals("lupus_rex", cp.getArmature().toString());
        assertSame(AnimsLupus.LUPUS_REX_IDLE, cp.getClientAnimator().getLivingMotion(IDLE));
        assertEquals(1.012F, scale(cp), 1e-6);
        form(player, WerewolfForm.HUMAN);
        tick(35);
        assertSame(own, cp.getArmature());
        assertSame(Animations.BIPED_IDLE, cp.getClientAnimator().getLivingMotion(IDLE));
        assertEquals(1F, scale(cp));
    }

    @Test
    void riderPosesFollowMountAndLeave() {
        // A second LocalPlayer in survivalist form, added only to the client level, acts as the
        // mount.
        LocalPlayer mount = new LocalPlayer(clientLevel, new GameProfile(UUID.randomUUID(), "Alex"));
        clientLevel.m_7967_(mount);
        form(mount, WerewolfForm.SURVIVALIST);
        LocalPlayerPatch cp = clientPatch();
        ClientAnimator anim = cp.getClientAnimator();
        tick(1);
        // While riding, the rider's living motion follows the mount. It is MOUNT at rest, then
        // WALK, RUN and JUMP as the mount moves, sets m_6858_ and leaves the ground, each using a
        // RIDER_* pose from the animator.
        localPlayer.m_7998_(mount, true);
        mount.m_6853_(true);
        tick(1);
        assertEquals(MOUNT, cp.currentLivingMotion);
        assertSame(MountedRiderAnimations.RIDER_IDLE, anim.getLivingMotion(MOUNT));
        assertSame(MountedRiderAnimations.RIDER_WALK, anim.getLivingMotion(WALK));
        assertSame(MountedRiderAnimations.RIDER_JUMP, anim.getLivingMotion(FALL));
        mount.m_20334_(0.1, 0, 0);
        tick(1);
        assertEquals(WALK, cp.currentLivingMotion);
        mount.m_6858_(true);
        tick(1);
        assertEquals(RUN, cp.currentLivingMotion);
        mount.m_6853_(false);
        tick(1);
        assertEquals(JUMP, cp.currentLivingMotion);
        // Dismounting restores the biped walk and fall poses and removes the MOUNT entry entirely.
        localPlayer.m_8127_();
        tick(1);
        assertSame(Animations.BIPED_WALK, anim.getLivingMotion(WALK));
        assertSame(Animations.BIPED_FALL, anim.getLivingMotion(FALL));
        assertNull(anim.getLivingMotion(MOUNT));
        // A survivalist minion gets a server copy and a client copy. The server player rides the
        // server copy and the local player rides the client copy. The rider shows MOUNT while idle
        // and WALK once f_20902_ is 1.
        WerewolfMinionEntity minion = ModEntities.WEREWOLF_MINION.get().m_20615_(level);
        WerewolfMinionEntity cMinion = addWithClientCopy(minion, ModEntities.WEREWOLF_MINION.get().m_20615_(clientLevel));
        minion.claimMinionSlot(player, new WerewolfMinionEntity.WerewolfMinionData(WerewolfForm.SURVIVALIST, 0, 0, false));
        HelperLib.sync(minion);
        player.m_20329_(minion);
        localPlayer.m_7998_(cMinion, true);
        cMinion.m_21051_(Attributes.f_22279_).m_22100_(0.3);
        tick(2);
        assertEquals(MOUNT, cp.currentLivingMotion);
        localPlayer.f_20902_ = 1.0F;
        tick(1);
        assertEquals(WALK, cp.currentLivingMotion);
        localPlayer.f_20902_ = 0;
        localPlayer.m_8127_();
        player.m_8127_();
        // After the rider becomes a beast, its MOUNT slot uses LYCANTH_IDLE instead of the rider
        // pose.
        form(player, WerewolfForm.BEAST);
        tick(51);
        localPlayer.m_7998_(mount, true);
        tick(1);
        assertSame(AnimsLycanth.LYCANTH_IDLE, anim.getLivingMotion(MOUNT));
    }

    @Test
    void epicFightDrawsHumanButNotNone() {
        tick(1);
        // With no form, the renderer draws only the default player skin; in human form it adds a
        // second draw.
        assertEquals(List.of("entity_cutout_no_cull[minecraft:textures/entity/player/wide/steve.png]@15"), draws());
        form(player, WerewolfForm.HUMAN);
        tick(1);
        assertEquals(2, draws().size());
    }

    /**
     * Cancels BattleModeSustainableEvent for one chosen player, so any battle mode that lasts must
     * be kept by the form handling itself.
     */
    public static class MiningMode {
        final Player target;
        MiningMode(Player target) { this.target = target; }
        @SubscribeEvent public void cancel(BattleModeSustainableEvent e) { if (e.getPlayerPatch().getOriginal() == target) e.setCanceled(true); }
    }

    @Test
    void battleModeStaysForBeastOnly() {
        // Despite the cancelling listener, battle mode toggled in beast form survives a tick.
        // Changing to human ends it on the next tick.
        MinecraftForge.EVENT_BUS.register(new MiningMode(player));
        ServerPlayerPatch patch = serverPatch();
        form(player, WerewolfForm.BEAST);
        patch.toggleMode();
        tick(1);
        assertTrue(patch.isBattleMode());
        form(player, WerewolfForm.HUMAN);
        tick(1);
        assertFalse(patch.isBattleMode());
    }

    @Test
    void transformedMotionLayers() {
        LocalPlayerPatch cp = clientPatch();
        tick(1);
        // A tick in the air followed by landing leaves an untransformed player in JUMP, with IDLE
        // as the composite layer.
        localPlayer.m_6853_(false);
        localPlayer.m_20334_(0, 0.3, 0);
        tick(1);
        localPlayer.m_6853_(true);
        localPlayer.m_20334_(0, 0, 0);
        tick(1);
        assertEquals(JUMP, cp.currentLivingMotion);
        assertEquals(IDLE, cp.currentCompositeMotion);
        form(player, WerewolfForm.BEAST);
        tick(51);
        // After the 51-tick switch to beast there is no composite layer. Landing goes straight to
        // IDLE, or to RUN when moving with m_6858_ set.
        assertEquals(NONE, cp.currentCompositeMotion);
        localPlayer.m_6853_(false);
        tick(1);
        localPlayer.m_6853_(true);
        tick(1);
        assertEquals(IDLE, cp.currentLivingMotion);
        localPlayer.m_6853_(false);
        tick(1);
        localPlayer.m_6853_(true);
        localPlayer.m_20334_(0.2, 0, 0);
        localPlayer.m_6858_(true);
        tick(1);
        assertEquals(RUN, cp.currentLivingMotion);
    }
}

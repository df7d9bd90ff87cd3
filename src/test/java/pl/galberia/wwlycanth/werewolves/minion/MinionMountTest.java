/*
 * Tests a rideable werewolf minion by driving a server minion and its paired client copy tick by
 * tick, with the owner player and its local client twin. Each test builds the pair through
 * minion() or, when it needs a rider, through ride(), which also mounts the owner on both sides.
 * Inputs go in through the shared key bindings and the local player's movement fields. Results are
 * read from entity state, from animator records and from packets captured in Net.SENT and
 * EpicFightNetworkManager.SENT. Those captures are cleared at the end of ride(), so packet counts
 * only cover the test body.
 */
package pl.galberia.wwlycanth.werewolves.minion;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import de.teamlapen.lib.HelperLib;
import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import de.teamlapen.werewolves.core.ModEntities;
import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;
import java.util.UUID;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import pl.galberia.wwlycanth.GameTest;
import pl.galberia.wwlycanth.animation.MountedRiderAnimations;
import pl.galberia.wwlycanth.animation.WerewolfMinionAnimations;
import pl.galberia.wwlycanth.network.*;
import pl.galberia.wwlycanth.npc.WerewolfMinionNpcPatch;
import reascer.wom.gameasset.animations.entitys.AnimsLupus;
import standin.Net;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.server.SPAnimatorControl;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

class MinionMountTest extends GameTest {
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    /**
     * One Options object serves every test, so a key left pressed would leak into the next test;
     * releaseKeys undoes that after each one.
     */
    static final Options KEYS = Minecraft.m_91087_().f_91066_;
    WerewolfMinionEntity minion, cMinion;

    @AfterEach
    void releaseKeys() {
        // These are the three bindings the tests press, so clearing them returns every test to a
        // neutral input state.
        for (KeyMapping k : new KeyMapping[]{KEYS.f_92089_, KEYS.f_92091_, KEYS.f_92095_}) k.m_7249_(false);
        // The bite tests install a game mode; dropping it keeps the use key from reaching that
        // code in later tests.
        Minecraft.m_91087_().f_91072_ = null;
    }

    void minion(WerewolfForm form) {
        minion = ModEntities.WEREWOLF_MINION.get().m_20615_(level);
        // cMinion is the client-level twin of minion and is what the client-side movement and form
        // assertions read.
        cMinion = addWithClientCopy(minion, ModEntities.WEREWOLF_MINION.get().m_20615_(clientLevel));
        minion.claimMinionSlot(player, new WerewolfMinionEntity.WerewolfMinionData(form, 0, 0, false));
        // Copies the lord and minion data to cMinion, so getForm and the armature agree on both
        // sides before a test starts.
        HelperLib.sync(minion);
    }

    /** A saddled minion on the floor, the owner on it on both sides (the client follows the server's passengers). */
    void ride() {
        // Starts directly in the SURVIVALIST form, which saddling produces in
        // ownerSaddlesMountsAndUnsaddles, so the rider tests skip the saddling interaction.
        minion(WerewolfForm.SURVIVALIST);
        assertTrue(player.m_20329_(minion));
        // The client mount is forced so the local player ends up as cMinion's controlling
        // passenger, the same as on the server.
        localPlayer.m_7998_(cMinion, true);
        // Sets the 0.3 base that the step lengths in ownerSteersWithRiddenInputAndSpeed are
        // computed from.
        cMinion.m_21051_(Attributes.f_22279_).m_22100_(0.3);
        // The two ticks let mounting settle; packets sent during setup are then discarded so tests
        // count only their own.
        tick(2);
        Net.SENT.clear();
        EpicFightNetworkManager.SENT.clear();
    }

    static WerewolfMinionNpcPatch patch(WerewolfMinionEntity e) {
        return EpicFightCapabilities.getEntityPatch(e, WerewolfMinionNpcPatch.class);
    }

    static long sent(Class<?> type) {
        // Matches by isInstance, so subclasses of the given packet type count as well.
        return Net.SENT.stream().filter(type::isInstance).count();
    }

    ServerPlayer stranger() {
        // A random UUID can never equal the owner's, which keeps the stranger outside the owner
        // checks.
        ServerPlayer p = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Alex"));
        level.m_7967_(p);
        return p;
    }

    /** One tick with the rider pushing forward; true when the client minion kept its X and Z. */
    boolean pinnedWhilePushing() {
        Vec3 at = cMinion.m_20182_();
        localPlayer.f_20902_ = 1.0F;
        tick(1);
        // Exact double equality: any horizontal drift at all counts as movement.
        return cMinion.m_20185_() == at.f_82479_ && cMinion.m_20189_() == at.f_82481_;
    }

    @Test
    void ownerSaddlesMountsAndUnsaddles() {
        minion(WerewolfForm.BEAST);
        assertEquals("lycanth", patch(cMinion).getArmature().toString());
        player.m_21008_(MAIN, new ItemStack(Items.f_42450_));
        // The stranger helper is unused here; saddling the BEAST swaps both sides to SURVIVALIST
        // with the lupus_rex armature and empties the hand.
        assertEquals(InteractionResult.CONSUME, player.m_36157_(minion, MAIN));
        assertSame(WerewolfForm.SURVIVALIST, minion.getForm());
        assertSame(WerewolfForm.SURVIVALIST, cMinion.getForm());
        assertEquals("lupus_rex", patch(minion).getArmature().toString());
        assertEquals("lupus_rex", patch(cMinion).getArmature().toString());
        assertTrue(player.m_21205_().m_41619_());
        // With the hand now empty, the same interaction mounts instead.
        player.m_36157_(minion, MAIN);
        assertSame(minion, player.m_20202_());
        player.m_8127_();
        player.m_21008_(MAIN, new ItemStack(Items.f_42450_));
        player.m_20260_(true);
        // While crouching with the item in hand, the interaction unsaddles: the form returns to
        // BEAST and the item comes back. The inventory then holds 2, the one in hand plus the
        // returned one.
        player.m_36157_(minion, MAIN);
        assertSame(WerewolfForm.BEAST, cMinion.getForm());
        assertEquals("lycanth", patch(cMinion).getArmature().toString());
        assertEquals(2, player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42450_)).count());
    }

    @Test
    void onlyTheOwnerSaddlesBoardsAndSteers() {
        minion(WerewolfForm.BEAST);
        ServerPlayer stranger = stranger();
        stranger.m_21008_(MAIN, new ItemStack(Items.f_42450_));
        // A stranger's saddling attempt passes and leaves the form unchanged.
        assertEquals(InteractionResult.PASS, stranger.m_36157_(minion, MAIN));
        assertSame(WerewolfForm.BEAST, minion.getForm());
        assertFalse(player.m_20329_(minion));
        // With this abilities flag set on the owner, saddling still works but the item stays in
        // hand.
        player.m_150110_().f_35937_ = true;
        player.m_21008_(MAIN, new ItemStack(Items.f_42450_));
        player.m_36157_(minion, MAIN);
        assertSame(WerewolfForm.SURVIVALIST, minion.getForm());
        assertFalse(player.m_21205_().m_41619_());
        stranger.m_21008_(MAIN, ItemStack.f_41583_);
        assertEquals(InteractionResult.PASS, stranger.m_36157_(minion, MAIN));
        assertFalse(stranger.m_20329_(minion));
        // A forced mount by the stranger succeeds, yet m_6688_ stays null, so a non-owner
        // passenger never becomes the controller.
        assertTrue(stranger.m_7998_(minion, true));
        assertNull(minion.m_6688_());
        Net.pair(stranger);
        WWLycanthNetwork.CHANNEL.sendToServer(new ServerboundWerewolfMinionSprintPacket(true));
        // The stranger's sprint request leaves the minion not sprinting.
        assertFalse(minion.m_20142_());
    }

    @Test
    void ownerSteersWithRiddenInputAndSpeed() {
        ride();
        assertSame(localPlayer, cMinion.m_6688_());
        // Rider offset example: 2.6 * 0.72 - 0.35 = 1.522 blocks above the minion's y.
        assertEquals(2.6 * 0.72 - 0.35, localPlayer.m_20186_() - cMinion.m_20186_(), 1e-6);
        // strafe, forward, sprinting -> expected dx, dz in one tick on the floor (speed 0.3 x 1.1)
        double[][] cases = {{0, 1, 0, 0, 0.33}, {1, 0, 0, 0.165, 0}, {0, -1, 0, 0, -0.0825}, {0, 1, 1, 0, 0.396}};
        // Worked steps from the 0.3 base: forward 0.3 * 1.1 = 0.33; strafe gives half, 0.165, on
        // x; backward gives a quarter, -0.0825; sprinting forward gives 0.33 * 1.2 = 0.396.
        for (double[] c : cases) {
            Vec3 at = cMinion.m_20182_();
            // Horizontal velocity is zeroed before each case so one case's motion can't carry into
            // the next delta.
            cMinion.m_20334_(0, cMinion.m_20184_().f_82480_, 0);
            cMinion.m_6858_(c[2] == 1);
            localPlayer.f_20900_ = (float) c[0];
            localPlayer.f_20902_ = (float) c[1];
            tick(1);
            assertEquals(c[3], cMinion.m_20185_() - at.f_82479_, 1e-6);
            assertEquals(c[4], cMinion.m_20189_() - at.f_82481_, 1e-6);
        }
        localPlayer.f_20900_ = localPlayer.f_20902_ = 0;
        localPlayer.m_146922_(30);
        localPlayer.m_146926_(40);
        localPlayer.m_6853_(true);
        localPlayer.m_6862_(true);
        tick(1);
        // The minion copies the rider's yaw of 30 but only half its pitch: 40 becomes 20.
        assertEquals(30, cMinion.m_146908_());
        assertEquals(20, cMinion.m_146909_());
        // The flags set on the rider above give the rider itself no vertical motion.
        assertEquals(0, localPlayer.m_20184_().f_82480_);
        minion.m_6858_(true);
        player.m_20260_(true);
        tick(1);
        assertFalse(player.m_20159_());
        // Crouching on the server dismounts the owner, and the minion's sprint is cleared along
        // with it.
        assertFalse(minion.m_20142_());
    }

    @Test
    void jumpKeyIsApprovedOnTheGroundAndLiftsTheClientMinion() {
        ride();
        KEYS.f_92089_.m_7249_(true);
        tick(1);
        // Pressing the key sends the request on the first tick; the approval comes back one tick
        // later and lifts cMinion by 0.85834.
        assertEquals(1, sent(ServerboundWerewolfMinionJumpPacket.class));
        double y = cMinion.m_20186_();
        tick(1);
        assertEquals(1, sent(ClientboundWerewolfMinionJumpPacket.class));
        assertEquals(y + 0.85834, cMinion.m_20186_(), 1e-9);
        assertTrue(patch(minion).getAnimator().played.contains(WerewolfMinionAnimations.SURVIVALIST_JUMP_VISUAL));
        tick(3);
        // Holding the key for three more ticks sends no second request.
        assertEquals(1, sent(ServerboundWerewolfMinionJumpPacket.class));
    }

    @Test
    void jumpBoostAddsATenthPerLevel() {
        ride();
        minion.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 100, 1));
        KEYS.f_92089_.m_7249_(true);
        tick(1);
        double y = cMinion.m_20186_();
        tick(1);
        // Amplifier 1 means level 2, so the lift is 0.85834 + 2 * 0.1 = 1.05834.
        assertEquals(y + 1.05834, cMinion.m_20186_(), 1e-9);
    }

    @Test
    void jumpRequestWaitsForGroundThenExpiresAndIsSpaced() {
        ride();
        KeyMapping jump = KEYS.f_92089_;
        // At y 3 the minion is off the ground, so the request waits; it is approved once the
        // minion is set back on the floor.
        minion.m_6034_(0, 3, 0);
        jump.m_7249_(true);
        tick(1);
        jump.m_7249_(false);
        tick(3);
        assertEquals(0, sent(ClientboundWerewolfMinionJumpPacket.class));
        minion.m_6034_(0, 0, 0);
        tick(1);
        assertEquals(1, sent(ClientboundWerewolfMinionJumpPacket.class));
        jump.m_7249_(true);
        tick(1);
        jump.m_7249_(false);
        // This press comes one tick after the approval and gets no approval of its own, so jumps
        // are spaced.
        tick(6);
        minion.m_6034_(0, 3, 0);
        jump.m_7249_(true);
        tick(1);
        jump.m_7249_(false);
        tick(6);
        minion.m_6034_(0, 0, 0);
        tick(2);
        assertEquals(3, sent(ServerboundWerewolfMinionJumpPacket.class));
        // The third request waited in the air through the six-tick stretch and was not approved
        // after landing: three requests in total, one approval.
        assertEquals(1, sent(ClientboundWerewolfMinionJumpPacket.class));
    }

    @Test
    void sprintKeyWithForwardInputSprintsTheMinionAndSendsOnlyChanges() {
        ride();
        KEYS.f_92091_.m_7249_(true);
        for (int i = 0; i < 3; i++) {
            localPlayer.f_20902_ = 1.0F;
            tick(1);
        }
        assertTrue(cMinion.m_20142_());
        assertTrue(minion.m_20142_());
        localPlayer.f_20902_ = 0;
        tick(2);
        assertFalse(minion.m_20142_());
        // Two packets, sprint on and sprint off, rather than one per tick.
        assertEquals(2, sent(ServerboundWerewolfMinionSprintPacket.class));
    }

    @Test
    void useKeyBitesOnceAndLocksBothSidesForTenTicks() {
        ride();
        Minecraft.m_91087_().f_91072_ = new MultiPlayerGameMode();
        KEYS.f_92095_.m_7249_(true);
        float yaw = cMinion.m_146908_();
        localPlayer.m_146922_(90);
        // For nine ticks of forward input, the client minion neither moves nor turns toward the
        // rider's 90 yaw.
        for (int i = 0; i < 9; i++) assertTrue(pinnedWhilePushing(), "tick " + i);
        assertEquals(yaw, cMinion.m_146908_());
        assertFalse(localPlayer.f_20911_);
        assertEquals(1, sent(ServerboundWerewolfMinionBitePacket.class));
        assertEquals(1, sent(ClientboundWerewolfMinionBiteLockPacket.class));
        assertTrue(patch(minion).getAnimator().played.contains(AnimsLupus.LUPUS_REX_STRONG_BITE));
        // The server plays the bite animation on the minion and sends a rider reaction animation
        // addressed to the owner.
        assertTrue(EpicFightNetworkManager.SENT.stream().anyMatch(s -> s.entity() == player
                && s.packet() instanceof SPAnimatorControl p && p.getAnimation() == MountedRiderAnimations.RIDER_BITE_REACTION));
        KEYS.f_92095_.m_7249_(false);
        KEYS.f_92089_.m_7249_(true);
        // The tenth tick is free again, and the yaw then follows the rider.
        assertFalse(pinnedWhilePushing());
        assertEquals(90, cMinion.m_146908_());
        tick(3);
        assertEquals(1, sent(ServerboundWerewolfMinionJumpPacket.class));
        // The jump request sent as the lock ends is not approved.
        assertEquals(0, sent(ClientboundWerewolfMinionJumpPacket.class));
    }

    @Test
    void aBowInEitherHandKeepsTheUseKeyFromBitingButASwordDoesNot() {
        ride();
        Minecraft.m_91087_().f_91072_ = new MultiPlayerGameMode();
        localPlayer.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42411_));
        KEYS.f_92095_.m_7249_(true);
        tick(2);
        assertEquals(0, sent(ServerboundWerewolfMinionBitePacket.class));
        // With this off-hand item, the held use key sends no bite and pins nothing.
        assertFalse(pinnedWhilePushing());
        localPlayer.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42383_));
        tick(1);
        // Swapping in the other item lets the bite through on the very next tick.
        assertEquals(1, sent(ServerboundWerewolfMinionBitePacket.class));
    }

    @Test
    void lockFromTheServerIsClampedToFortyTicks() {
        ride();
        WWLycanthNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ClientboundWerewolfMinionBiteLockPacket(cMinion.m_19879_(), 100, 0, 0, 0, 0));
        int pinned = 0;
        while (pinnedWhilePushing() && pinned < 100) pinned++;
        assertEquals(39, pinned);
    }

    @Test
    void saddledOwnedMountAndRiderTakeNoFallDamage() {
        ride();
        float full = minion.m_21223_();
        minion.f_19789_ = 10;
        player.f_19789_ = 10;
        minion.m_6034_(0, 0.5, 0);
        minion.m_6478_(MoverType.SELF, new Vec3(0, -1, 0));
        player.m_6034_(0, 0.5, 0);
        player.f_19789_ = 10;
        player.m_6478_(MoverType.SELF, new Vec3(0, -1, 0));
        // Neither the mounted minion nor its mounted owner takes damage from a ten-block fall
        // distance.
        assertEquals(full, minion.m_21223_());
        assertEquals(player.m_21233_(), player.m_21223_());
        player.m_8127_();
        player.f_19789_ = 10;
        player.m_6478_(MoverType.SELF, new Vec3(0, -1, 0));
        // Once dismounted, the same fall does hurt the player.
        assertTrue(player.m_21223_() < player.m_21233_());
    }

    @Test
    void ownerCannotHurtOwnMinion() {
        minion(WerewolfForm.BEAST);
        ServerPlayer stranger = stranger();
        float full = minion.m_21223_();
        player.m_5706_(minion);
        minion.m_6469_(new DamageSource("magic", null, player), 4);
        // Neither a melee hit nor a damage source attributed to the owner lowers the minion's
        // health.
        assertEquals(full, minion.m_21223_());
        stranger.m_5706_(minion);
        // A stranger's hit costs exactly 1 health.
        assertEquals(full - 1, minion.m_21223_());
        assertTrue(EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class).isTargetInvulnerable(minion));
        assertFalse(EpicFightCapabilities.getEntityPatch(stranger, ServerPlayerPatch.class).isTargetInvulnerable(minion));
    }

    @Test
    void runtimeRecognisesMinionsAndInfersSurvivalist() {
        WerewolfMinionEntity a = ModEntities.WEREWOLF_MINION.get().m_20615_(level), b = ModEntities.WEREWOLF_MINION.get().m_20615_(level);
        assertTrue(WerewolfMinionRuntime.isWerewolfMinion(a));
        assertFalse(WerewolfMinionRuntime.isWerewolfMinion(player));
        assertFalse(WerewolfMinionRuntime.isSurvivalist(a));
        a.getPersistentData().m_128379_("HasSaddle", true);
        b.getPersistentData().m_128359_("minionForm", "Survivalist");
        // Without claimed minion data, either the HasSaddle flag or a minionForm of "Survivalist"
        // in persistent data makes the minion count as survivalist.
        assertTrue(WerewolfMinionRuntime.isSurvivalist(a));
        assertTrue(WerewolfMinionRuntime.isSurvivalist(b));
        a.claimMinionSlot(player, new WerewolfMinionEntity.WerewolfMinionData(WerewolfForm.BEAST, 0, 0, false));
        // Once data is claimed, its form decides, even though the HasSaddle flag is still set.
        assertFalse(WerewolfMinionRuntime.isSurvivalist(a));
        a.claimMinionSlot(player, new WerewolfMinionEntity.WerewolfMinionData(WerewolfForm.SURVIVALIST, 0, 0, false));
        assertTrue(WerewolfMinionRuntime.isSurvivalist(a));
    }
}

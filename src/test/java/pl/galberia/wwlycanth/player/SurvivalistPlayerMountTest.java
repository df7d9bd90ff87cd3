/*
 * Tests saddle-based riding of a player in survivalist werewolf form, using the server player, the
 * client-side localPlayer and the level set up by GameTest. The helper use puts a stack in the
 * main hand and hands it to the player's f_8941_ handler, so each test goes through real click
 * handling. saddledMountAndRider saddles the default player in survivalist form and spawns a
 * second player in a chosen form to act as rider. The tests then cover saddle toggling, who may
 * board, detaching on logout, form change and death, save and load, and the jump boost. undyingOn
 * is read by the listener registered in the death test.
 */
package pl.galberia.wwlycanth.player;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import de.teamlapen.werewolves.entities.player.werewolf.WerewolfPlayer;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.junit.jupiter.api.Test;
import pl.galberia.wwlycanth.GameTest;

class SurvivalistPlayerMountTest extends GameTest {
    /**
     * When true, the LivingDeathEvent listener registered in deathGivesSaddleBack cancels the
     * death, so that test can survive one lethal hit and then die from the next.
     */
    private boolean undyingOn;

    /**
     * The same stack object goes into the hand and to the handler, so callers can check its count
     * afterwards to see whether the saddle was used up.
     */
    private InteractionResult use(ServerPlayer p, ItemStack stack) {
        p.m_21008_(InteractionHand.MAIN_HAND, stack);
        return p.f_8941_.m_6261_(p, level, stack, InteractionHand.MAIN_HAND);
    }

    /**
     * The form is set before the saddle is used because a click in any other form returns PASS and
     * leaves the player unsaddled, as otherFormsPassTheClickOn shows.
     */
    private ServerPlayer saddledMountAndRider(WerewolfForm riderForm) {
        WerewolfPlayer.get(player).setForm(WerewolfForm.SURVIVALIST);
        use(player, new ItemStack(Items.f_42450_));
        // A random UUID keeps this player distinct from the default one, and adding it to the
        // level lets it interact with the mount.
        ServerPlayer rider = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Alex"));
        level.m_7967_(rider);
        WerewolfPlayer.get(rider).setForm(riderForm);
        return rider;
    }

    /**
     * Sums the stack sizes of matching stacks in f_35974_. Two single saddles give 2, the same
     * total as one stack of two.
     */
    private int saddles(Player p) {
        return p.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42450_)).mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    void saddleRightClickPutsOnAndSneakingTakesOff() {
        WerewolfPlayer.get(player).setForm(WerewolfForm.SURVIVALIST);
        ItemStack saddle = new ItemStack(Items.f_42450_);
        // The first click in survivalist form returns CONSUME and leaves the held stack empty.
        assertEquals(InteractionResult.CONSUME, use(player, saddle));
        assertTrue(SurvivalistPlayerMounts.isSaddled(player));
        assertTrue(saddle.m_41619_());
        ItemStack second = new ItemStack(Items.f_42450_);
        // Clicking with a second saddle while already saddled and not sneaking must not take the
        // saddle off.
        use(player, second);
        assertTrue(SurvivalistPlayerMounts.isSaddled(player), "no toggle without sneaking");
        player.m_20260_(true);
        // Only after sneaking is set does the same click remove the saddle. The count of 2 is the
        // second stack, still held, plus the saddle given back.
        assertEquals(InteractionResult.CONSUME, use(player, second));
        assertFalse(SurvivalistPlayerMounts.isSaddled(player));
        assertEquals(2, saddles(player));
    }

    @Test
    void otherFormsPassTheClickOn() {
        // In BEAST form the click returns PASS, nothing is saddled and the stack keeps its one
        // item.
        WerewolfPlayer.get(player).setForm(WerewolfForm.BEAST);
        ItemStack saddle = new ItemStack(Items.f_42450_);
        assertEquals(InteractionResult.PASS, use(player, saddle));
        assertFalse(SurvivalistPlayerMounts.isSaddled(player));
        assertEquals(1, saddle.m_41613_());
    }

    @Test
    void clientSideOnlyReportsTheClick() {
        WerewolfPlayer.get(player).setForm(WerewolfForm.SURVIVALIST);
        ItemStack saddle = new ItemStack(Items.f_42450_);
        localPlayer.m_21008_(InteractionHand.MAIN_HAND, saddle);
        // The event is posted directly for the client-side player. Because post returns true when
        // the event is cancelled, the click is claimed with SUCCESS. No saddle is applied and
        // nothing is used up on this side.
        PlayerInteractEvent.RightClickItem click = new PlayerInteractEvent.RightClickItem(localPlayer, InteractionHand.MAIN_HAND);
        assertTrue(MinecraftForge.EVENT_BUS.post(click));
        assertEquals(InteractionResult.SUCCESS, click.getCancellationResult());
        assertFalse(SurvivalistPlayerMounts.isSaddled(localPlayer));
        assertEquals(1, saddle.m_41613_());
    }

    @Test
    void instabuildKeepsSaddleAndFullInventoryDropsIt() {
        WerewolfPlayer.get(player).setForm(WerewolfForm.SURVIVALIST);
        // With the abilities flag f_35937_ set, saddling leaves the stack at 1 and unsaddling
        // returns nothing, so only the held stack is counted.
        player.m_150110_().f_35937_ = true;
        ItemStack saddle = new ItemStack(Items.f_42450_);
        use(player, saddle);
        assertTrue(SurvivalistPlayerMounts.isSaddled(player));
        assertEquals(1, saddle.m_41613_());
        player.m_20260_(true);
        use(player, saddle);
        assertFalse(SurvivalistPlayerMounts.isSaddled(player));
        assertEquals(1, saddles(player), "instabuild gets nothing back");
        player.m_150110_().f_35937_ = false;
        player.m_20260_(false);
        use(player, saddle);
        // Every slot of f_35974_, including the held one, is filled with another item, so the
        // saddle returned by the next removal has no room.
        player.m_150109_().f_35974_.replaceAll(s -> new ItemStack(Items.f_42383_));
        player.m_20260_(true);
        use(player, new ItemStack(Items.f_42450_));
        assertFalse(SurvivalistPlayerMounts.isSaddled(player));
        // The saddle that did not fit must be dropped, and exactly one saddle ItemEntity must be
        // found in the box around the player.
        assertEquals(1, level.m_6249_(player, player.m_20191_().m_82400_(3), e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(Items.f_42450_)).size());
    }

    @Test
    void emptyHandedHumanRidesSaddledSurvivalist() {
        ServerPlayer rider = saddledMountAndRider(WerewolfForm.HUMAN);
        // An empty-handed HUMAN rider gets CONSUME and ends up on the mount.
        assertEquals(InteractionResult.CONSUME, rider.m_36157_(player, InteractionHand.MAIN_HAND));
        assertSame(player, rider.m_20202_());
        assertNull(player.m_6688_(), "mount keeps control");
        // The expected offset is max(1.05, m_20206_() * 0.72). For a value of 1.8, 1.8 * 0.72 =
        // 1.296 beats the 1.05 floor. The floor wins for any value below about 1.458.
        assertEquals(Math.max(1.05, player.m_20206_() * 0.72), player.m_6048_(), 1e-9);
        // The last packet sent to the mount's connection must list only the rider's id. After the
        // rider leaves, the newest packet must list no passengers. The cast fails if another
        // packet type was sent last.
        ClientboundSetPassengersPacket packet = (ClientboundSetPassengersPacket) player.f_8906_.sent.get(player.f_8906_.sent.size() - 1);
        assertArrayEquals(new int[] {rider.m_19879_()}, packet.getPassengers());
        rider.m_8127_();
        packet = (ClientboundSetPassengersPacket) player.f_8906_.sent.get(player.f_8906_.sent.size() - 1);
        assertEquals(0, packet.getPassengers().length);
    }

    @Test
    void whoMayBoard() {
        ServerPlayer rider = saddledMountAndRider(WerewolfForm.BEAST);
        // A BEAST rider's interaction returns PASS, and the direct boarding call is refused as
        // well.
        assertEquals(InteractionResult.PASS, rider.m_36157_(player, InteractionHand.MAIN_HAND));
        assertFalse(rider.m_20329_(player), "beast refused by canAddPassenger");
        WerewolfPlayer.get(rider).setForm(WerewolfForm.HUMAN);
        // A HUMAN rider holding anything in the off hand does not board.
        rider.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42383_));
        rider.m_36157_(player, InteractionHand.MAIN_HAND);
        assertFalse(rider.m_20159_(), "hands must be empty");
        rider.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        // With both hands empty, interacting through the off hand still returns PASS without
        // boarding.
        assertEquals(InteractionResult.PASS, rider.m_36157_(player, InteractionHand.OFF_HAND));
        assertFalse(rider.m_20159_(), "main hand only");
        // A mount may not ride itself.
        assertFalse(player.m_20329_(player), "no self ride");
        WerewolfPlayer.get(player).setForm(WerewolfForm.HUMAN);
        // A mount that is still saddled but out of survivalist form refuses riders, and accepts
        // them again once back in form.
        assertFalse(rider.m_20329_(player), "saddled mount out of survivalist form");
        WerewolfPlayer.get(player).setForm(WerewolfForm.SURVIVALIST);
        assertTrue(rider.m_20329_(player));
        ServerPlayer third = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Third"));
        level.m_7967_(third);
        // While the first rider is aboard, a third player is refused.
        assertFalse(third.m_20329_(player), "one rider at a time");
    }

    @Test
    void logoutDetachesBothWays() {
        ServerPlayer rider = saddledMountAndRider(WerewolfForm.HUMAN);
        rider.m_36157_(player, InteractionHand.MAIN_HAND);
        // Disconnecting the rider's connection must leave the mount without passengers, while the
        // mount stays in the level under its own id.
        rider.f_8906_.m_7026_(null);
        assertFalse(player.m_20160_());
        assertSame(player, level.m_6815_(player.m_19879_()), "the mount is not unloaded with its rider");
        ServerPlayer other = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Bob"));
        level.m_7967_(other);
        other.m_36157_(player, InteractionHand.MAIN_HAND);
        assertTrue(other.m_20159_());
        // The reverse case: when the mount's connection disconnects, the new rider must be
        // dismounted.
        player.f_8906_.m_7026_(null);
        assertFalse(other.m_20159_());
    }

    @Test
    void tickOutsideSurvivalistEjectsButKeepsSaddle() {
        ServerPlayer rider = saddledMountAndRider(WerewolfForm.HUMAN);
        rider.m_36157_(player, InteractionHand.MAIN_HAND);
        // One tick while still in survivalist form keeps the rider aboard.
        tick(1);
        assertTrue(rider.m_20159_());
        WerewolfPlayer.get(player).setForm(WerewolfForm.HUMAN);
        tick(1);
        // After the mount turns HUMAN, the next tick must eject the rider while the saddle stays
        // on.
        assertFalse(rider.m_20159_());
        assertTrue(SurvivalistPlayerMounts.isSaddled(player));
    }

    @Test
    void deathGivesSaddleBack() {
        saddledMountAndRider(WerewolfForm.HUMAN);
        MinecraftForge.EVENT_BUS.register(new Object() {
            @SubscribeEvent
            void on(LivingDeathEvent e) { e.setCanceled(undyingOn); }
        });
        undyingOn = true;
        // With cancellation on, the 1000-damage hit does not kill and the saddle stays.
        player.m_6469_(level.m_269111_().m_269264_(), 1000.0F);
        undyingOn = false;
        assertTrue(SurvivalistPlayerMounts.isSaddled(player), "a cancelled death keeps the saddle");
        player.m_21153_(20.0F);
        // After m_21153_(20) and with cancellation off, the same hit must unsaddle the player and
        // put exactly one saddle in the inventory.
        player.m_6469_(level.m_269111_().m_269264_(), 1000.0F);
        assertFalse(SurvivalistPlayerMounts.isSaddled(player));
        assertEquals(1, saddles(player));
    }

    @Test
    void saddleIsSynchedDataAndSurvivesSaveAndLoad() {
        assertFalse(SurvivalistPlayerMounts.isSaddled(localPlayer));
        saddledMountAndRider(WerewolfForm.HUMAN);
        // The saddled mount is written to a CompoundTag and read into a fresh player, which must
        // come out saddled.
        CompoundTag tag = player.m_20240_(new CompoundTag());
        ServerPlayer loaded = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Steve"));
        loaded.m_20258_(tag);
        assertTrue(SurvivalistPlayerMounts.isSaddled(loaded));
    }

    @Test
    void survivalistJumpGainsUpwardSpeed() {
        WerewolfPlayer.get(player).setForm(WerewolfForm.SURVIVALIST);
        player.m_6853_(true);
        player.m_6862_(true);
        tick(1);
        // With both flags set, one tick must give a survivalist an upward value of 0.42 + 0.1631 =
        // 0.5831.
        assertEquals(0.42 + 0.1631, player.m_20186_(), 1e-6);
        ServerPlayer human = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Alex"));
        level.m_7967_(human);
        WerewolfPlayer.get(human).setForm(WerewolfForm.HUMAN);
        human.m_6853_(true);
        human.m_6862_(true);
        tick(1);
        // A HUMAN set up the same way gets exactly 0.42, so 0.1631 is the amount survivalist form
        // adds.
        assertEquals(0.42, human.m_20186_(), 1e-6);
    }
}

/*
 * Exercises the server-side basic-attack path for each werewolf form by driving the player's Epic
 * Fight patch directly. Each test sets a form through WerewolfPlayer and advances the shared clock
 * with tick. It then reads which animation the animator recorded, the stamina left, the combo
 * counter, and how many received messages carry a given key. The helpers fetch the patch afresh on
 * every call, so they follow whatever patch the player holds after a form change. Later tests
 * cover refused weapons and item use, weapon-slot skills, attacks while riding, and locomotion
 * play speed on the client patch and on a survivalist NPC.
 */
package pl.galberia.wwlycanth.combat;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;

import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import de.teamlapen.werewolves.entities.player.werewolf.WerewolfPlayer;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

import pl.galberia.wwlycanth.GameTest;
import pl.galberia.wwlycanth.npc.SurvivalistWerewolfNpcPatch;
import de.teamlapen.werewolves.core.ModEntities;

import reascer.wom.gameasset.animations.entitys.AnimsLupus;
import reascer.wom.gameasset.animations.entitys.AnimsLycanth;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.MovementAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.server.SPAnimatorControl;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataKeys;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponCapability;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;
import reascer.wom.gameasset.animations.weapons.AnimsEnderblaster;

class CombatTest extends GameTest {
    /**
     * Translation keys matched by substring against the player's received messages, to count how
     * often each refusal was shown.
     */
    static final String BLOCKED = "message.wwlycanth.beast_weapon_blocked", STAMINA = "message.wwlycanth.beast_not_enough_stamina";

    ServerPlayerPatch patch() {
        return EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
    }

    /**
     * The 130-tick wait lets the form change finish before any attack; the form tests wait 51 to
     * 53 ticks for the rig to switch.
     */
    void become(WerewolfForm form) {
        WerewolfPlayer.get(player).setForm(form);
        tick(130);
    }

    /** A basic attack request reaching the server; the animation it played, or null. */
    Object attack() {
        // The list size taken before the request is the index of any entry the request appends, so
        // earlier plays are ignored and a refused request yields null.
        var played = patch().getAnimator().played;
        int n = played.size();
        patch().getSkill(SkillSlots.BASIC_ATTACK).requestExecute(patch(), null);
        return played.size() > n ? played.get(n) : null;
    }

    /**
     * Reads the basic-attack combo counter, which picks the next hit of a combo and is expected to
     * fall back to 0 when an attack is refused for stamina.
     */
    int counter() { return patch().getSkill(SkillSlots.BASIC_ATTACK).getDataManager().getDataValue(SkillDataKeys.COMBO_COUNTER.get()); }

    long said(String key) { return player.messages.stream().filter(m -> m.toString().contains(key)).count(); }

    /**
     * Builds the animation's damage source for a fresh phase and applies it to a base of 7.0, so
     * the result shows what the current form adds; for example, a beast right claw turns 7.0 into
     * 15.0.
     */
    float damage(AssetAccessor<? extends AttackAnimation> a) {
        return a.get().getEpicFightDamageSource(patch(), player, new AttackAnimation.Phase()).calculateDamage(7.0F);
    }

    float speed(AssetAccessor<? extends AttackAnimation> a) { return a.get().getPlaySpeed(patch(), a.get()); }

    @Test
    void beastClawCombo() {
        become(WerewolfForm.BEAST);
        // A fresh beast opens with the left claw, which leaves 13 stamina.
        assertSame(AnimsLycanth.LYCANTH_LEFT_CLAW, attack());
        assertEquals(13.0F, patch().getStamina());
        // The left claw locks attacks for 16 ticks: a request after 15 ticks is refused with the
        // counter still at 1, and one tick more lets the right claw through, lowering stamina from
        // 13 to 11.
        tick(15);
        assertNull(attack());
        assertEquals(1, counter());
        tick(1);
        assertSame(AnimsLycanth.LYCANTH_RIGHT_CLAW, attack());
        assertEquals(11.0F, patch().getStamina());
        // The right claw's lock is 17 ticks: the request is refused at 16 and accepted at 17.
        tick(16);
        assertNull(attack());
        tick(1);
        // With m_6858_ set, the third hit becomes LYCANTH_GUTS_REAPER. It costs 6 stamina, from 11
        // to 5, and locks attacks for 30 ticks.
        player.m_6858_(true);
        assertSame(AnimsLycanth.LYCANTH_GUTS_REAPER, attack());
        assertEquals(5.0F, patch().getStamina());
        player.m_6858_(false);
        tick(29);
        assertNull(attack());
        tick(1);
        // With m_6853_ cleared, the next hit is the right claw again. It now costs 3, from 5 to 2,
        // one more than the earlier right claw.
        player.m_6853_(false);
        assertSame(AnimsLycanth.LYCANTH_RIGHT_CLAW, attack());
        assertEquals(2.0F, patch().getStamina());
        tick(16);
        assertNull(attack());
        tick(1);
        player.m_6853_(true);
        // At 1 stamina the request is refused, the combo counter drops to 0, and exactly one
        // stamina message is sent.
        patch().setStamina(1.0F);
        assertNull(attack());
        assertEquals(0, counter());
        assertEquals(1, said(STAMINA));
        // With this attribute's base raised to 2.0, the beast's left claw and reaper still report
        // a play speed of 1.0. The damage helper gives 15.0 for the right claw and 18.0 for the
        // reaper from the 7.0 base.
        player.m_21051_(Attributes.f_22283_).m_22100_(2.0);
        assertEquals(1.0F, speed(AnimsLycanth.LYCANTH_LEFT_CLAW));
        assertEquals(1.0F, speed(AnimsLycanth.LYCANTH_GUTS_REAPER));
        assertEquals(15.0F, damage(AnimsLycanth.LYCANTH_RIGHT_CLAW));
        assertEquals(18.0F, damage(AnimsLycanth.LYCANTH_GUTS_REAPER));
    }

    @Test
    void creativeBeastPaysNoStaminaButWaitsOutTheLock() {
        become(WerewolfForm.BEAST);
        // With f_35937_ set, an attack goes through at 0 stamina, but a request one tick later is
        // still refused by the attack lock.
        player.m_150110_().f_35937_ = true;
        patch().setStamina(0.0F);
        assertSame(AnimsLycanth.LYCANTH_LEFT_CLAW, attack());
        tick(1);
        assertNull(attack());
        player.m_150110_().f_35937_ = false;
    }

    @Test
    void survivalistBitesAndUnarmedHumanUsesGauntletCombo() {
        become(WerewolfForm.SURVIVALIST);
        // A survivalist with m_6858_ set bites, leaving 12 stamina. The bite locks attacks for 10
        // ticks: refused at 9, accepted at 10.
        player.m_6858_(true);
        assertSame(AnimsLupus.LUPUS_REX_STRONG_BITE, attack());
        assertEquals(12.0F, patch().getStamina());
        tick(9);
        assertNull(attack());
        tick(1);
        // At 2 stamina with m_6858_ cleared, the next survivalist attack is refused, the counter
        // returns to 0, and one stamina message is sent.
        patch().setStamina(2.0F);
        player.m_6858_(false);
        assertNull(attack());
        assertEquals(0, counter());
        assertEquals(1, said(STAMINA));
        // Under the same attribute base of 2.0, the bite keeps a speed of 1.0. The lycanth left
        // claw reports 0.5, and its damage stays at the 7.0 base in this form.
        player.m_21051_(Attributes.f_22283_).m_22100_(2.0);
        assertEquals(1.0F, speed(AnimsLupus.LUPUS_REX_STRONG_BITE));
        assertEquals(0.5F, speed(AnimsLycanth.LYCANTH_LEFT_CLAW));
        assertEquals(7.0F, damage(AnimsLycanth.LYCANTH_LEFT_CLAW));

        // In human form with 15 stamina and an empty main hand, three attacks cycle through
        // FIST_AUTO2, FIST_AUTO1 and ENDERBLASTER_TWOHAND_AUTO_2 without spending stamina.
        become(WerewolfForm.HUMAN);
        patch().setStamina(15.0F);
        assertSame(Animations.FIST_AUTO2, attack());
        tick(1);
        assertSame(Animations.FIST_AUTO1, attack());
        tick(1);
        assertSame(AnimsEnderblaster.ENDERBLASTER_TWOHAND_AUTO_2, attack());
        assertEquals(15.0F, patch().getStamina());
        tick(1);
        // Holding f_42450_ in the main hand, the next attack plays FIST_AUTO1.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42450_));
        assertSame(Animations.FIST_AUTO1, attack());
    }

    @Test
    void blockedWeaponIsRefusedInCombatForm() {
        // A second player added to the level is the target whose health shows whether a hit
        // landed.
        ServerPlayer other = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Alex"));
        level.m_7967_(other);
        become(WerewolfForm.BEAST);
        // In beast form with f_42383_ in the main hand, all of these fail: the direct hit, the
        // attack request, m_36157_ and the block-use call. Yet BLOCKED is sent only once in total,
        // so repeats close together share one message.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
        float health = other.m_21223_();
        player.m_5706_(other);
        assertEquals(health, other.m_21223_());
        assertNull(attack());
        assertEquals(InteractionResult.FAIL, player.m_36157_(other, InteractionHand.MAIN_HAND));
        assertEquals(InteractionResult.FAIL, player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.f_82478_, BlockPos.f_121853_)));
        assertEquals(1, said(BLOCKED));
        localPlayer.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
        // The client-side MultiPlayerGameMode also returns FAIL for the same attack from the local
        // player.
        assertEquals(InteractionResult.FAIL, new MultiPlayerGameMode().m_105230_(localPlayer, other, new EntityHitResult(other), InteractionHand.MAIN_HAND));
        // The message repeats only after 20 ticks: a hit 19 ticks later adds nothing, and one
        // after the 20th tick adds the second message.
        tick(19);
        player.m_5706_(other);
        assertEquals(1, said(BLOCKED));
        tick(1);
        player.m_5706_(other);
        assertEquals(2, said(BLOCKED));

        // Four items, including an Epic Fight dagger looked up by registry name, must each be
        // refused for use with FAIL. After m_6672_, m_6117_ must stay false.
        Item dagger = ForgeRegistries.ITEMS.getValue(new ResourceLocation("epicfight", "iron_dagger"));
        for (Item item : new Item[] {Items.f_42411_, Items.f_42713_, Items.f_42740_, dagger}) {
            ItemStack stack = new ItemStack(item);
            player.m_21008_(InteractionHand.MAIN_HAND, stack);
            assertEquals(InteractionResult.FAIL, player.f_8941_.m_6261_(player, level, stack, InteractionHand.MAIN_HAND), item.toString());
            player.m_6672_(InteractionHand.MAIN_HAND);
            assertFalse(player.m_6117_());
        }
        // An item in the off hand alone blocks attacks: with the main hand empty and f_42740_ in
        // the off hand, attacks are refused and the target takes no damage even 40 ticks later.
        // Swapping the off hand to f_42450_ lets the left claw play.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42740_));
        tick(40);
        assertNull(attack());
        player.m_5706_(other);
        assertEquals(health, other.m_21223_());
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42450_));
        assertSame(AnimsLycanth.LYCANTH_LEFT_CLAW, attack());
    }

    @Test
    void useBegunBeforeTransformIsStoppedAndHumanKeepsWeapons() {
        ServerPlayer other = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Alex"));
        level.m_7967_(other);
        become(WerewolfForm.HUMAN);
        // In human form the same f_42383_ does damage, so the block applies only to transformed
        // forms.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
        float health = other.m_21223_();
        player.m_5706_(other);
        assertTrue(other.m_21223_() < health);
        ItemStack bow = new ItemStack(Items.f_42411_);
        player.m_21008_(InteractionHand.MAIN_HAND, bow);
        // The bow's use starts while the player is still human. Switching to survivalist stops it
        // within one tick and sends BLOCKED once.
        player.f_8941_.m_6261_(player, level, bow, InteractionHand.MAIN_HAND);
        assertTrue(player.m_6117_());
        WerewolfPlayer.get(player).setForm(WerewolfForm.SURVIVALIST);
        tick(1);
        assertFalse(player.m_6117_());
        assertEquals(1, said(BLOCKED));
    }

    @Test
    void combatFormRefusesWeaponSkills() {
        // A one-element array lets the anonymous skill count its executeOnServer calls, since
        // captured locals must be effectively final.
        int[] ran = {0};
        Skill skill = new Skill(Skill.Resource.NONE, 0.0F) {
            @Override
            public void executeOnServer(SkillContainer container, FriendlyByteBuf args) { ran[0]++; }
        };
        become(WerewolfForm.BEAST);
        // In beast form the weapon innate and weapon passive slots refuse the stub skill outright.
        assertFalse(new SkillContainer(patch(), SkillSlots.WEAPON_INNATE, skill).requestExecute(patch(), null));
        assertFalse(new SkillContainer(patch(), SkillSlots.WEAPON_PASSIVE, skill).requestExecute(patch(), null));
        // The guard slot accepts the skill bare-handed and refuses it only once a weapon is held;
        // that refusal sends BLOCKED.
        SkillContainer guard = new SkillContainer(patch(), SkillSlots.GUARD, skill);
        assertTrue(guard.requestExecute(patch(), null));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
        assertFalse(guard.requestExecute(patch(), null));
        assertEquals(1, said(BLOCKED));
        become(WerewolfForm.HUMAN);
        // Human form lets the innate slot run, so ran reaches 2: the earlier guard request plus
        // this one.
        assertTrue(new SkillContainer(patch(), SkillSlots.WEAPON_INNATE, skill).requestExecute(patch(), null));
        assertEquals(2, ran[0]);
    }

    @Test
    void bipedRiderAttacksWithMountMotions() {
        // The mount is another ServerPlayer in survivalist form. It uses f_42450_ on itself, then
        // the player's m_36157_ on it places the player on it, which m_20202_ confirms.
        ServerPlayer mount = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Mount"));
        WerewolfPlayer.get(mount).setForm(WerewolfForm.SURVIVALIST);
        level.m_7967_(mount);
        ItemStack saddle = new ItemStack(Items.f_42450_);
        mount.m_21008_(InteractionHand.MAIN_HAND, saddle);
        mount.f_8941_.m_6261_(mount, level, saddle, InteractionHand.MAIN_HAND);
        player.m_36157_(mount, InteractionHand.MAIN_HAND);
        assertSame(mount, player.m_20202_());
        Item lance = new Item(new Item.Properties());
        // The test item gets its own WeaponCapability, with FIST_AUTO3 in the first list and
        // FIST_DASH and FIST_AIR_SLASH in the second. Attacks while riding are expected to come
        // from the second list.
        EpicFightCapabilities.registerItemCapability(lance, new WeaponCapability(CapabilityItem.WeaponCategories.SPEAR,
                List.of(Animations.FIST_AUTO3), List.of(Animations.FIST_DASH, Animations.FIST_AIR_SLASH), Map.of()));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(lance));
        int[] events = {0};
        // events counts every BASIC_ATTACK_EVENT fired for this player's attack requests.
        patch().getEventListener().addEventListener(PlayerEventListener.EventType.BASIC_ATTACK_EVENT, e -> events[0]++);
        assertSame(Animations.FIST_DASH, attack());
        // The last packet sent must be an SPAnimatorControl for the player, flagged withSelf,
        // carrying FIST_DASH.
        var sent = EpicFightNetworkManager.SENT.get(EpicFightNetworkManager.SENT.size() - 1);
        assertTrue(sent.withSelf() && sent.entity() == player && ((SPAnimatorControl) sent.packet()).getAnimation() == Animations.FIST_DASH);
        tick(1);
        // Attacks while riding cycle through the second list and wrap around: dash, air slash,
        // dash. This leaves the counter at 1.
        assertSame(Animations.FIST_AIR_SLASH, attack());
        tick(1);
        assertSame(Animations.FIST_DASH, attack());
        assertEquals(3, events[0]);
        tick(1);
        // Once a listener cancels the event, the request plays nothing and the counter stays at 1.
        // The counting listener still runs, so events reaches 4.
        patch().getEventListener().addEventListener(PlayerEventListener.EventType.BASIC_ATTACK_EVENT, e -> e.setCanceled(true));
        assertNull(attack());
        assertEquals(1, counter());
        // After switching to beast without waiting, the request is refused before the event fires,
        // since events stays at 4.
        WerewolfPlayer.get(player).setForm(WerewolfForm.BEAST);
        assertNull(attack());
        assertEquals(4, events[0]);
    }

    @Test
    void lupusRexLocomotionPlaysTwiceAsFast() {
        WerewolfPlayer.get(player).setForm(WerewolfForm.SURVIVALIST);
        tick(130);
        // Play speed depends on the current motion. LUPUS_REX_WALK reports 1.0 until three ticks
        // of movement put the client animator in WALK, then 2.0, while the run and lycanth walk
        // stay at 1.0.
        LocalPlayerPatch client = EpicFightCapabilities.getEntityPatch(localPlayer, LocalPlayerPatch.class);
        MovementAnimation walk = AnimsLupus.LUPUS_REX_WALK.get(), run = AnimsLupus.LUPUS_REX_RUN.get();
        assertEquals(1.0F, walk.getPlaySpeed(client, walk));
        for (int i = 0; i < 3; i++) {
            localPlayer.m_20334_(0.2, 0.0, 0.0);
            localPlayer.m_6853_(true);
            tick(1);
        }
        assertEquals(LivingMotions.WALK, client.getClientAnimator().currentMotion());
        assertEquals(2.0F, walk.getPlaySpeed(client, walk));
        assertEquals(1.0F, run.getPlaySpeed(client, run));
        MovementAnimation lycanthWalk = AnimsLycanth.LYCANTH_WALK.get();
        assertEquals(1.0F, lycanthWalk.getPlaySpeed(client, lycanthWalk));

        // For a survivalist NPC chasing the player, CHASE doubles the run animation instead, and
        // the walk stays at 1.0.
        var npc = ModEntities.WEREWOLF_SURVIVALIST.get().m_20615_(level);
        level.m_7967_(npc);
        var npcPatch = EpicFightCapabilities.getEntityPatch(npc, SurvivalistWerewolfNpcPatch.class);
        npc.m_6710_(player);
        npc.m_20334_(0.2, 0.0, 0.0);
        tick(1);
        assertEquals(LivingMotions.CHASE, npcPatch.currentLivingMotion);
        assertEquals(2.0F, run.getPlaySpeed(npcPatch, run));
        assertEquals(1.0F, walk.getPlaySpeed(npcPatch, walk));
    }
}

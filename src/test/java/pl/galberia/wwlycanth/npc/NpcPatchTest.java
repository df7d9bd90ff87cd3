/*
 * Covers the Epic Fight patches on the mod's werewolf NPCs and minions. It checks the AI goals
 * they end up with, their combat behaviour series and living animations, model scale, the targets
 * they treat as invulnerable, and how the human werewolf NPC is drawn. Entities are spawned
 * through join or minion, which add them to the shared test level, with client copies made where
 * rendering or client animation matters. Static animation fields and a pressed key mapping are
 * changed along the way and are restored in a finally block and after each test.
 */
package pl.galberia.wwlycanth.npc;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import de.teamlapen.lib.HelperLib;
import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import de.teamlapen.werewolves.client.render.HumanWerewolfRenderer;
import de.teamlapen.werewolves.core.ModEntities;
import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;
import de.teamlapen.werewolves.entities.werewolf.HumanWerewolfEntity;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.scores.PlayerTeam;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import pl.galberia.wwlycanth.GameTest;
import pl.galberia.wwlycanth.animation.WerewolfMinionAnimations;
import pl.galberia.wwlycanth.client.BeastTextures;
import reascer.wom.gameasset.WOMArmatures;
import reascer.wom.gameasset.animations.entitys.AnimsLupus;
import reascer.wom.gameasset.animations.entitys.AnimsLycanth;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.entity.ai.goal.AnimatedAttackGoal;
import yesman.epicfight.world.entity.ai.goal.CombatBehaviors;
import yesman.epicfight.world.entity.ai.goal.TargetChasingGoal;

class NpcPatchTest extends GameTest {
    /**
     * The three NPC types that receive animated attacks; the order of this list matches the
     * expected goal lists below.
     */
    List<Supplier<? extends EntityType<? extends PathfinderMob>>> types = List.of(ModEntities.WEREWOLF_BEAST, ModEntities.ALPHA_WEREWOLF, ModEntities.WEREWOLF_SURVIVALIST);

    @AfterEach
    void keys() { Minecraft.m_91087_().f_91066_.f_92089_.m_7249_(false); }

    <E extends PathfinderMob> E join(EntityType<E> type) {
        E e = type.m_20615_(level);
        level.m_7967_(e);
        return e;
    }

    static MobPatch<?> patch(PathfinderMob e) { return EpicFightCapabilities.getEntityPatch(e, MobPatch.class); }

    /** "priority:GoalClass" for each goal the entity's goal selector holds. */
    static List<String> goals(PathfinderMob e) {
        // For example, an AnimatedAttackGoal at priority 0 is listed as "0:AnimatedAttackGoal".
        return e.f_21345_.m_148105_().stream().map(w -> w.m_26012_() + ":" + w.m_26015_().getClass().getSimpleName()).toList();
    }

    @Test
    void beastAlphaSurvivalistGetAnimatedGoalsThenPlainMeleeWithoutWomAttacks() {
        // Each type gets an AnimatedAttackGoal at 0 and a TargetChasingGoal at the priority its
        // plain melee goal uses, which is 4 for the alpha and 2 for the others.
        List<List<String>> animated = types.stream().map(t -> goals(join(t.get()))).toList();
        assertEquals(List.of(List.of("0:AnimatedAttackGoal", "2:TargetChasingGoal"), List.of("0:AnimatedAttackGoal", "4:TargetChasingGoal"),
                List.of("0:AnimatedAttackGoal", "2:TargetChasingGoal")), animated);
        var reaper = AnimsLycanth.LYCANTH_GUTS_REAPER;
        var bite = AnimsLupus.LUPUS_REX_STRONG_BITE;
        // Clearing these two static animation fields makes every type fall back to a plain
        // MeleeAttackGoal, and the minion gets one at priority 1.
        AnimsLycanth.LYCANTH_GUTS_REAPER = null;
        AnimsLupus.LUPUS_REX_STRONG_BITE = null;
        try {
            assertEquals(List.of(List.of("2:MeleeAttackGoal"), List.of("4:MeleeAttackGoal"), List.of("2:MeleeAttackGoal")),
                    types.stream().map(t -> goals(join(t.get()))).toList());
            assertEquals(List.of("1:MeleeAttackGoal"), goals(join(ModEntities.WEREWOLF_MINION.get())));
        } finally {
            AnimsLycanth.LYCANTH_GUTS_REAPER = reaper;
            AnimsLupus.LUPUS_REX_STRONG_BITE = bite;
        }
    }

    @Test
    void combatBehavioursLivingAnimationsAndScale() {
        PathfinderMob beast = join(ModEntities.WEREWOLF_BEAST.get()), alpha = join(ModEntities.ALPHA_WEREWOLF.get()),
                surv = join(ModEntities.WEREWOLF_SURVIVALIST.get());
        // The beast's first goal is the AnimatedAttackGoal, whose behaviour series are weighted
        // 100 and 38. The first holds the left and right claws; the second has a cooldown of 45,
        // cannot be interrupted, and needs a distance of at least 1.6.
        var series = ((AnimatedAttackGoal<?>) beast.f_21345_.m_148105_().iterator().next().m_26015_()).getCombatBehaviors().getBehaviorSeriesList();
        assertEquals(List.of(100F, 38F), series.stream().map(CombatBehaviors.BehaviorSeries::weight).toList());
        assertEquals(List.of(AnimsLycanth.LYCANTH_LEFT_CLAW, AnimsLycanth.LYCANTH_RIGHT_CLAW), series.get(0).behaviors().stream().map(CombatBehaviors.Behavior::animation).toList());
        assertEquals(45, series.get(1).cooldown());
        assertFalse(series.get(1).canBeInterrupted());
        assertEquals(1.6, series.get(1).behaviors().get(0).minDistance());
        // The alpha's second goal is the chaser. Its attack radius of 2.25 is stored squared,
        // 5.0625.
        TargetChasingGoal chase = (TargetChasingGoal) alpha.f_21345_.m_148105_().stream().skip(1).findFirst().get().m_26015_();
        assertEquals(2.25 * 2.25, chase.getAttackRadiusSqr(), 1e-9);
        assertSame(AnimsLycanth.LYCANTH_WALK, patch(alpha).getAnimator().getLivingMotion(LivingMotions.JUMP));
        assertSame(AnimsLycanth.LYCANTH_DEATH, patch(beast).getAnimator().getLivingMotion(LivingMotions.DEATH));
        assertSame(AnimsLupus.LUPUS_REX_SNEAK_WALK, patch(surv).getAnimator().getLivingMotion(LivingMotions.CLIMB));
        // Vertical scale m[1][1] differs by type: 1.4 for the beast, 1.61 for the alpha and 1.012
        // for the survivalist, written as the exact float values the matrix holds.
        assertEquals(List.of(1.4F, 1.6099999F, 1.0120001F), List.of(beast, alpha, surv).stream().map(e -> patch(e).getModelMatrix(1F).m[1][1]).toList());
    }

    @Test
    void npcsSpareDownedRidersAndFriendlyTeammates() {
        for (var t : types) {
            PathfinderMob npc = join(t.get());
            MobPatch<?> p = patch(npc);
            ServerPlayer other = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Alex"));
            level.m_7967_(other);
            assertFalse(p.isTargetInvulnerable(other), t.get().toString());
            // Sharing a team alone does not protect the target. Only after m_83355_(false) on that
            // team does the NPC treat its teammate as invulnerable, and the value is set back to
            // true before the next checks.
            PlayerTeam team = level.m_6188_().m_83492_("pack");
            level.m_6188_().m_6546_(npc.m_6302_(), team);
            level.m_6188_().m_6546_(other.m_6302_(), team);
            assertFalse(p.isTargetInvulnerable(other));
            team.m_83355_(false);
            assertTrue(p.isTargetInvulnerable(other));
            team.m_83355_(true);
            // A player riding the NPC is treated as invulnerable, and so is a removed player.
            player.m_7998_(npc, true);
            assertTrue(p.isTargetInvulnerable(player));
            player.m_8127_();
            other.m_146870_();
            assertTrue(p.isTargetInvulnerable(other));
        }
    }

    @Test
    void humanWerewolfNpcIsDrawnWithThePartialLayer() {
        HumanWerewolfEntity server = ModEntities.HUMAN_WEREWOLF.get().m_20615_(level);
        HumanWerewolfEntity human = addWithClientCopy(server, ModEntities.HUMAN_WEREWOLF.get().m_20615_(clientLevel));
        HumanWerewolfNpcPatch p = EpicFightCapabilities.getEntityPatch(human, HumanWerewolfNpcPatch.class);
        // The client copy keeps the biped rig and BIPED_RUN for RUN. The server copy, chasing the
        // player, reports CHASE and plays the same BIPED_RUN for it.
        assertEquals("biped", p.getArmature().toString());
        assertSame(Animations.BIPED_RUN, p.getAnimator().getLivingMotion(LivingMotions.RUN));
        HumanWerewolfNpcPatch chaser = EpicFightCapabilities.getEntityPatch(server, HumanWerewolfNpcPatch.class);
        server.m_6710_(player);
        server.m_20334_(0.2, 0, 0);
        tick(1);
        assertEquals(LivingMotions.CHASE, chaser.currentLivingMotion);
        assertSame(Animations.BIPED_RUN, chaser.getAnimator().getLivingMotion(chaser.currentLivingMotion));
        // With skin type 4, the renderer draws the human werewolf texture and then the beast body
        // texture for the same skin number, both at the light 9 passed in.
        human.setSkinType(4);
        var buf = new MultiBufferSource.BufferSource();
        new HumanWerewolfRenderer(new EntityRendererProvider.Context()).m_7392_(human, 0F, 1F, new PoseStack(), buf, 9);
        assertEquals(List.of("entity_cutout_no_cull[werewolves:textures/entity/human_werewolf/4.png]@9",
                "entity_cutout_no_cull[" + BeastTextures.body(4) + "]@9"), buf.draws.stream().map(Object::toString).toList());
    }

    /**
     * Spawns a minion, claims it for the test player with the given form, and syncs it, so
     * ownership and form are in place before any assertion.
     */
    WerewolfMinionEntity minion(WerewolfForm form) {
        WerewolfMinionEntity m = ModEntities.WEREWOLF_MINION.get().m_20615_(level);
        level.m_7967_(m);
        m.claimMinionSlot(player, new WerewolfMinionEntity.WerewolfMinionData(form, 0, 0, false));
        HelperLib.sync(m);
        return m;
    }

    @Test
    void minionRigLivingAnimationsAndScaleFollowTheSaddle() {
        WerewolfMinionEntity m = minion(WerewolfForm.BEAST);
        WerewolfMinionNpcPatch p = EpicFightCapabilities.getEntityPatch(m, WerewolfMinionNpcPatch.class);
        // A minion's goals sit at priorities 1 and 3, and its beast scale is 1.071.
        assertEquals(List.of("1:AnimatedAttackGoal", "3:TargetChasingGoal"), goals(m));
        assertEquals(1.071F, p.getModelMatrix(1F).m[0][0]);
        // Interacting with f_42450_ in hand gives the beast minion its own lupus_rex armature
        // instance. That rig uses the Tool_R joint for the main hand, the survivalist mount walk,
        // LUPUS_REX_SIT for MOUNT, and scale 1.012.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42450_));
        player.m_36157_(m, InteractionHand.MAIN_HAND);
        tick(1);
        assertEquals("lupus_rex", p.getArmature().toString());
        assertNotSame(WOMArmatures.LUPUS_REX.get(), p.getArmature());
        assertSame(p.getArmature().searchJointByName("Tool_R"), p.getParentJointOfHand(InteractionHand.MAIN_HAND));
        assertSame(WerewolfMinionAnimations.SURVIVALIST_MOUNT_WALK, p.getAnimator().getLivingMotion(LivingMotions.WALK));
        assertSame(AnimsLupus.LUPUS_REX_SIT, p.getAnimator().getLivingMotion(LivingMotions.MOUNT));
        assertEquals(1.0120001F, p.getModelMatrix(1F).m[0][0]);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42450_));
        // Repeating the interaction with m_20260_ set switches the minion to the lycanth rig and
        // LYCANTH_WALK; the flag is cleared right after so that it affects only that call.
        player.m_20260_(true);
        player.m_36157_(m, InteractionHand.MAIN_HAND);
        player.m_20260_(false);
        tick(1);
        assertEquals("lycanth", p.getArmature().toString());
        assertSame(AnimsLycanth.LYCANTH_WALK, p.getAnimator().getLivingMotion(LivingMotions.WALK));
    }

    @Test
    void minionAttacksByFormAndNoTargetWhileRidden() {
        WerewolfMinionEntity m = minion(WerewolfForm.SURVIVALIST);
        WerewolfMinionNpcPatch p = EpicFightCapabilities.getEntityPatch(m, WerewolfMinionNpcPatch.class);
        ServerPlayer other = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Alex"));
        level.m_7967_(other);
        WerewolfMinionEntity sibling = minion(WerewolfForm.BEAST);
        // The owner and another minion of the same owner are spared; an unrelated player is not.
        assertTrue(p.isTargetInvulnerable(player));
        assertTrue(p.isTargetInvulnerable(sibling));
        assertFalse(p.isTargetInvulnerable(other));
        var series = ((AnimatedAttackGoal<WerewolfMinionNpcPatch>) m.f_21345_.m_148105_().iterator().next().m_26015_()).getCombatBehaviors().getBehaviorSeriesList();
        Map<Object, Boolean> allowed = new java.util.HashMap<>();
        // Maps each behaviour's animation to whether all of its custom conditions pass for this
        // patch; an animation found in several behaviours keeps the last result read.
        Runnable read = () -> series.forEach(s -> s.behaviors().forEach(b -> allowed.put(b.animation(), b.custom().stream().allMatch(c -> c.test(p)))));
        read.run();
        // A survivalist minion may use only the strong bite; every lycanth attack fails its
        // conditions.
        assertEquals(Map.of(AnimsLycanth.LYCANTH_LEFT_CLAW, false, AnimsLycanth.LYCANTH_RIGHT_CLAW, false, AnimsLycanth.LYCANTH_GUTS_REAPER, false,
                AnimsLupus.LUPUS_REX_STRONG_BITE, true), allowed);
        m.m_6710_(other);
        assertSame(other, p.getTarget());
        // Once the owner mounts it, the minion drops its target and every behaviour condition
        // fails.
        assertTrue(player.m_20329_(m));
        assertNull(p.getTarget());
        read.run();
        assertFalse(allowed.containsValue(true));
    }

    @Test
    void jumpVisualHoldsTheMotionUntilLandingOrFortyTicks() {
        WerewolfMinionEntity m = minion(WerewolfForm.SURVIVALIST);
        WerewolfMinionNpcPatch p = EpicFightCapabilities.getEntityPatch(m, WerewolfMinionNpcPatch.class);
        WerewolfMinionEntity c = ModEntities.WEREWOLF_MINION.get().m_20615_(clientLevel);
        // The client copy takes the server minion's id and UUID before it is added to the client
        // level.
        c.m_20234_(m.m_19879_());
        c.m_20084_(m.m_20148_());
        clientLevel.m_7967_(c);
        HelperLib.sync(m);
        assertTrue(player.m_20329_(m));
        localPlayer.m_7998_(c, true);
        // Two runs, with 5 and then 60 ticks in the air. Each waits 20 ticks, presses the f_92089_
        // mapping for 2 ticks, forces JUMP, and lifts the minion by 2, counting each tick it stays
        // in JUMP. After moving down 3 and one more tick, the motion must be IDLE. JUMP lasts
        // until landing, so the count is 5 in the short run and is capped at 40 in the long one.
        for (int air : new int[]{5, 60}) {
            tick(20);
            Minecraft.m_91087_().f_91066_.f_92089_.m_7249_(true);
            tick(2);
            Minecraft.m_91087_().f_91066_.f_92089_.m_7249_(false);
            int held = 0;
            p.currentLivingMotion = LivingMotions.JUMP;
            m.m_6478_(MoverType.SELF, new Vec3(0, 2, 0));
            for (int i = 0; i < air; i++) {
                tick(1);
                if (p.currentLivingMotion == LivingMotions.JUMP) held++;
            }
            m.m_6478_(MoverType.SELF, new Vec3(0, -3, 0));
            tick(1);
            assertEquals(air == 5 ? 5 : 40, held);
            assertSame(LivingMotions.IDLE, p.currentLivingMotion);
        }
    }
}

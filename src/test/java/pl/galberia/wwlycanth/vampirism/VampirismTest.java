/*
 * Tests how Vampirism mobs get gear and combat behaviour through Epic Fight mob patches in a
 * running game. It covers gear chosen by entity level and gated by a version number in persistent
 * data, dodge and guard skills, attack timing and signature moves, and the installing and locking
 * of bundled patches and renderers. Before each test, reload applies the reload listener to an
 * empty map. Tests then spawn mobs by vampirism id and tick the world. seed makes random choices
 * repeatable, and the string constants are the persistent-data keys the tests read back.
 */
package pl.galberia.wwlycanth.vampirism;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import de.teamlapen.vampirism.entity.vampire.VampireBaronEntity;
import de.teamlapen.vampirism.inventory.MinionContainer;
import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import pl.galberia.wwlycanth.GameTest;
import reascer.wom.gameasset.WOMArmatures;
import reascer.wom.gameasset.animations.weapons.AnimsAgony;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.data.reloader.MobPatchReloadListener;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.network.server.SPDatapackSync;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.capabilities.provider.EntityPatchProvider;

class VampirismTest extends GameTest {
    /**
     * VER holds the gear version, which is 4 once set up. DODGE and GUARD hold skill names.
     * NEXT_DEF and NEXT_ATK hold tick values, compared against level.m_46467_(), at which the next
     * defense and next attack become due.
     */
    static final String VER = "wwlycanthVampirismGearVersion", DODGE = "wwlycanthNpcDodgeSkill", GUARD = "wwlycanthNpcGuardSkill",
            NEXT_DEF = "wwlycanthNextNpcDefense", NEXT_ATK = "wwlycanthNextWomAttack";

    @BeforeEach
    void reload() {
        // Runs the listener with no entries before every test. The sync test calls it again at its
        // end, after installing synced patches.
        new MobPatchReloadListener().apply(Map.of(), null, null);
    }

    @SuppressWarnings("unchecked")
    <T extends Mob> T spawn(String id) {
        T mob = (T) type(id).m_20615_(level);
        level.m_7967_(mob);
        return mob;
    }

    static EntityType<?> type(String id) {
        return ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("vampirism", id));
    }

    static String id(ItemStack stack) {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
    }

    static ItemStack item(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
    }

    static MobPatch<?> patch(Mob mob) {
        return EpicFightCapabilities.getEntityPatch(mob, MobPatch.class);
    }

    /** Seeds the mob's random with the first seed whose rolls pass the check. */
    static void seed(Mob mob, Predicate<RandomSource> rolls) {
        // Seeds are tried in order 0, 1, 2 and so on, and the loop has no bound. A predicate that
        // no seed satisfies never returns, and a predicate that draws twice constrains the first
        // two rolls.
        for (long s = 0; ; s++) if (rolls.test(RandomSource.m_216335_(s))) { mob.m_217043_().m_188584_(s); return; }
    }

    VampireBaronEntity baron(int lvl) {
        VampireBaronEntity baron = spawn("vampire_baron");
        baron.setEntityLevel(lvl);
        // Two ticks are needed; baronOfLevel5GetsWomGearAndSkillsAfterTick2 shows the main hand is
        // still empty after one.
        tick(2);
        return baron;
    }

    @Test
    void baronOfLevel5GetsWomGearAndSkillsAfterTick2() {
        VampireBaronEntity baron = spawn("vampire_baron");
        baron.setEntityLevel(5);
        tick(1);
        assertTrue(baron.m_21205_().m_41619_());
        tick(1);
        CompoundTag data = baron.getPersistentData();
        String main = id(baron.m_21205_()), off = baron.m_21206_().m_41619_() ? "" : id(baron.m_21206_());
        // The gear must be either evil_tachi alone or herrscher paired with gesetz. The message
        // shows the ids actually found.
        assertTrue(main.equals("wom:evil_tachi") && off.isEmpty() || main.equals("wom:herrscher") && off.equals("wom:gesetz"), main + off);
        assertEquals(4, data.m_128451_(VER));
        assertEquals("SHADOW_STEP", data.m_128461_(DODGE));
        assertEquals("VENGEFUL_PARRY", data.m_128461_(GUARD));
        assertEquals(0.0F, baron.m_21519_(EquipmentSlot.MAINHAND));
        // The first attack delay is NEXT_ATK minus the current tick and must fall in [25, 60).
        long delay = data.m_128454_(NEXT_ATK) - level.m_46467_();
        assertTrue(delay >= 25 && delay < 60, "" + delay);
    }

    @Test
    void gearVersionGateLevelClampAndMinions() {
        // A level 0 baron gets netherite swords in both hands and the plain GUARD skill.
        VampireBaronEntity baron = baron(0);
        assertEquals("minecraft:netherite_sword", id(baron.m_21205_()));
        assertEquals("minecraft:netherite_sword", id(baron.m_21206_()));
        assertEquals("GUARD", baron.getPersistentData().m_128461_(GUARD));
        baron.setEntityLevel(9);
        baron.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        // VER is already 4, so raising the level to 9 and swapping the main hand does not regear
        // it within 3 ticks.
        tick(3);
        assertEquals("minecraft:iron_sword", id(baron.m_21205_()));
        // Setting VER back to 3 regears on the next tick. Level 9 then gets wom: gear and
        // SHADOW_STEP like the top tier.
        baron.getPersistentData().m_128405_(VER, 3);
        tick(1);
        assertTrue(id(baron.m_21205_()).startsWith("wom:"));
        assertEquals("SHADOW_STEP", baron.getPersistentData().m_128461_(DODGE));

        // Minions keep what they hold, still get VER 4, and are never flagged wwlycanthHasWomGear.
        for (String m : List.of("vampire_minion", "hunter_minion")) {
            Mob minion = spawn(m);
            minion.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
            tick(2);
            assertEquals("minecraft:iron_sword", id(minion.m_21205_()));
            assertEquals(4, minion.getPersistentData().m_128451_(VER));
            assertFalse(minion.getPersistentData().m_128471_("wwlycanthHasWomGear"));
        }
    }

    @Test
    void missingItemLeavesGearWithWarning() {
        ResourceLocation sword = new ResourceLocation("minecraft:netherite_sword");
        Item netherite = ForgeRegistries.ITEMS.getValue(sword);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The netherite sword is taken out of the registry and stderr is captured. The finally
        // block restores both for later tests.
        ForgeRegistries.ITEMS.remove(sword);
        System.setErr(new PrintStream(log, true));
        try {
            VampireBaronEntity baron = spawn("vampire_baron");
            baron.setEntityLevel(1);
            baron.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
            tick(2);
            // With its chosen item missing, a level 1 baron keeps its existing main hand and gets
            // no off hand, but VER is still set to 4.
            assertEquals("minecraft:iron_sword", id(baron.m_21205_()));
            assertTrue(baron.m_21206_().m_41619_());
            assertEquals(4, baron.getPersistentData().m_128451_(VER));
        } finally {
            System.setErr(err);
            ForgeRegistries.ITEMS.register(sword, netherite);
        }
        // The warning names both the mob type and the missing item id.
        assertTrue(log.toString().contains("Cannot equip vampirism:vampire_baron with missing item minecraft:netherite_sword"), log.toString());
    }

    /** Clears the move delay and ticks until the next move check; the new delay (-1: none set). */
    long moveCheck(Mob mob) {
        // Zeroing NEXT_ATK makes a move due now. At most 4 ticks are run while the key stays 0, so
        // a mob that never sets a delay gives -1. Example: if the key becomes 1000 at tick 988,
        // the result is 12.
        mob.getPersistentData().m_128356_(NEXT_ATK, 0);
        for (int i = 0; i < 4 && mob.getPersistentData().m_128454_(NEXT_ATK) == 0; i++) tick(1);
        long next = mob.getPersistentData().m_128454_(NEXT_ATK);
        return next == 0 ? -1 : next - level.m_46467_();
    }

    @Test
    void armedBaronPlaysSignatureMoveAtTarget() {
        VampireBaronEntity baron = baron(5);
        baron.m_8061_(EquipmentSlot.MAINHAND, item("wom:herrscher"));
        baron.m_8061_(EquipmentSlot.OFFHAND, item("wom:gesetz"));
        player.m_6034_(3, 0, 3);
        baron.m_6710_(player);
        // The seed makes the first roll at most 0.78, a value for which the herrscher and gesetz
        // pair must play one of its combat or skill moves.
        seed(baron, r -> r.m_188501_() <= 0.78F);
        long delay = moveCheck(baron);
        var played = patch(baron).getAnimator().played;
        String move = played.get(played.size() - 1).toString();
        assertTrue(move.matches("wom:biped/(combat|skill)/(herrscher|gezets)_.*"), move);
        // After the move, the next delay must lie in [18, 45], and m_146908_ must be negative for
        // the player target at (3, 0, 3).
        assertTrue(delay >= 18 && delay <= 45, "" + delay);
        assertTrue(baron.m_146908_() < 0.0F);
    }

    @Test
    void moveRulesTargetRangeAndProfile() {
        VampireBaronEntity baron = baron(5);
        baron.m_8061_(EquipmentSlot.MAINHAND, item("wom:herrscher"));
        // With herrscher and no target, the move check sets a delay of 12.
        assertEquals(12, moveCheck(baron));
        baron.m_6710_(player);
        player.m_6034_(0, 0, 10);
        // With the player at (0, 0, 10) as target, the delay becomes 10.
        assertEquals(10, moveCheck(baron));
        baron.m_8061_(EquipmentSlot.MAINHAND, item("wom:gesetz"));
        // gesetz alone in the main hand sets no delay at all, which gives -1.
        assertEquals(-1, moveCheck(baron));
        baron.m_8061_(EquipmentSlot.MAINHAND, item("wom:antitheus"));
        // With antitheus and the same roll seed, the last animation must be antitheus_shoot.
        seed(baron, r -> r.m_188501_() <= 0.78F);
        moveCheck(baron);
        var played = patch(baron).getAnimator().played;
        assertEquals("wom:biped/skill/antitheus_shoot", played.get(played.size() - 1).toString());
    }

    @Test
    void vengefulParryGuardsAndHitsBackThenCoolsDown() {
        VampireBaronEntity baron = baron(5);
        player.m_6034_(0, 0, 2);
        DamageSource hit = player.m_269291_().m_269075_(player);
        // The seed's first roll is at least 0.45 and its second below 0.5. At level 5 this baron
        // has VENGEFUL_PARRY.
        seed(baron, r -> r.m_188501_() >= 0.45F && r.m_188501_() < 0.5F);
        // The 10-damage melee hit from (0, 0, 2) is blocked: the call returns false, health stays
        // full and the attacker loses 3.5.
        assertFalse(baron.m_6469_(hit, 10.0F));
        assertEquals(baron.m_21233_(), baron.m_21223_());
        assertEquals(player.m_21233_() - 3.5F, player.m_21223_(), 1.0E-4F);
        var played = patch(baron).getAnimator().played;
        assertEquals("epicfight:biped/skill/guard_uchigatana_hit", played.get(played.size() - 1).toString());
        // The guard starts a 20-tick cooldown in NEXT_DEF. The next hit inside that window lands
        // for the full 10.
        assertEquals(level.m_46467_() + 20, baron.getPersistentData().m_128454_(NEXT_DEF));
        assertTrue(baron.m_6469_(hit, 10.0F));
        assertEquals(baron.m_21233_() - 10.0F, baron.m_21223_());
    }

    @Test
    void dodgeIgnoresFacingAndStepsAway() {
        VampireBaronEntity baron = baron(5);
        player.m_6034_(0, 0, -2);
        // With the attacker at (0, 0, -2) and a first roll below 0.45, the dodge still happens and
        // the hit is cancelled.
        seed(baron, r -> r.m_188501_() < 0.45F);
        assertFalse(baron.m_6469_(player.m_269291_().m_269075_(player), 5.0F));
        // The baron ends 2.85 from the origin with z near 2.70, so x is about sqrt(2.85² - 2.70²)
        // ≈ 0.91, on the side away from the attacker.
        assertEquals(2.85D, Math.hypot(baron.m_20185_(), baron.m_20189_()), 1.0E-3D);
        assertEquals(2.70D, baron.m_20189_(), 0.01D);
        assertTrue(patch(baron).getAnimator().played.get(patch(baron).getAnimator().played.size() - 1).toString().contains("skill/step_"));
        assertEquals(level.m_46467_() + 20, baron.getPersistentData().m_128454_(NEXT_DEF));
    }

    @Test
    void plainGuardNeedsFrontMeleeAndAWinningRoll() {
        Mob hunter = spawn("hunter");
        tick(2);
        CompoundTag data = hunter.getPersistentData();
        // The hunter is left with GUARD and no dodge, so only the guard path is tested.
        data.m_128473_(DODGE);
        data.m_128359_(GUARD, "GUARD");
        // An anonymous Projectile on a throwaway EntityType is the direct source for a non-melee
        // hit.
        Projectile arrow = new Projectile(new EntityType<Projectile>(null, 0.5F, 0.5F), level) {};
        // Even with a first roll below 0.3, three hits land and none sets NEXT_DEF: melee from (0,
        // 0, -2), the projectile from (0, 0, 2), and a source with no attacker.
        seed(hunter, r -> r.m_188501_() < 0.3F);
        player.m_6034_(0, 0, -2);
        assertTrue(hunter.m_6469_(player.m_269291_().m_269075_(player), 1.0F));
        player.m_6034_(0, 0, 2);
        assertTrue(hunter.m_6469_(new DamageSource("arrow", arrow, player), 1.0F));
        assertTrue(hunter.m_6469_(level.m_269111_().m_269264_(), 1.0F));
        assertFalse(data.m_128441_(NEXT_DEF));
        // The predicate draws twice, so this picks a seed whose first roll is at least 0.3 and
        // second below 0.3. The first front melee hit lands and the second is guarded, with an
        // 18-tick cooldown.
        seed(hunter, r -> r.m_188501_() >= 0.3F && r.m_188501_() < 0.3F);
        assertTrue(hunter.m_6469_(player.m_269291_().m_269075_(player), 1.0F));
        assertFalse(data.m_128441_(NEXT_DEF));
        assertFalse(hunter.m_6469_(player.m_269291_().m_269075_(player), 1.0F));
        assertEquals(level.m_46467_() + 18, data.m_128454_(NEXT_DEF));
    }

    @Test
    void reloadInstallsBundledPatchesAndLocksThem() throws Exception {
        EntityType<?> vampire = type("vampire");
        // A datapack entry gives vampirism:vampire the lycanth armature, and TAGMAP is then read
        // by reflection because it is private.
        new MobPatchReloadListener().apply(Map.of(new ResourceLocation("vampirism", "vampire"),
                JsonParser.parseString("{\"armature\":\"wom:entity/lycanth\"}")), null, null);
        Field f = MobPatchReloadListener.class.getDeclaredField("TAGMAP");
        f.setAccessible(true);
        Map<?, ?> published = (Map<?, ?>) f.get(null);
        var renderers = ClientEngine.getInstance().renderEngine.getEntityRenderers();
        // Each of these 14 type ids must be published in TAGMAP, have a renderer and have a custom
        // patch.
        for (String t : List.of("vampire", "vampire_imob", "advanced_vampire", "advanced_vampire_imob", "vampire_baron", "vampire_baron_imob",
                "vampire_minion", "vampire_minion_imob", "hunter", "hunter_imob", "advanced_hunter", "advanced_hunter_imob", "hunter_trainer", "hunter_trainer_imob")) {
            assertTrue(published.containsKey(type(t)) && renderers.containsKey(type(t))
                    && EntityPatchProvider.getCustomPatches().containsKey(type(t)), t);
        }
        // A spawned vampire still uses the biped armature, so the datapack's lycanth entry does
        // not take effect.
        assertSame(Armatures.BIPED.get(), patch(spawn("vampire")).getArmature());
        var installed = EntityPatchProvider.getCustomPatches().get(vampire);
        var renderer = renderers.get(vampire);
        // Attempts to replace vampire's patch and renderer must leave the installed ones
        // untouched.
        EntityPatchProvider.putCustomEntityPatch(vampire, e -> null);
        ClientEngine.getInstance().renderEngine.registerCustomEntityRenderer(vampire, "vampirism:hunter", new CompoundTag());
        assertSame(installed, EntityPatchProvider.getCustomPatches().get(vampire));
        assertSame(renderer, ClientEngine.getInstance().renderEngine.getEntityRenderers().get(vampire));
        // hunter_minion is not in the list, so its patch can be replaced. It is removed again so
        // later tests do not see it.
        EntityPatchProvider.putCustomEntityPatch(type("hunter_minion"), e -> null);
        assertNotNull(EntityPatchProvider.getCustomPatches().get(type("hunter_minion")));
        EntityPatchProvider.getCustomPatches().remove(type("hunter_minion"));
    }

    @Test
    void serverSyncGoesThroughThenIsReinstalledAndLocked() {
        EntityType<?> vampire = type("vampire"), hunter = type("hunter");
        CompoundTag lycanth = new CompoundTag();
        lycanth.m_128359_("armature", "wom:entity/lycanth");
        ResourceLocation hunterId = new ResourceLocation("vampirism", "hunter");
        // vampirism:hunter is unregistered while a server sync assigns lycanth to both vampire and
        // hunter. The sync must still complete, and vampire's patch stays locked.
        ForgeRegistries.ENTITY_TYPES.remove(hunterId);
        try {
            MobPatchReloadListener.processServerPacket(new SPDatapackSync(Map.of(vampire, lycanth, hunter, lycanth)));
            var installed = EntityPatchProvider.getCustomPatches().get(vampire);
            EntityPatchProvider.putCustomEntityPatch(vampire, e -> null);
            assertSame(installed, EntityPatchProvider.getCustomPatches().get(vampire));
        } finally {
            // Re-registering the hunter in finally restores the registry even if an assertion
            // fails.
            ForgeRegistries.ENTITY_TYPES.register(hunterId, hunter);
        }
        assertSame(Armatures.BIPED.get(), patch(spawn("vampire")).getArmature());
        // After re-registration, vampire keeps the biped armature while hunter gets lycanth from
        // the sync. The reload call at the end restores the empty state.
        assertSame(WOMArmatures.LYCANTH.get(), patch(spawn("hunter")).getArmature());
        reload();
    }

    @Test
    void managedMinionOffhandTakesAnyItem() {
        ItemStack sword = new ItemStack(Items.f_42383_);
        // A vampire minion's off hand accepts a sword, while a werewolf minion's refuses it but
        // accepts f_42740_.
        assertTrue(new MinionContainer(spawn("vampire_minion")).mayPlace(MinionContainer.OFF_HAND, sword));
        WerewolfMinionEntity wolf = (WerewolfMinionEntity) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("werewolves", "werewolf_minion")).m_20615_(level);
        assertFalse(new MinionContainer(wolf).mayPlace(MinionContainer.OFF_HAND, sword));
        assertTrue(new MinionContainer(wolf).mayPlace(MinionContainer.OFF_HAND, new ItemStack(Items.f_42740_)));
    }

    @Test
    void managedMobWithAntitheusIdlesWithAgonyIdle() {
        Mob vampire = spawn("vampire");
        tick(2);
        vampire.m_8061_(EquipmentSlot.MAINHAND, item("wom:antitheus"));
        player.m_8061_(EquipmentSlot.MAINHAND, item("wom:antitheus"));
        tick(1);
        // A managed vampire holding antitheus idles with AGONY_IDLE after one tick.
        assertSame(AnimsAgony.AGONY_IDLE, patch(vampire).getAnimator().getLivingMotion(LivingMotions.IDLE));
        var own = EpicFightCapabilities.getEntityPatch(player, LivingEntityPatch.class).getAnimator().getLivingMotion(LivingMotions.IDLE);
        // A player holding the same item keeps the antitheus_idle motion, so the substitution does
        // not reach the player.
        assertEquals("wom:biped/living/antitheus_idle", String.valueOf(own));
    }
}

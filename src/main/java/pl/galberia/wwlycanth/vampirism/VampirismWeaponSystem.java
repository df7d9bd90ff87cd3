/*
 * Gives mobs registered under the "vampirism" namespace a role-based loadout, defensive dodge and
 * guard reactions, and periodic scripted attacks played through Epic Fight animations whenever the
 * main-hand item is in the "wom" namespace. Two Forge event handlers drive everything. The tick
 * handler runs equipOnce once per GEAR_VERSION, which writes skills and an attack deadline into
 * the mob's persistent data, and then tries a signature move on one tick in four. The attack
 * handler reads those same skill tags to dodge or guard. Per-mob state lives only in
 * persistent-data tags, while the static maps cache animation lookups and log-once keys.
 */
package pl.galberia.wwlycanth.vampirism;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import pl.galberia.wwlycanth.WerewolvesLycanthBridge;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

@Mod.EventBusSubscriber(modid = "wwlycanth", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VampirismWeaponSystem {
    /**
     * Keys into each mob's persistent data; they carry the state between equipOnce, the tick
     * handler and the attack handler.
     */
    private static final String GEAR_VERSION_TAG = "wwlycanthVampirismGearVersion";
    private static final String WOM_GEAR_TAG = "wwlycanthHasWomGear";
    private static final String NEXT_SIGNATURE_TICK_TAG = "wwlycanthNextWomAttack";
    private static final String DODGE_SKILL_TAG = "wwlycanthNpcDodgeSkill";
    private static final String GUARD_SKILL_TAG = "wwlycanthNpcGuardSkill";
    private static final String NEXT_DEFENSE_TICK_TAG = "wwlycanthNextNpcDefense";
    /**
     * Raising this number makes onLivingTick run equipOnce again on every managed mob whose stored
     * version is lower, re-rolling its loadout and skills.
     */
    private static final int GEAR_VERSION = 4;

    /**
     * Built once when the class loads and wrapped as unmodifiable; keys are item paths without
     * namespace plus the synthetic keys "staff", "greataxe", "ender_blaster_dual" and "nova_dual"
     * that profileFor derives.
     */
    private static final Map<String, WeaponProfile> WOM_PROFILES = createWeaponProfiles();
    /**
     * Holds only accessors that passed every check in resolveSafeAttack; it is consulted after
     * MISSING_ANIMATIONS.
     */
    private static final Map<String, AnimationAccessor<? extends StaticAnimation>> ANIMATION_CACHE = new HashMap<>();
    /**
     * Only successful lookups are stored here, so an id that fails to resolve is looked up again
     * on every defense.
     */
    private static final Map<String, AnimationAccessor<? extends StaticAnimation>> DEFENSE_ANIMATION_CACHE = new HashMap<>();
    /**
     * Negative cache for attack animations; nothing removes entries, so an id rejected once is
     * never tried again while the class stays loaded.
     */
    private static final Set<String> MISSING_ANIMATIONS = new HashSet<>();
    /**
     * Shared log-once set: plain item keys mark the first signature move for a weapon, and the
     * "missing:" prefix keeps missing-item warnings from colliding with those keys.
     */
    private static final Set<String> REPORTED_WEAPONS = new HashSet<>();

    private VampirismWeaponSystem() {
    }

    /**
     * LOWEST priority lets other listeners act on the tick first; this handler filters to managed
     * mobs, equips them once, then makes a staggered signature attempt.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Non-Mob entities stop here, and so does any tick on which the level's m_5776_() check is
        // true.
        if (!(event.getEntity() instanceof Mob mob) || mob.m_9236_().m_5776_()) {
            return;
        }
        // roleOf returns null for any type outside the "vampirism" namespace or not in its list,
        // so those mobs are never touched.
        Role role = roleOf(mob);
        if (role == null) {
            return;
        }

        CompoundTag persistent = mob.getPersistentData();
        // Versioned gate: equipOnce writes GEAR_VERSION back, so this is true at most once per
        // version, and only after f_19797_ reaches 2.
        if (persistent.m_128451_(GEAR_VERSION_TAG) < GEAR_VERSION && mob.f_19797_ >= 2) {
            equipOnce(mob, role, persistent);
        }

        // Addition binds tighter than &, so this masks the sum: for example 10 + 6 = 16, and 16 &
        // 3 = 0, so it runs. The check passes for one value in every four, offset by m_19879_() so
        // that different mobs fall on different ticks.
        if ((mob.f_19797_ + mob.m_19879_() & 3) == 0) {
            tryWomSignatureMove(mob, role, persistent);
        }
    }

    /**
     * Both paths write the version, then the WOM flag read from the current main hand, then the
     * first attack deadline. Minions skip clearNpcSkills and the loadout roll, so whatever skill
     * tags they hold stay in place.
     */
    private static void equipOnce(Mob mob, Role role, CompoundTag persistent) {
        if (role == Role.MINION) {
            // Minions keep their current equipment, but receive their first opportunity soon after spawning.
            persistent.m_128405_(GEAR_VERSION_TAG, GEAR_VERSION);
            persistent.m_128379_(WOM_GEAR_TAG, isWomItem(mob.m_21205_()));
            scheduleInitialAttack(mob, role, persistent);
            return;
        }
        // Clearing first matters when a version bump re-equips a mob: a level 1 baron only sets
        // GUARD, so without this a dodge skill stored earlier would survive.
        clearNpcSkills(persistent);
        // If an item id does not resolve, the equipment stays unchanged but the version below is
        // still written, so the mob is not retried until GEAR_VERSION rises.
        equipBalancedLoadout(mob, role, persistent);
        persistent.m_128405_(GEAR_VERSION_TAG, GEAR_VERSION);
        // Written after the loadout so the flag reflects the newly equipped main hand.
        persistent.m_128379_(WOM_GEAR_TAG, isWomItem(mob.m_21205_()));
        scheduleInitialAttack(mob, role, persistent);
    }

    /**
     * Stores an absolute deadline that tryWomSignatureMove compares against, so the first scripted
     * attack waits a role-dependent random time after equipping.
     */
    private static void scheduleInitialAttack(Mob mob, Role role, CompoundTag persistent) {
        long now = mob.m_9236_().m_46467_();
        int initialDelay = switch (role) {
            case MINION -> 45 + mob.m_217043_().m_188503_(55); // 2.25–5 seconds
            case BARON -> 25 + mob.m_217043_().m_188503_(35);  // 1.25–3 seconds
            // Advanced roles wait 60 plus a draw below 70, that is 60 to 129 ticks.
            case ADVANCED_VAMPIRE, ADVANCED_HUNTER, HUNTER_TRAINER -> 60 + mob.m_217043_().m_188503_(70);
            // Basic roles wait 80 to 169 ticks, the longest initial delay.
            case VAMPIRE, HUNTER -> 80 + mob.m_217043_().m_188503_(90);
        };
        persistent.m_128356_(NEXT_SIGNATURE_TICK_TAG, now + initialDelay);
    }

    /**
     * MINION is a no-op here because equipOnce returns before calling this; the empty case keeps
     * the switch covering every role.
     */
    private static void equipBalancedLoadout(Mob mob, Role role, CompoundTag persistent) {
        switch (role) {
            case BARON -> equipBaron(mob, persistent);
            case ADVANCED_VAMPIRE -> equipAdvancedVampire(mob);
            case ADVANCED_HUNTER -> equipAdvancedHunter(mob, persistent);
            case HUNTER_TRAINER -> equipHunterTrainer(mob, persistent);
            case VAMPIRE -> equipVampire(mob);
            case HUNTER -> equipHunter(mob);
            case MINION -> {
            }
        }
    }

    /**
     * One draw below 100 splits the outcomes: 0 to 49 leaves both hands empty, 50 to 69 gives the
     * sword and 70 to 99 gives the dagger.
     */
    private static void equipVampire(Mob mob) {
        int roll = mob.m_217043_().m_188503_(100);
        if (roll < 50) {
            // Empty ids resolve to empty stacks, so this clears both hands rather than keeping the
            // spawn equipment.
            setEquipment(mob, "", "", 0.0F);
        } else if (roll < 70) {
            // 20 % iron_sword
            setEquipment(mob, "minecraft:iron_sword", "", 0.02F);
        } else {
            // 30 % iron_dagger
            setEquipment(mob, "epicfight:iron_dagger", "", 0.02F);
        }
    }

    /**
     * The draw below 5 picks one of five loadouts; draw 4 falls to the default dual-dagger case.
     */
    private static void equipAdvancedVampire(Mob mob) {
        switch (mob.m_217043_().m_188503_(5)) {
            case 0 -> setEquipment(mob, "minecraft:diamond_sword", "", 0.02F);
            case 1 -> setEquipment(mob, "minecraft:diamond_sword", "minecraft:diamond_sword", 0.02F);
            case 2 -> setEquipment(mob, "epicfight:diamond_longsword", "", 0.02F);
            case 3 -> setEquipment(mob, "epicfight:diamond_tachi", "", 0.02F);
            default -> setEquipment(mob, "epicfight:diamond_dagger", "epicfight:diamond_dagger", 0.02F);
        }
    }

    /**
     * Levels 1 to 4 each get a fixed weapon and skill set, and level 5 reaches the default; there
     * a coin flip picks one of two "wom" loadouts, both with the strongest dodge and guard.
     */
    private static void equipBaron(Mob mob, CompoundTag persistent) {
        switch (baronLevel(mob)) {
            case 1 -> {
                setEquipment(mob, "minecraft:netherite_sword", "minecraft:netherite_sword", 0.0F);
                setGuardSkill(persistent, GuardSkill.GUARD);
            }
            case 2 -> {
                setEquipment(mob, "epicfight:netherite_longsword", "", 0.0F);
                setGuardSkill(persistent, GuardSkill.PARRY);
            }
            case 3 -> {
                setEquipment(mob, "epicfight:netherite_spear", "", 0.0F);
                setDodgeSkill(persistent, DodgeSkill.DODGE_MASTER);
                setGuardSkill(persistent, GuardSkill.PARRY);
            }
            case 4 -> {
                setEquipment(mob, "epicfight:netherite_greatsword", "", 0.0F);
                setDodgeSkill(persistent, DodgeSkill.ENDER_STEP);
                setGuardSkill(persistent, GuardSkill.IMPACT_GUARD);
            }
            default -> {
                if (mob.m_217043_().m_188499_()) {
                    setEquipment(mob, "wom:evil_tachi", "", 0.0F);
                } else {
                    setEquipment(mob, "wom:herrscher", "wom:gesetz", 0.0F);
                }
                setDodgeSkill(persistent, DodgeSkill.SHADOW_STEP);
                setGuardSkill(persistent, GuardSkill.VENGEFUL_PARRY);
            }
        }
    }

    /**
     * Cumulative thresholds over a 0 to 99 roll: for example, a roll of 65 fails the checks
     * against 10 and 60 and passes the one against 70, giving the silver axe with a shield.
     */
    private static void equipHunter(Mob mob) {
        int roll = mob.m_217043_().m_188503_(100);
        if (roll < 10) {
            // 10% — Silver Sword + Shield
            setEquipment(mob, "werewolves:silver_sword", "minecraft:shield", 0.02F);
        } else if (roll < 60) {
            // 50% — Common Crossbow
            setEquipment(mob, "minecraft:crossbow", "", 0.02F);
        } else if (roll < 70) {
            // 10% — Silver Axe + Shield
            setEquipment(mob, "werewolves:silver_axe", "minecraft:shield", 0.02F);
        } else if (roll < 80) {
            // 10% — Common Axe
            setEquipment(mob, "vampirism:hunter_axe_normal", "", 0.02F);
        } else if (roll < 90) {
            // 10% — Wooden Stake
            setEquipment(mob, "vampirism:stake", "", 0.02F);
        } else {
            // 10% — Empty hand
            setEquipment(mob, "", "", 0.0F);
        }
    }

    /**
     * Each loadout also picks its defense skill, so the shield loadouts guard and the others
     * dodge.
     */
    private static void equipAdvancedHunter(Mob mob, CompoundTag persistent) {
        int roll = mob.m_217043_().m_188503_(100);
        if (roll < 10) {
            // 10% — Diamond Sword + Shield
            setEquipment(mob, "minecraft:diamond_sword", "minecraft:shield", 0.02F);
            setGuardSkill(persistent, GuardSkill.GUARD);
        } else if (roll < 20) {
            // 10% — Diamond Spear + Shield
            setEquipment(mob, "epicfight:diamond_spear", "minecraft:shield", 0.02F);
            setGuardSkill(persistent, GuardSkill.PARRY);
        } else if (roll < 60) {
            // 40% — Enhanced Axe
            setEquipment(mob, "vampirism:hunter_axe_enhanced", "", 0.02F);
            setDodgeSkill(persistent, DodgeSkill.ROLL);
        } else {
            // 40% — Enhanced Crossbow + Silver Bolts
            setEquipmentWithCounts(mob, "vampirism:enhanced_crossbow", 1, "werewolves:crossbow_arrow_silver_bolt", 64, 0.02F);
            setDodgeSkill(persistent, DodgeSkill.ROLL);
        }
    }

    /**
     * This role uses drop chance 0, so neither loadout can drop.
     */
    private static void equipHunterTrainer(Mob mob, CompoundTag persistent) {
        // 50/50 choice between two loadouts
        if (mob.m_217043_().m_188499_()) {
            setEquipment(mob, "vampirism:hunter_axe_ultimate", "", 0.0F);
            setDodgeSkill(persistent, DodgeSkill.STEP);
            setGuardSkill(persistent, GuardSkill.PARRY);
        } else {
            // Tech Crossbow + Silver Bolts
            setEquipmentWithCounts(mob, "vampirism:enhanced_tech_crossbow", 1, "werewolves:crossbow_arrow_silver_bolt", 64, 0.0F);
            setDodgeSkill(persistent, DodgeSkill.STEP);
        }
    }

    /**
     * Looks up a public no-argument getEntityLevel on the mob's runtime class and clamps a numeric
     * result to 1..5: 7 becomes 5 and 0 becomes 1. A missing method, a failed call or a
     * non-numeric result all give level 1.
     */
    private static int baronLevel(Mob mob) {
        try {
            Object value = mob.getClass().getMethod("getEntityLevel").invoke(mob);
            return value instanceof Number number ? Math.max(1, Math.min(5, number.intValue())) : 1;
        } catch (ReflectiveOperationException ignored) {
            return 1;
        }
    }

    /**
     * Convenience for single items in both hands; it returns the same success flag, which current
     * callers ignore.
     */
    private static boolean setEquipment(Mob mob, String mainId, String offId, float dropChance) {
        return setEquipmentWithCounts(mob, mainId, 1, offId, 1, dropChance);
    }

    /**
     * Both ids are resolved before either slot is written, so a missing off-hand item aborts the
     * whole change and the mob never ends up half re-equipped. Counts below 1 are raised to 1, and
     * the drop chance is applied to both slots even when a slot is empty.
     */
    private static boolean setEquipmentWithCounts(Mob mob, String mainId, int mainCount, String offId, int offCount, float dropChance) {
        ItemStack main = stack(mainId);
        ItemStack off = stack(offId);
        // A non-empty id that gives an empty stack means the item is not available, which is
        // reported and treated as a failure; an empty id is an intentional empty hand.
        if (!mainId.isEmpty() && main.m_41619_()) {
            reportMissingItem(mob, mainId);
            return false;
        }
        if (!offId.isEmpty() && off.m_41619_()) {
            reportMissingItem(mob, offId);
            return false;
        }
        if (!main.m_41619_()) {
            main.m_41764_(Math.max(1, mainCount));
        }
        if (!off.m_41619_()) {
            off.m_41764_(Math.max(1, offCount));
        }
        mob.m_8061_(EquipmentSlot.MAINHAND, main);
        mob.m_8061_(EquipmentSlot.OFFHAND, off);
        mob.m_21409_(EquipmentSlot.MAINHAND, dropChance);
        mob.m_21409_(EquipmentSlot.OFFHAND, dropChance);
        return true;
    }

    /**
     * Warns at most once per missing item id while the class stays loaded, however many mobs hit
     * it.
     */
    private static void reportMissingItem(Mob mob, String itemId) {
        if (REPORTED_WEAPONS.add("missing:" + itemId)) {
            WerewolvesLycanthBridge.LOGGER.warn("[WWLycanth] Cannot equip {} with missing item {}; leaving its current equipment unchanged",
                    entityId(mob), itemId);
        }
    }

    /**
     * A null or empty id, an id whose parse returns null, or a registry lookup that returns null
     * all yield the shared empty stack; otherwise a new single-item stack is made.
     */
    private static ItemStack stack(String id) {
        if (id == null || id.isEmpty()) {
            return ItemStack.f_41583_;
        }
        ResourceLocation key = ResourceLocation.m_135820_(id);
        if (key == null) {
            return ItemStack.f_41583_;
        }
        Item item = ForgeRegistries.ITEMS.getValue(key);
        return item == null ? ItemStack.f_41583_ : new ItemStack(item);
    }

    /**
     * Removes the defense cooldown too, so a re-equipped mob can react at once.
     */
    private static void clearNpcSkills(CompoundTag persistent) {
        persistent.m_128473_(DODGE_SKILL_TAG);
        persistent.m_128473_(GUARD_SKILL_TAG);
        persistent.m_128473_(NEXT_DEFENSE_TICK_TAG);
    }

    /**
     * Skills are stored as enum constant names and read back through enumValue, so renaming a
     * constant makes older stored values read as null, meaning no skill.
     */
    private static void setDodgeSkill(CompoundTag persistent, DodgeSkill skill) {
        persistent.m_128359_(DODGE_SKILL_TAG, skill.name());
    }

    private static void setGuardSkill(CompoundTag persistent, GuardSkill skill) {
        persistent.m_128359_(GUARD_SKILL_TAG, skill.name());
    }

    /**
     * HIGHEST priority with an early return on an already canceled event lets this cancel the
     * attack before most other listeners see it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void applyNpcDefenseSkill(LivingAttackEvent event) {
        if (event.isCanceled() || !(event.getEntity() instanceof Mob mob) || mob.m_9236_().m_5776_()) {
            return;
        }
        if (roleOf(mob) == null) {
            return;
        }
        CompoundTag persistent = mob.getPersistentData();
        String dodgeName = persistent.m_128461_(DODGE_SKILL_TAG);
        String guardName = persistent.m_128461_(GUARD_SKILL_TAG);
        // Mobs with neither skill stored, such as vampires, hunters and most minions, stop here.
        if (dodgeName.isEmpty() && guardName.isEmpty()) {
            return;
        }

        long now = mob.m_9236_().m_46467_();
        // One deadline serves both dodge and guard, so a successful dodge also blocks guarding
        // until it passes.
        if (now < persistent.m_128454_(NEXT_DEFENSE_TICK_TAG)) {
            return;
        }
        Entity attacker = event.getSource().m_7639_();
        // A hit with no entity behind it, a self-inflicted hit, or a mob that Epic Fight reports
        // as busy, hurt or knocked down gets no reaction.
        if (attacker == null || attacker == mob || !canReactToAttack(mob)) {
            return;
        }

        // Dodge is rolled first; if it fails, or no dodge skill is stored, the code falls through
        // to guard. For example, a STEP mob dodges when the float draw is below 0.30.
        DodgeSkill dodge = enumValue(DodgeSkill.class, dodgeName);
        if (dodge != null && mob.m_217043_().m_188501_() < dodgeChance(dodge)) {
            persistent.m_128356_(NEXT_DEFENSE_TICK_TAG, now + dodgeCooldown(dodge));
            performDodge(mob, attacker, dodge);
            event.setCanceled(true);
            return;
        }

        GuardSkill guard = enumValue(GuardSkill.class, guardName);
        boolean projectile = event.getSource().m_7640_() instanceof Projectile;
        // Plain GUARD cannot stop projectiles, while the other guards can. Guards also need the
        // attacker in front, whereas dodges work from any direction.
        if (guard == null || (guard == GuardSkill.GUARD && projectile) || !isAttackerInFront(mob, attacker)) {
            return;
        }
        if (mob.m_217043_().m_188501_() >= guardChance(guard)) {
            return;
        }
        persistent.m_128356_(NEXT_DEFENSE_TICK_TAG, now + guardCooldown(guard));
        performGuard(mob, attacker, guard);
        event.setCanceled(true);
        if (guard == GuardSkill.VENGEFUL_PARRY && attacker instanceof LivingEntity livingAttacker) {
            // The counter is 35% of the blocked damage clamped to 1..8: 10 damage gives 3.5, 2
            // gives 1 (raised from 0.7) and 30 gives 8.
            float counterDamage = Math.min(8.0F, Math.max(1.0F, event.getAmount() * 0.35F));
            livingAttacker.m_6469_(mob.m_269291_().m_269333_(mob), counterDamage);
        }
    }

    /**
     * Needs an Epic Fight MobPatch; a missing patch or any runtime exception from the lookup gives
     * false, so such mobs never dodge or guard.
     */
    private static boolean canReactToAttack(Mob mob) {
        try {
            MobPatch<?> patch = EpicFightCapabilities.getEntityPatch(mob, MobPatch.class);
            return patch != null && !patch.getEntityState().inaction()
                    && !patch.getEntityState().hurt() && !patch.getEntityState().knockDown();
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Both vectors are flattened to the horizontal plane and normalized. A non-negative dot
     * product means the attacker is within 90 degrees of the facing on either side. Degenerate
     * vectors, such as an attacker straight above, fail the length checks and count as not in
     * front.
     */
    private static boolean isAttackerInFront(Mob mob, Entity attacker) {
        Vec3 facing = mob.m_20154_().m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
        Vec3 incoming = attacker.m_20182_().m_82546_(mob.m_20182_())
                .m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
        return facing.m_82556_() > 0.0D && incoming.m_82556_() > 0.0D && facing.m_82526_(incoming) >= 0.0D;
    }

    /**
     * Chance rises along the enum order while the cooldown below falls, so stronger skills trigger
     * more often and recover sooner.
     */
    private static float dodgeChance(DodgeSkill skill) {
        return switch (skill) {
            case ROLL -> 0.25F;
            case STEP -> 0.30F;
            case DODGE_MASTER -> 0.35F;
            case ENDER_STEP -> 0.40F;
            case SHADOW_STEP -> 0.45F;
        };
    }

    /**
     * Values are ticks added to the current time to form the next defense deadline.
     */
    private static int dodgeCooldown(DodgeSkill skill) {
        return switch (skill) {
            case ROLL -> 32;
            case STEP -> 28;
            case DODGE_MASTER -> 25;
            case ENDER_STEP -> 23;
            case SHADOW_STEP -> 20;
        };
    }

    private static float guardChance(GuardSkill skill) {
        return switch (skill) {
            case GUARD -> 0.30F;
            case PARRY -> 0.35F;
            case IMPACT_GUARD -> 0.45F;
            case VENGEFUL_PARRY -> 0.50F;
        };
    }

    /**
     * IMPACT_GUARD shares GUARD's 18-tick cooldown despite its higher chance.
     */
    private static int guardCooldown(GuardSkill skill) {
        return switch (skill) {
            case GUARD -> 18;
            case PARRY -> 16;
            case IMPACT_GUARD -> 18;
            case VENGEFUL_PARRY -> 20;
        };
    }

    /**
     * Picks a horizontal escape vector and moves the mob by a per-skill distance, then stops its
     * current movement and plays a matching animation.
     */
    private static void performDodge(Mob mob, Entity attacker, DodgeSkill skill) {
        Vec3 away = mob.m_20182_().m_82546_(attacker.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
        // If the two positions coincide horizontally, the reversed facing is used so that the mob
        // still has a direction.
        if (away.m_82556_() == 0.0D) {
            away = mob.m_20154_().m_82542_(-1.0D, 0.0D, -1.0D).m_82541_();
        }
        boolean left = mob.m_217043_().m_188499_();
        // Rotates away by 90 degrees in the horizontal plane, with the coin flip choosing the
        // sign: away (1,0,0) gives side (0,0,1) or (0,0,-1).
        Vec3 side = new Vec3(-away.f_82481_, 0.0D, away.f_82479_).m_82490_(left ? 1.0D : -1.0D);
        Vec3 direction = switch (skill) {
            case ROLL -> away;
            case STEP -> side;
            // Blends away and side evenly, which gives a 45-degree diagonal, while the ender
            // variants lean 3:1 toward straight back.
            case DODGE_MASTER -> away.m_82549_(side).m_82541_();
            case ENDER_STEP, SHADOW_STEP -> away.m_82490_(0.75D).m_82549_(side.m_82490_(0.25D)).m_82541_();
        };
        double distance = switch (skill) {
            case ROLL -> 1.45D;
            case STEP -> 1.20D;
            case DODGE_MASTER -> 1.55D;
            case ENDER_STEP -> 2.35D;
            case SHADOW_STEP -> 2.85D;
        };
        Vec3 movement = direction.m_82490_(distance);
        // The move is applied only when the level's check on the shifted bounding box passes;
        // height is kept, so a blocked dodge still plays its animation without moving the mob.
        if (mob.m_9236_().m_45756_(mob, mob.m_20191_().m_82383_(movement))) {
            mob.m_6021_(mob.m_20185_() + movement.f_82479_, mob.m_20186_(),
                    mob.m_20189_() + movement.f_82481_);
        }
        mob.m_21573_().m_26573_();
        mob.m_6858_(false);
        // The step animation follows the same left flag that chose the side vector, so the
        // animation and the displacement agree.
        String animation = skill == DodgeSkill.ROLL
                ? "epicfight:biped/skill/roll_backward"
                : left ? "epicfight:biped/skill/step_left" : "epicfight:biped/skill/step_right";
        playDefenseAnimation(mob, attacker, animation);
        if (skill == DodgeSkill.ENDER_STEP || skill == DodgeSkill.SHADOW_STEP) {
            mob.m_5496_(SoundEvents.f_11852_, 0.65F, skill == DodgeSkill.SHADOW_STEP ? 0.75F : 1.15F);
        }
    }

    private static void performGuard(Mob mob, Entity attacker, GuardSkill skill) {
        mob.m_21573_().m_26573_();
        mob.m_6858_(false);
        playDefenseAnimation(mob, attacker, guardAnimation(mob, skill));
        mob.m_5496_(skill == GuardSkill.VENGEFUL_PARRY ? SoundEvents.f_11668_ : SoundEvents.f_12346_,
                0.55F, skill == GuardSkill.PARRY || skill == GuardSkill.VENGEFUL_PARRY ? 1.3F : 0.95F);
    }

    /**
     * Checks run in order and the first match wins: VENGEFUL_PARRY and any path containing "tachi"
     * use the uchigatana guard, so "evil_tachi" lands there. A dual "diamond_sword" setup reaches
     * the dual-sword check because its off-hand holds something other than a shield.
     */
    private static String guardAnimation(Mob mob, GuardSkill skill) {
        ResourceLocation main = ForgeRegistries.ITEMS.getKey(mob.m_21205_().m_41720_());
        String path = main == null ? "" : main.m_135815_();
        if (skill == GuardSkill.VENGEFUL_PARRY || path.contains("tachi")) {
            return "epicfight:biped/skill/guard_uchigatana_hit";
        }
        if (path.contains("greatsword")) {
            return "epicfight:biped/skill/guard_greatsword_hit";
        }
        if (path.contains("longsword")) {
            return skill == GuardSkill.PARRY
                    ? "epicfight:biped/skill/guard_longsword_hit_active1"
                    : "epicfight:biped/skill/guard_longsword_hit";
        }
        if (path.contains("spear")) {
            return "epicfight:biped/skill/guard_spear_hit";
        }
        if (!mob.m_21206_().m_41619_() && !isItem(mob.m_21206_(), "minecraft:shield")) {
            return "epicfight:biped/skill/guard_dualsword_hit";
        }
        return skill == GuardSkill.PARRY ? "epicfight:biped/skill/guard_sword_hit_active1"
                : "epicfight:biped/skill/guard_sword_hit";
    }

    /**
     * A missing animation skips only the visual; the attack has already been canceled by the
     * caller. Any runtime failure is logged at debug level only.
     */
    private static void playDefenseAnimation(Mob mob, Entity attacker, String id) {
        AnimationAccessor<? extends StaticAnimation> animation = resolveDefenseAnimation(id);
        if (animation == null) {
            return;
        }
        try {
            MobPatch<?> patch = EpicFightCapabilities.getEntityPatch(mob, MobPatch.class);
            if (patch != null) {
                if (attacker instanceof LivingEntity livingAttacker) {
                    patch.rotateTo(livingAttacker, patch.getYRotLimit(), true);
                }
                patch.playAnimationSynchronized(animation, 0.0F);
            }
        } catch (RuntimeException ex) {
            WerewolvesLycanthBridge.LOGGER.debug("[WWLycanth] Could not play NPC defense animation {} on {}: {}",
                    id, entityId(mob), ex.toString());
        }
    }

    /**
     * Returns null without caching when the id is unknown, null-checked by the manager, or not a
     * StaticAnimation, so such ids are looked up again on later defenses.
     */
    private static AnimationAccessor<? extends StaticAnimation> resolveDefenseAnimation(String id) {
        if (DEFENSE_ANIMATION_CACHE.containsKey(id)) {
            return DEFENSE_ANIMATION_CACHE.get(id);
        }
        try {
            AnimationAccessor<?> accessor = AnimationManager.byKey(id);
            if (accessor == null || AnimationManager.checkNull(accessor)
                    || !(accessor.get() instanceof StaticAnimation)) {
                return null;
            }
            @SuppressWarnings("unchecked")
            AnimationAccessor<? extends StaticAnimation> typed =
                    (AnimationAccessor<? extends StaticAnimation>) accessor;
            DEFENSE_ANIMATION_CACHE.put(id, typed);
            return typed;
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Returns null for an empty or unknown name instead of throwing; this is how an absent or
     * outdated skill tag is treated as no skill.
     */
    private static <E extends Enum<E>> E enumValue(Class<E> type, String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Each early exit schedules its own short retry: 12 ticks without a usable target, 8 while
     * busy, 10 when there are no candidates, 10 to 25 after a missed opportunity roll, and 20 when
     * nothing resolves. The two null returns for key and profile leave the deadline alone, so the
     * mob is checked again on its next quarter tick.
     */
    private static void tryWomSignatureMove(Mob mob, Role role, CompoundTag persistent) {
        ItemStack mainStack = mob.m_21205_();
        if (!isWomItem(mainStack)) {
            return;
        }

        long now = mob.m_9236_().m_46467_();
        if (now < persistent.m_128454_(NEXT_SIGNATURE_TICK_TAG)) {
            return;
        }

        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_() || !mob.m_142582_(target)) {
            persistent.m_128356_(NEXT_SIGNATURE_TICK_TAG, now + 12L);
            return;
        }

        MobPatch<?> patch;
        try {
            patch = EpicFightCapabilities.getEntityPatch(mob, MobPatch.class);
        } catch (RuntimeException ignored) {
            patch = null;
        }
        // Unlike the defense check, an attacking state also blocks here, so a scripted move never
        // starts while another attack plays.
        if (patch == null || patch.getEntityState().inaction() || patch.getEntityState().attacking()
                || patch.getEntityState().hurt() || patch.getEntityState().knockDown()) {
            persistent.m_128356_(NEXT_SIGNATURE_TICK_TAG, now + 8L);
            return;
        }

        ResourceLocation itemKey = ForgeRegistries.ITEMS.getKey(mainStack.m_41720_());
        if (itemKey == null) {
            return;
        }
        // The off-hand is passed because some main-hand items map to a dual profile when paired
        // with a specific off-hand item.
        WeaponProfile profile = profileFor(itemKey.m_135815_(), mob.m_21206_());
        if (profile == null) {
            return;
        }

        // Distances are squared: near moves cover 0 to 56.25 (7.5 blocks) and ranged moves 9 to
        // 324 (3 to 18 blocks). A target 10 blocks away gives 100, so only ranged moves qualify,
        // and a profile without them backs off for 10 ticks.
        double distanceSq = mob.m_20280_(target);
        List<Move> candidates = profile.candidates(distanceSq);
        if (candidates.isEmpty()) {
            persistent.m_128356_(NEXT_SIGNATURE_TICK_TAG, now + 10L);
            return;
        }

        float opportunity = switch (role) {
            case BARON -> 0.78F;
            case MINION -> 0.48F;
            case ADVANCED_VAMPIRE, ADVANCED_HUNTER, HUNTER_TRAINER -> 0.32F;
            case VAMPIRE, HUNTER -> 0.20F;
        };
        // The attempt goes ahead only when the draw is at or below the role's chance; for example,
        // a baron proceeds on 78% of checks.
        if (mob.m_217043_().m_188501_() > opportunity) {
            persistent.m_128356_(NEXT_SIGNATURE_TICK_TAG, now + 10L + mob.m_217043_().m_188503_(16));
            return;
        }

        float specialChance = switch (role) {
            case BARON -> 0.68F;
            case MINION -> 0.38F;
            case ADVANCED_VAMPIRE, ADVANCED_HUNTER, HUNTER_TRAINER -> 0.26F;
            case VAMPIRE, HUNTER -> 0.16F;
        };
        // This only picks which pool is tried first; chooseResolvedMove falls back to the other
        // pool when the preferred one yields nothing.
        boolean preferSpecial = mob.m_217043_().m_188501_() < specialChance;
        ResolvedMove selected = chooseResolvedMove(candidates, preferSpecial, mob.m_217043_());
        if (selected == null) {
            persistent.m_128356_(NEXT_SIGNATURE_TICK_TAG, now + 20L);
            return;
        }
        AnimationAccessor<? extends StaticAnimation> animation = selected.animation();

        // Movement is stopped before the synchronized animation so the scripted move is not
        // dragged along by pathing.
        mob.m_21573_().m_26573_();
        mob.m_6858_(false);
        patch.rotateTo(target, patch.getYRotLimit(), true);
        patch.playAnimationSynchronized(animation, 0.0F);

        StaticAnimation implementation = animation.get();
        // Total time is treated as seconds and converted at 20 ticks per second, rounded up, with
        // a minimum of 1. A 1.3-second animation gives 26 ticks.
        int animationTicks = Math.max(1, (int) Math.ceil(implementation.getTotalTime() * 20.0F));
        int randomDelay = switch (role) {
            case BARON -> 18 + mob.m_217043_().m_188503_(28);   // 0.9–2.3 seconds
            case MINION -> 30 + mob.m_217043_().m_188503_(38);  // 1.5–3.35 seconds
            case ADVANCED_VAMPIRE, ADVANCED_HUNTER, HUNTER_TRAINER -> 42 + mob.m_217043_().m_188503_(52);
            case VAMPIRE, HUNTER -> 58 + mob.m_217043_().m_188503_(68);
        };
        // The next attempt waits for the longer of the animation plus 8 ticks and the random
        // delay. With 26 animation ticks and a baron draw of 20, that is max(34, 20) = 34 ticks.
        persistent.m_128356_(NEXT_SIGNATURE_TICK_TAG, now + Math.max(animationTicks + 8, randomDelay));

        // Logs once per item key, naming only the first move chosen for that weapon.
        if (REPORTED_WEAPONS.add(itemKey.toString())) {
            WerewolvesLycanthBridge.LOGGER.info("[WWLycanth] Enabled mob-safe WOM attack rotation for {} (first move: {})",
                    itemKey, selected.move().animationId());
        }
    }

    /**
     * Splits the candidates by whether their special flag matches the preference, so basic and
     * special moves can act as each other's fallback.
     */
    private static ResolvedMove chooseResolvedMove(List<Move> candidates, boolean preferSpecial, RandomSource random) {
        List<Move> preferred = new ArrayList<>();
        List<Move> fallback = new ArrayList<>();
        for (Move move : candidates) {
            (move.special() == preferSpecial ? preferred : fallback).add(move);
        }
        ResolvedMove resolved = resolveRandomMove(preferred, random);
        return resolved != null ? resolved : resolveRandomMove(fallback, random);
    }

    /**
     * Draws without replacement, dropping each id that fails to resolve, so every candidate is
     * tried at most once before null is returned.
     */
    private static ResolvedMove resolveRandomMove(List<Move> source, RandomSource random) {
        List<Move> remaining = new ArrayList<>(source);
        while (!remaining.isEmpty()) {
            Move move = remaining.remove(random.m_188503_(remaining.size()));
            AnimationAccessor<? extends StaticAnimation> animation = resolveSafeAttack(move.animationId());
            if (animation != null) {
                return new ResolvedMove(move, animation);
            }
        }
        return null;
    }

    /**
     * Checks run in order: the negative cache, the positive cache, a manager lookup, a block on
     * two specific ids, the attack type, then a class-name allowlist. Every rejection or exception
     * is recorded in MISSING_ANIMATIONS and logged once, because later calls stop at the first
     * check.
     */
    private static AnimationAccessor<? extends StaticAnimation> resolveSafeAttack(String id) {
        if (MISSING_ANIMATIONS.contains(id)) {
            return null;
        }
        if (ANIMATION_CACHE.containsKey(id)) {
            return ANIMATION_CACHE.get(id);
        }
        try {
            AnimationAccessor<?> accessor = AnimationManager.byKey(id);
            if (accessor == null || AnimationManager.checkNull(accessor)) {
                MISSING_ANIMATIONS.add(id);
                return null;
            }
            Object implementation = accessor.get();
            // These two ids are rejected by name before any type checks, whatever class they
            // resolve to.
            if (id.equals("wom:biped/combat/antitheus_auto_1")
                    || id.equals("wom:biped/combat/antitheus_guillotine")) {
                MISSING_ANIMATIONS.add(id);
                WerewolvesLycanthBridge.LOGGER.warn(
                        "[WWLycanth] Skipping player-only Antitheus animation {} on Vampirism mobs", id);
                return null;
            }

            if (!(implementation instanceof AttackAnimation)) {
                MISSING_ANIMATIONS.add(id);
                WerewolvesLycanthBridge.LOGGER.warn(
                        "[WWLycanth] Ignoring non-attack WOM animation {} for mob AI ({})",
                        id, implementation == null ? "null" : implementation.getClass().getName());
                return null;
            }

            // Matching is on the runtime class name, so a subclass with a different name is
            // rejected even if its parent is listed, while any class in the epicfight types
            // package passes.
            String className = implementation.getClass().getName();
            // Only animation classes reviewed as safe to play on a MobPatch are accepted.
            boolean reviewedSafe = className.equals("reascer.wom.animation.attacks.BasicMultipleAttackAnimation")
                    || className.equals("reascer.wom.animation.attacks.EnderblasterShootAttackAnimation")
                    || className.equals("reascer.wom.animation.attacks.EnderBlasterLazerAnimation")
                    || className.equals("reascer.wom.animation.attacks.AntitheusShootAttackAnimation")
                    || className.startsWith("yesman.epicfight.api.animation.types.");
            if (!reviewedSafe) {
                MISSING_ANIMATIONS.add(id);
                WerewolvesLycanthBridge.LOGGER.warn(
                        "[WWLycanth] Skipping player-skill WOM animation {} ({}) on MobPatch", id, className);
                return null;
            }

            @SuppressWarnings("unchecked")
            AnimationAccessor<? extends StaticAnimation> typed =
                    (AnimationAccessor<? extends StaticAnimation>) accessor;
            ANIMATION_CACHE.put(id, typed);
            return typed;
        } catch (RuntimeException ex) {
            MISSING_ANIMATIONS.add(id);
            WerewolvesLycanthBridge.LOGGER.warn(
                    "[WWLycanth] Could not resolve WOM animation {} for a Vampirism mob: {}", id, ex.toString());
            return null;
        }
    }

    /**
     * Suffix rules win over exact names: any path ending in "_staff" uses the shared staff
     * profile. The dual keys apply only with a matching off-hand item, and an unlisted path
     * returns null.
     */
    private static WeaponProfile profileFor(String itemPath, ItemStack offhand) {
        if (itemPath.endsWith("_staff")) {
            return WOM_PROFILES.get("staff");
        }
        if (itemPath.endsWith("_greataxe")) {
            return WOM_PROFILES.get("greataxe");
        }
        // The dual ender blaster profile needs a second ender blaster in the off-hand; otherwise
        // the one-handed profile is used.
        if (itemPath.equals("ender_blaster") && isItem(offhand, "wom:ender_blaster")) {
            return WOM_PROFILES.get("ender_blaster_dual");
        }
        if (itemPath.equals("nova") && isWomTachi(offhand)) {
            return WOM_PROFILES.get("nova_dual");
        }
        return WOM_PROFILES.get(itemPath);
    }

    /**
     * Compares the full namespaced id string, so "wom:nova" and "minecraft:nova" are distinct.
     */
    private static boolean isItem(ItemStack stack, String id) {
        if (stack.m_41619_()) {
            return false;
        }
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return key != null && key.toString().equals(id);
    }

    private static boolean isWomTachi(ItemStack stack) {
        return isItem(stack, "wom:nova") || isItem(stack, "wom:evil_tachi") || isItem(stack, "wom:moonless");
    }

    /**
     * Checks only the namespace, so any registered "wom" item enables signature attempts, although
     * profileFor may still find no profile for it.
     */
    private static boolean isWomItem(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return key != null && key.m_135827_().equals("wom");
    }

    /**
     * Public entry point that uses the same role mapping as the handlers, so it agrees with which
     * mobs get equipped and defended.
     */
    public static boolean isManagedVampirismMob(LivingEntity entity) {
        return entity instanceof Mob mob && roleOf(mob) != null;
    }

    /**
     * Only ids in the "vampirism" namespace map to a role, and each "_imob" variant shares the
     * role of its base type.
     */
    private static Role roleOf(Mob mob) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        if (id == null || !id.m_135827_().equals("vampirism")) {
            return null;
        }
        return switch (id.m_135815_()) {
            case "vampire", "vampire_imob" -> Role.VAMPIRE;
            case "advanced_vampire", "advanced_vampire_imob" -> Role.ADVANCED_VAMPIRE;
            case "vampire_baron", "vampire_baron_imob" -> Role.BARON;
            case "hunter", "hunter_imob" -> Role.HUNTER;
            case "advanced_hunter", "advanced_hunter_imob" -> Role.ADVANCED_HUNTER;
            case "hunter_trainer", "hunter_trainer_imob" -> Role.HUNTER_TRAINER;
            // "hunter_minion" is listed without an "_imob" form, so only these three ids map to
            // MINION.
            case "vampire_minion", "vampire_minion_imob", "hunter_minion" -> Role.MINION;
            default -> null;
        };
    }

    /**
     * Falls back to the type's own toString when the registry has no key, so log messages always
     * name something.
     */
    private static String entityId(Mob mob) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        return id == null ? mob.m_6095_().toString() : id.toString();
    }

    /**
     * Keys are bare item paths; a weapon reaches this map only after isWomItem has confirmed the
     * "wom" namespace. The second list of each profile is marked special by
     * WeaponProfile.candidates even when it was built with near().
     */
    private static Map<String, WeaponProfile> createWeaponProfiles() {
        Map<String, WeaponProfile> map = new HashMap<>();

        map.put("agony", profile(
                near("wom:biped/combat/agony_auto_1", "wom:biped/combat/agony_auto_2",
                        "wom:biped/combat/agony_auto_3", "wom:biped/combat/agony_auto_4"),
                near("wom:biped/combat/agony_clawstrike", "wom:biped/combat/agony_counter",
                        "wom:biped/skill/agony_buster_release")));

        map.put("tormented_mind", profile(
                near("wom:biped/combat/torment_auto_1", "wom:biped/combat/torment_auto_2",
                        "wom:biped/combat/torment_auto_3", "wom:biped/combat/torment_auto_4",
                        "wom:biped/combat/torment_dash", "wom:biped/combat/torment_airslam"),
                near("wom:biped/combat/torment_charged_attack_1",
                        "wom:biped/combat/torment_charged_attack_2",
                        "wom:biped/combat/torment_charged_attack_3")));

        map.put("ruine", profile(
                near("wom:biped/combat/ruine_auto_1", "wom:biped/combat/ruine_auto_2",
                        "wom:biped/combat/ruine_auto_3", "wom:biped/combat/ruine_auto_4"),
                near("wom:biped/combat/ruine_comet", "wom:biped/combat/ruine_chatiment",
                        "wom:biped/skill/ruine_punition", "wom:biped/skill/ruine_buster_release")));

        map.put("ender_blaster", profile(
                near("wom:biped/combat/enderblaster_onehand_auto_1",
                        "wom:biped/combat/enderblaster_onehand_auto_2",
                        "wom:biped/combat/enderblaster_onehand_auto_3",
                        "wom:biped/combat/enderblaster_onehand_auto_4",
                        "wom:biped/combat/enderblaster_onehand_dash",
                        "wom:biped/combat/enderblaster_onehand_jumpkick"),
                ranged("wom:biped/skill/enderblaster_onehand_shoot_1",
                        "wom:biped/skill/enderblaster_onehand_shoot_2",
                        "wom:biped/skill/enderblaster_onehand_shoot_3",
                        "wom:biped/skill/enderblaster_onehand_shoot_dash")));

        map.put("ender_blaster_dual", profile(
                near("wom:biped/combat/enderblaster_twohand_auto_1",
                        "wom:biped/combat/enderblaster_twohand_auto_2",
                        "wom:biped/combat/enderblaster_twohand_auto_3",
                        "wom:biped/combat/enderblaster_twohand_auto_4",
                        "wom:biped/combat/enderblaster_twohand_dash",
                        "wom:biped/combat/enderblaster_twohand_tishnaw"),
                ranged("wom:biped/skill/enderblaster_twohand_shoot_1",
                        "wom:biped/skill/enderblaster_twohand_shoot_2",
                        "wom:biped/skill/enderblaster_twohand_shoot_3",
                        "wom:biped/skill/enderblaster_twohand_shoot_4")));

        // The only profile that mixes range bands in its special list: one melee move plus a
        // ranged shot, joined through concat.
        map.put("antitheus", profile(
                near("wom:biped/combat/antitheus_auto_2", "wom:biped/combat/antitheus_auto_3",
                        "wom:biped/combat/antitheus_auto_4"),
                concat(near("wom:biped/combat/antitheus_agression"),
                        ranged("wom:biped/skill/antitheus_shoot"))));
        // wom:biped/combat/antitheus_guillotine is intentionally not used by mob AI because it is player-only.

        map.put("satsujin", profile(
                near("wom:biped/combat/katana_auto_1", "wom:biped/combat/katana_auto_2",
                        "wom:biped/combat/katana_auto_3", "wom:biped/combat/katana_sheathed_auto_1",
                        "wom:biped/combat/katana_sheathed_auto_2", "wom:biped/combat/katana_sheathed_auto_3"),
                near("wom:biped/combat/katana_tsukuyomi", "wom:biped/combat/katana_harusaki",
                        "wom:biped/combat/katana_sheathed_dash",
                        "wom:biped/combat/katana_sheathed_counter",
                        "wom:biped/skill/satsujin_buster_release")));

        map.put("herrscher", profile(
                near("wom:biped/combat/herrscher_auto_1", "wom:biped/combat/herrscher_auto_2",
                        "wom:biped/combat/herrscher_auto_3"),
                near("wom:biped/combat/herrscher_befreiung", "wom:biped/combat/herrscher_verdammnis",
                        "wom:biped/combat/herrscher_ausrottung", "wom:biped/skill/herrscher_trane",
                        "wom:biped/skill/herrscher_maher", "wom:biped/skill/gezets_sprengkopf",
                        "wom:biped/skill/gezets_krummen", "wom:biped/skill/gezets_widerstand")));

        map.put("moonless", profile(
                near("wom:biped/combat/moonless_auto_1", "wom:biped/combat/moonless_auto_2",
                        "wom:biped/combat/moonless_auto_3", "wom:biped/combat/moonless_auto_1_verso",
                        "wom:biped/combat/moonless_auto_2_verso", "wom:biped/combat/moonless_auto_3_verso"),
                near("wom:biped/combat/moonless_bypass", "wom:biped/combat/moonless_reversed_bypass",
                        "wom:biped/combat/moonless_crescent", "wom:biped/combat/moonless_fullmoon",
                        "wom:biped/combat/moonless_rewinder",
                        "wom:biped/skill/moonless_buster_release")));

        map.put("solar", profile(
                near("wom:biped/combat/solar_auto_1", "wom:biped/combat/solar_auto_2",
                        "wom:biped/combat/solar_auto_3", "wom:biped/combat/solar_auto_4"),
                near("wom:biped/combat/solar_quemadura", "wom:biped/combat/solar_horno",
                        "wom:biped/skill/solar_auto_1_polvora",
                        "wom:biped/skill/solar_auto_2_polvora",
                        "wom:biped/skill/solar_auto_3_polvora",
                        "wom:biped/skill/solar_auto_4_polvora",
                        "wom:biped/skill/solar_guard_counter", "wom:biped/skill/solar_brasero",
                        "wom:biped/skill/solar_buster_release")));

        map.put("napoleon", profile(
                near("wom:biped/combat/napoleon_auto_1", "wom:biped/combat/napoleon_auto_2",
                        "wom:biped/combat/napoleon_auto_3", "wom:biped/combat/napoleon_auto_4"),
                near("wom:biped/combat/napoleon_austerlitz", "wom:biped/combat/napoleon_waterlow")));

        // These profiles reuse Epic Fight's built-in tachi and dual-sword animations rather than
        // "wom" ones; the resulting ids still pass resolveSafeAttack's package rule.
        map.put("nova", profile(
                near("epicfight:biped/combat/tachi_auto1", "epicfight:biped/combat/tachi_auto2",
                        "epicfight:biped/combat/tachi_auto3"),
                near("epicfight:biped/combat/tachi_dash", "epicfight:biped/combat/longsword_airslash")));

        map.put("nova_dual", profile(
                near("epicfight:biped/combat/sword_dual_auto1", "epicfight:biped/combat/sword_dual_auto2",
                        "epicfight:biped/combat/sword_dual_auto3"),
                near("epicfight:biped/combat/sword_dual_dash", "epicfight:biped/combat/sword_dual_airslash")));

        map.put("orbit", profile(
                near("wom:biped/combat/orbit_attack_1", "wom:biped/combat/orbit_attack_2",
                        "wom:biped/combat/orbit_attack_3", "wom:biped/combat/orbit_attack_4"),
                near("wom:biped/combat/orbit_satelite", "wom:biped/combat/orbit_mad_reach")));

        map.put("evil_tachi", profile(
                near("epicfight:biped/combat/tachi_auto1", "epicfight:biped/combat/tachi_auto2",
                        "epicfight:biped/combat/tachi_auto3", "epicfight:biped/combat/tachi_dash"),
                near("wom:biped/skill/tachi_buster_release")));

        map.put("hollow_longsword", profile(
                near("epicfight:biped/combat/longsword_auto1", "epicfight:biped/combat/longsword_auto2",
                        "epicfight:biped/combat/longsword_auto3", "epicfight:biped/combat/longsword_dash"),
                near("wom:biped/skill/longsword_buster_release")));

        // Reuses one-handed and two-handed ender blaster melee moves, but has no ranged list, so
        // targets beyond 7.5 blocks give no candidates.
        map.put("jabberwocky", profile(
                near("wom:biped/combat/enderblaster_onehand_auto_2",
                        "wom:biped/combat/enderblaster_onehand_auto_3",
                        "wom:biped/combat/enderblaster_twohand_tishnaw"),
                near("wom:biped/combat/enderblaster_onehand_dash",
                        "wom:biped/combat/enderblaster_onehand_jumpkick")));

        map.put("blackstar", profile(
                near("wom:biped/combat/napoleon_auto_1", "wom:biped/combat/torment_charged_attack_1",
                        "wom:biped/combat/napoleon_auto_3"),
                near("wom:biped/combat/napoleon_austerlitz", "wom:biped/combat/solar_quemadura",
                        "wom:biped/combat/solar_horno")));

        map.put("staff", profile(
                near("wom:biped/combat/staff_auto_1", "wom:biped/combat/staff_auto_2",
                        "wom:biped/combat/staff_auto_3", "wom:biped/combat/staff_dash"),
                near("wom:biped/combat/staff_squall", "wom:biped/combat/staff_kingkong",
                        "wom:biped/skill/staff_buster_release", "wom:biped/skill/staff_charybdisandscylla")));

        map.put("greataxe", profile(
                near("epicfight:biped/combat/greatsword_auto1", "epicfight:biped/combat/greatsword_auto2",
                        "epicfight:biped/combat/greatsword_dash"),
                near("wom:biped/skill/greatsword_buster_release")));

        return Collections.unmodifiableMap(map);
    }

    /**
     * Copies both lists into unmodifiable lists, so the profiles in WOM_PROFILES cannot be changed
     * after construction.
     */
    private static WeaponProfile profile(List<Move> basic, List<Move> special) {
        return new WeaponProfile(List.copyOf(basic), List.copyOf(special));
    }

    /**
     * Marks moves as usable from 0 to 7.5 blocks, compared as squared distance, and not special;
     * special status for a profile's second list comes from WeaponProfile.candidates.
     */
    private static List<Move> near(String... ids) {
        List<Move> result = new ArrayList<>();
        for (String id : ids) {
            result.add(new Move(id, 0.0D, 56.25D, false));
        }
        return result;
    }

    /**
     * Marks moves as usable from 3 to 18 blocks, compared as squared distance, and always special.
     */
    private static List<Move> ranged(String... ids) {
        List<Move> result = new ArrayList<>();
        for (String id : ids) {
            result.add(new Move(id, 9.0D, 324.0D, true));
        }
        return result;
    }

    @SafeVarargs
    private static List<Move> concat(List<Move>... lists) {
        List<Move> result = new ArrayList<>();
        for (List<Move> list : lists) {
            result.addAll(list);
        }
        return result;
    }

    /**
     * The role decides the loadout, initial delay, opportunity and special chances, and the delay
     * after each move.
     */
    private enum Role {
        VAMPIRE, ADVANCED_VAMPIRE, BARON, HUNTER, ADVANCED_HUNTER, HUNTER_TRAINER, MINION
    }

    private enum DodgeSkill {
        ROLL, STEP, DODGE_MASTER, ENDER_STEP, SHADOW_STEP
    }

    private enum GuardSkill {
        GUARD, PARRY, IMPACT_GUARD, VENGEFUL_PARRY
    }

    /**
     * Distance bounds are squared and inclusive; special decides which pool chooseResolvedMove
     * puts the move in.
     */
    private record Move(String animationId, double minDistanceSq, double maxDistanceSq, boolean special) {
    }

    /**
     * Pairs a move with its already-vetted accessor so the caller can play it without looking it
     * up again.
     */
    private record ResolvedMove(Move move, AnimationAccessor<? extends StaticAnimation> animation) {
    }

    /**
     * Basic moves keep their own special flag, while every move from the special list is rebuilt
     * with special set to true. A melee special from near() therefore counts as special here even
     * though near() created it with false.
     */
    private record WeaponProfile(List<Move> basicMoves, List<Move> specialMoves) {
        private List<Move> candidates(double distanceSq) {
            List<Move> result = new ArrayList<>();
            for (Move move : basicMoves) {
                if (distanceSq >= move.minDistanceSq() && distanceSq <= move.maxDistanceSq()) {
                    result.add(move);
                }
            }
            for (Move move : specialMoves) {
                if (distanceSq >= move.minDistanceSq() && distanceSq <= move.maxDistanceSq()) {
                    result.add(new Move(move.animationId(), move.minDistanceSq(),
                            move.maxDistanceSq(), true));
                }
            }
            return result;
        }
    }
}

// Stand-in for Minecraft's LivingEntity: health, effects, attributes, held items and item use, ridden movement, jumping.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes = new AttributeMap();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private float health;
    protected boolean f_20890_;
    protected boolean f_20899_;
    public float f_20900_, f_20901_, f_20902_;
    public float f_20883_, f_20885_;
    /** swinging */
    public boolean f_20911_;
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    protected int f_20936_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int noJumpDelay;
    private float speed;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = m_21233_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128350_("Health", health); }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
    }

    // ---- health and damage ----

    public float m_21223_() { return health; }

    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }

    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    public boolean m_21224_() { return health <= 0.0F; }

    @Override
    public boolean m_6084_() { return super.m_6084_() && !m_21224_(); }

    /** isPickable */
    @Override
    public boolean m_6087_() { return !m_213877_(); }

    /** hurt: Forge's LivingAttackEvent first */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_9236_().m_5776_() || m_21224_()) return false;
        // Takes the raw amount straight off health; the game also applies invulnerability time,
        // armour, absorption and knockback, and posts Forge's hurt event.
        m_21153_(health - amount);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** die: Forge's LivingDeathEvent can stop it */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        // Only sets the dead flag; the game's death also drops loot and credits the killer.
        f_20890_ = true;
    }

    /** causeFallDamage: Forge's LivingFallEvent can stop it */
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        MobEffectInstance jump = m_21124_(MobEffects.f_19603_);
        float reduce = jump == null ? 0.0F : jump.m_19564_() + 1;
        int damage = (int) Math.ceil((event.getDistance() - 3.0F - reduce) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    // ---- effects and attributes ----

    public boolean m_7292_(MobEffectInstance effect) {
        // Replaces any instance of the same effect outright, while the game merges it with the one
        // already active and can refuse it.
        activeEffects.put(effect.m_19544_(), effect);
        return true;
    }

    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }

    public double m_21133_(Attribute attribute) { return attributes.m_22146_(attribute).m_22135_(); }

    // ---- held items ----

    public abstract ItemStack m_6844_(EquipmentSlot slot);

    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);

    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }

    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }

    /** swing */
    public void m_6674_(InteractionHand hand) { f_20911_ = true; }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    // ---- item use ----

    public boolean m_6117_() { return !f_20935_.m_41619_(); }

    public ItemStack m_21211_() { return f_20935_; }

    /** startUsingItem: Forge's use-item Start event sets or cancels the duration */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41779_());
        if (MinecraftForge.EVENT_BUS.post(event) || event.getDuration() <= 0) return;
        f_20935_ = stack;
        f_20936_ = event.getDuration();
        usedHand = hand;
    }

    /** updatingUsingItem */
    protected void m_21329_() {
        if (!m_6117_()) return;
        if (m_21120_(usedHand) != f_20935_) {
            m_5810_();
            return;
        }
        LivingEntityUseItemEvent.Tick event = new LivingEntityUseItemEvent.Tick(this, f_20935_, f_20936_);
        f_20936_ = MinecraftForge.EVENT_BUS.post(event) ? -1 : event.getDuration();
        // When the count reaches zero, use simply stops; the game instead finishes the use, so the
        // item's finishing effect never runs here.
        if (--f_20936_ == 0 && !m_9236_().m_5776_()) m_5810_();
    }

    /** stopUsingItem */
    public void m_5810_() {
        f_20935_ = ItemStack.f_41583_;
        f_20936_ = 0;
    }

    // ---- movement ----

    public void m_6862_(boolean jumping) { f_20899_ = jumping; }

    public float m_6113_() { return speed; }

    public void m_7910_(float speed) { this.speed = speed; }

    @Override
    public void m_5618_(float rot) { f_20883_ = rot; }

    @Override
    public void m_5616_(float rot) { f_20885_ = rot; }

    /** jumpFromGround: then Forge's LivingJumpEvent */
    protected void m_6135_() {
        Vec3 v = m_20184_();
        MobEffectInstance jump = m_21124_(MobEffects.f_19603_);
        m_20334_(v.f_82479_, 0.42 + (jump == null ? 0.0 : 0.1 * (jump.m_19564_() + 1)), v.f_82481_);
        if (m_20142_()) {
            float f = m_146908_() * ((float) Math.PI / 180F);
            m_20256_(m_20184_().m_82520_(-Math.sin(f) * 0.2, 0.0, Math.cos(f) * 0.2));
        }
        f_19812_ = true;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    /** tick: Forge's LivingTickEvent, then effects, item use and aiStep */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        m_21329_();
        m_8107_();
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        for (Iterator<MobEffectInstance> it = activeEffects.values().iterator(); it.hasNext(); ) {
            if (!it.next().m_19552_(this, null)) it.remove();
        }
    }

    @Override
    public void m_6083_() {
        super.m_6083_();
        f_19789_ = 0.0F;
    }

    /** aiStep: jumping, then travel, or ridden travel when a player controls this */
    public void m_8107_() {
        if (noJumpDelay > 0) noJumpDelay--;
        if (f_20899_) {
            if (m_20096_() && noJumpDelay == 0) {
                m_6135_();
                noJumpDelay = 10;
            }
        } else {
            noJumpDelay = 0;
        }
        f_20900_ *= 0.98F;
        f_20902_ *= 0.98F;
        Vec3 input = new Vec3(f_20900_, f_20901_, f_20902_);
        if (m_6688_() instanceof Player player && m_6084_()) travelRidden(player, input);
        else m_7023_(input);
    }

    private void travelRidden(Player player, Vec3 input) {
        Vec3 v = m_274312_(player, input);
        m_274498_(player, v);
        if (m_6109_()) {
            m_7910_(m_245547_(player));
            m_7023_(v);
        } else {
            m_20256_(Vec3.f_82478_);
        }
    }

    /** getRiddenInput */
    protected Vec3 m_274312_(Player player, Vec3 input) { return input; }

    /** tickRidden */
    protected void m_274498_(Player player, Vec3 input) {
    }

    /** getRiddenSpeed */
    protected float m_245547_(Player player) { return m_6113_(); }

    /** travel: friction 0.6 on the floor, gravity 0.08 */
    public void m_7023_(Vec3 input) {
        if (!m_6109_()) return;
        float friction = 0.6F;
        float f = m_20096_() ? friction * 0.91F : 0.91F;
        // Only land and air movement exist here; the game's travel also covers water, lava, elytra
        // flight and levitation.
        float moveSpeed = m_20096_() ? m_6113_() * (0.21600002F / (friction * friction * friction)) : (m_6688_() instanceof Player ? m_6113_() * 0.1F : 0.02F);
        m_19920_(moveSpeed, input);
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_ * f, (v.f_82480_ - 0.08) * 0.98, v.f_82481_ * f);
    }

    /** moveRelative */
    public void m_19920_(float amount, Vec3 input) {
        double len = input.m_82556_();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1.0 ? input.m_82541_() : input).m_82490_(amount);
        float sin = (float) Math.sin(m_146908_() * ((float) Math.PI / 180F)), cos = (float) Math.cos(m_146908_() * ((float) Math.PI / 180F));
        m_20256_(m_20184_().m_82520_(v.f_82479_ * cos - v.f_82481_ * sin, v.f_82480_, v.f_82481_ * cos + v.f_82479_ * sin));
    }

    /** hasLineOfSight: the stand-in's flat world hides nothing within a level */
    public boolean m_142582_(Entity e) { return e.m_9236_() == m_9236_(); }
}

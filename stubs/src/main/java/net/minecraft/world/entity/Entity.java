// Stand-in for Minecraft's Entity: id, UUID, type, level, position, rotation, motion, riding, synched data, saving.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID f_19820_ = UUID.randomUUID();
    private final EntityType<?> type;
    private Level level;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    public int f_19797_;
    public float f_19789_;
    public boolean f_19812_;
    public double f_19854_, f_19855_, f_19856_;
    public float f_19859_, f_19860_;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private boolean onGround, sprinting, shiftKeyDown, removed;
    private AABB bb;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.bb = makeBoundingBox();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    /** defineSynchedData */
    protected abstract void m_8097_();

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    public int m_19879_() { return id; }

    public void m_20234_(int id) { this.id = id; }

    public UUID m_20148_() { return f_19820_; }

    public void m_20084_(UUID uuid) { f_19820_ = uuid; }

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    public SynchedEntityData m_20088_() { return f_19804_; }

    public RandomSource m_217043_() { return f_19796_; }

    public DamageSources m_269291_() { return level.m_269111_(); }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- position, rotation, motion ----

    public Vec3 m_20182_() { return position; }

    public double m_20185_() { return position.f_82479_; }

    public double m_20186_() { return position.f_82480_; }

    public double m_20189_() { return position.f_82481_; }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = makeBoundingBox();
    }

    /** moveTo: position, rotation and the old values together */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        m_146867_();
    }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }

    /** setOldPosAndRot */
    public void m_146867_() {
        f_19854_ = m_20185_();
        f_19855_ = m_20186_();
        f_19856_ = m_20189_();
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    public float m_146908_() { return yRot; }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    public float m_146909_() { return xRot; }

    public void m_146926_(float xRot) { this.xRot = xRot; }

    /** setYBodyRot */
    public void m_5618_(float rot) {
    }

    /** setYHeadRot */
    public void m_5616_(float rot) {
    }

    /** getLookAngle */
    public Vec3 m_20154_() {
        float f = xRot * ((float) Math.PI / 180F), g = -yRot * ((float) Math.PI / 180F);
        float h = (float) Math.cos(g), i = (float) Math.sin(g), j = (float) Math.cos(f), k = (float) Math.sin(f);
        return new Vec3(i * j, -k, h * j);
    }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 v) { deltaMovement = v; }

    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    public boolean m_20096_() { return onGround; }

    public void m_6853_(boolean onGround) { this.onGround = onGround; }

    public AABB m_20191_() { return bb; }

    public float m_20205_() { return type.m_20678_(); }

    public float m_20206_() { return type.m_20679_(); }

    /** refreshDimensions */
    public void m_6210_() { bb = makeBoundingBox(); }

    private AABB makeBoundingBox() {
        double w = m_20205_() / 2.0;
        return new AABB(m_20185_() - w, m_20186_(), m_20189_() - w, m_20185_() + w, m_20186_() + m_20206_(), m_20189_() + w);
    }

    /** distanceToSqr */
    public double m_20280_(Entity e) { return position.m_82557_(e.position); }

    /** move: against the level's flat floor; landing settles the fall */
    public void m_6478_(MoverType mover, Vec3 d) {
        double dy = d.f_82480_;
        // Only the level's flat floor stops downward motion here; the game collides with block
        // shapes on every axis and steps up ledges.
        if (!level.m_45756_(this, bb.m_82386_(0, dy, 0))) dy = level.floorY() - bb.f_82289_;
        m_6034_(m_20185_() + d.f_82479_, m_20186_() + dy, m_20189_() + d.f_82481_);
        boolean hitY = dy != d.f_82480_;
        onGround = hitY && d.f_82480_ < 0.0;
        if (hitY) deltaMovement = new Vec3(deltaMovement.f_82479_, 0.0, deltaMovement.f_82481_);
        if (onGround) {
            if (f_19789_ > 0.0F) m_142535_(f_19789_, 1.0F, m_269291_().m_268989_());
            f_19789_ = 0.0F;
        } else if (dy < 0.0) {
            f_19789_ -= (float) dy;
        }
    }

    /** causeFallDamage */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    // ---- ticking ----

    public void m_8119_() { m_6075_(); }

    /** baseTick */
    public void m_6075_() {
        // Only drops a removed vehicle here; the game's base tick also handles fire, water, air
        // and portals.
        if (vehicle != null && vehicle.m_213877_()) m_8127_();
    }

    /** rideTick */
    public void m_6083_() {
        m_20256_(Vec3.f_82478_);
        m_8119_();
        if (vehicle != null) vehicle.m_7332_(this);
    }

    // ---- state ----

    public boolean m_6084_() { return !removed; }

    public boolean m_213877_() { return removed; }

    /** discard */
    public void m_146870_() {
        removed = true;
        level.removeEntity(this);
    }

    public boolean m_6087_() { return false; }

    public boolean m_5833_() { return false; }

    public boolean m_20142_() { return sprinting; }

    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }

    public boolean m_6144_() { return shiftKeyDown; }

    public void m_20260_(boolean down) { shiftKeyDown = down; }

    /** hurt */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** interact */
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** interactAt */
    public InteractionResult m_7111_(Player player, Vec3 localPos, InteractionHand hand) { return InteractionResult.PASS; }

    /**
     * Records the sound on the level rather than playing it, and records it even for a silent
     * entity, which the game skips.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) { level.sounds.add(new Level.PlayedSound(this, sound, volume, pitch)); }

    public String m_6302_() { return f_19820_.toString(); }

    public Team m_5647_() { return level.m_6188_().m_83500_(m_6302_()); }

    public boolean m_7307_(Entity e) { return m_20031_(e.m_5647_()); }

    public boolean m_20031_(Team team) { return m_5647_() != null && m_5647_().m_83536_(team); }

    public boolean canRiderInteract() { return false; }

    // ---- riding ----

    public boolean m_20329_(Entity vehicle) { return m_7998_(vehicle, false); }

    /** startRiding: asks the vehicle's canAddPassenger, then addPassenger */
    public boolean m_7998_(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle) return false;
        for (Entity e = vehicle; e.vehicle != null; e = e.vehicle) if (e.vehicle == this) return false;
        // No Forge mount event is posted here, while the game under Forge lets listeners cancel
        // mounting.
        if (!force && (!m_7341_(vehicle) || !vehicle.m_7310_(this))) return false;
        if (m_20159_()) m_8127_();
        this.vehicle = vehicle;
        vehicle.m_20348_(this);
        return true;
    }

    /** canRide */
    protected boolean m_7341_(Entity vehicle) { return !m_6144_(); }

    /** stopRiding */
    public void m_8127_() { m_6038_(); }

    /** removeVehicle */
    public void m_6038_() {
        if (vehicle != null) {
            Entity e = vehicle;
            vehicle = null;
            e.m_20351_(this);
        }
    }

    /** ejectPassengers */
    public void m_20153_() {
        for (int i = passengers.size() - 1; i >= 0; i--) passengers.get(i).m_8127_();
    }

    /** canAddPassenger */
    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }

    /** addPassenger */
    protected void m_20348_(Entity passenger) {
        if (passenger.m_20202_() != this) throw new IllegalStateException("Use x.startRiding(y), not y.addPassenger(x)");
        if (!level.m_5776_() && passenger instanceof Player && !(m_146895_() instanceof Player)) passengers.add(0, passenger);
        else passengers.add(passenger);
    }

    /** removePassenger */
    protected void m_20351_(Entity passenger) {
        if (passenger.m_20202_() == this) throw new IllegalStateException("Use x.stopRiding(y), not y.removePassenger(x)");
        passengers.remove(passenger);
    }

    /** positionRider */
    public void m_7332_(Entity passenger) {
        if (passengers.contains(passenger)) passenger.m_6034_(m_20185_(), m_20186_() + m_6048_() + passenger.m_6049_(), m_20189_());
    }

    /** getPassengersRidingOffset */
    public double m_6048_() { return m_20206_() * 0.75; }

    /** getMyRidingOffset */
    public double m_6049_() { return 0.0; }

    /** getControllingPassenger */
    public LivingEntity m_6688_() { return null; }

    /** isControlledByLocalInstance */
    public boolean m_6109_() {
        return m_6688_() instanceof Player p ? p.m_7578_() : !level.m_5776_();
    }

    public List<Entity> m_20197_() { return List.copyOf(passengers); }

    public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }

    public boolean m_20159_() { return vehicle != null; }

    public boolean m_20160_() { return !passengers.isEmpty(); }

    public Entity m_20202_() { return vehicle; }

    public Entity m_20201_() {
        Entity e = this;
        while (e.vehicle != null) e = e.vehicle;
        return e;
    }

    // ---- saving ----

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Only UUID, fall distance, ground flag and Forge data are written; the game also saves
        // position, motion, rotation, fire, air and more, none of which load restores here.
        tag.m_128362_("UUID", f_19820_);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128379_("OnGround", onGround);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        if (tag.m_128403_("UUID")) f_19820_ = tag.m_128342_("UUID");
        f_19789_ = tag.m_128457_("FallDistance");
        onGround = tag.m_128471_("OnGround");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }
}

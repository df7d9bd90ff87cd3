// Stand-in for Minecraft's Player: profile, inventory, abilities, interactions and attacks with Forge's events, ticks.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    /** the messages displayClientMessage showed to this player, oldest first */
    public final List<Component> messages = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        gameProfile = profile;
        f_19820_ = profile.getId();
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
        m_21051_(Attributes.f_22279_).m_22100_(0.1);
        m_21051_(Attributes.f_22281_).m_22100_(1.0);
    }

    @Override
    protected void m_8097_() { super.m_8097_(); }

    @Override
    public void m_7380_(CompoundTag tag) { super.m_7380_(tag); }

    @Override
    public void m_7378_(CompoundTag tag) { super.m_7378_(tag); }

    public GameProfile m_36316_() { return gameProfile; }

    @Override
    public String m_6302_() { return gameProfile.getName(); }

    public Inventory m_150109_() { return inventory; }

    public Abilities m_150110_() { return abilities; }

    public boolean m_7500_() { return abilities.f_35937_; }

    /** isLocalPlayer */
    public boolean m_7578_() { return false; }

    /** isSecondaryUseActive */
    public boolean m_36341_() { return m_6144_(); }

    /**
     * Records the message, where Minecraft's Player leaves this method empty for subclasses to
     * fill.
     */
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.ordinal() - 2);
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.ordinal() - 2, stack);
        }
    }

    /** addItem */
    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    /** drop: the stack as an item entity in the level */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        if (stack.m_41619_()) return null;
        // includeThrower is ignored, and the item gets no pickup delay, thrower or random throw
        // motion, unlike Minecraft.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 1.32, m_20189_(), stack);
        if (!m_9236_().m_5776_()) m_9236_().m_7967_(item);
        return item;
    }

    /** interactOn: Forge's EntityInteract first, then the entity's own interaction */
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, entity);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack stack = m_21120_(hand);
        InteractionResult result = entity.m_6096_(this, hand);
        if (result.m_19077_()) return result;
        // Unlike Minecraft, creative mode keeps no copy of the stack, and a stack used up here
        // stays in the hand.
        if (!stack.m_41619_() && entity instanceof LivingEntity living) {
            result = stack.m_41647_(this, living, hand);
            if (result.m_19077_()) return result;
        }
        return InteractionResult.PASS;
    }

    /** attack: Forge's AttackEntityEvent first, then a hit for the attack damage */
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        // Unlike Minecraft, the hit is just the attack damage attribute, with no attack-strength
        // scaling, enchantment bonus, critical, sweep or knockback.
        target.m_6469_(m_269291_().m_269075_(this), (float) m_21133_(Attributes.f_22281_));
    }

    /** tick: Forge's PlayerTickEvent around the living tick */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public void m_8107_() {
        m_7910_((float) m_21133_(Attributes.f_22279_));
        super.m_8107_();
    }

    /** rideTick: sneaking on the server dismounts */
    @Override
    public void m_6083_() {
        if (!m_9236_().m_5776_() && m_6144_() && m_20159_()) {
            m_8127_();
            m_20260_(false);
        } else {
            super.m_6083_();
        }
    }

    @Override
    public double m_6049_() { return -0.35; }
}

// Stand-in for Minecraft's Level: side, game time, random, entities on a flat floor at y 0, teams, sounds played.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private final Scoreboard scoreboard = new Scoreboard();
    private long gameTime;

    /** a sound an entity played here */
    public record PlayedSound(Entity entity, SoundEvent sound, float volume, float pitch) { }

    /** the sounds played here, oldest first */
    public final List<PlayedSound> sounds = new ArrayList<>();

    protected Level(boolean clientSide) { f_46443_ = clientSide; }

    public boolean m_5776_() { return f_46443_; }

    public long m_46467_() { return gameTime; }

    public DamageSources m_269111_() { return damageSources; }

    public Scoreboard m_6188_() { return scoreboard; }

    /** addFreshEntity: Forge's EntityJoinLevelEvent can refuse it */
    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity) || MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    /** takes a removed entity out of the level */
    public void removeEntity(Entity entity) { entities.remove(entity); }

    /** getEntity(id) */
    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    /** getEntities */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) if (e != except && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        return out;
    }

    /** players */
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) out.add(p);
        return out;
    }

    /** the height of the flat floor every level has */
    public double floorY() { return 0.0; }

    /** noCollision: only the floor collides */
    public boolean m_45756_(Entity entity, AABB box) { return box.f_82289_ >= floorY() - 1.0E-7; }

    /** one game tick: time, then each entity not riding, its passengers through rideTick */
    protected void tickEntities() {
        gameTime++;
        for (Entity e : List.copyOf(entities)) {
            if (e.m_213877_() || e.m_20159_()) continue;
            e.m_146867_();
            e.f_19797_++;
            e.m_8119_();
            for (Entity p : e.m_20197_()) tickPassenger(e, p);
        }
    }

    private void tickPassenger(Entity vehicle, Entity passenger) {
        if (passenger.m_213877_() || passenger.m_20202_() != vehicle) {
            passenger.m_8127_();
            return;
        }
        passenger.m_146867_();
        passenger.f_19797_++;
        passenger.m_6083_();
        for (Entity p : passenger.m_20197_()) tickPassenger(passenger, p);
    }
}

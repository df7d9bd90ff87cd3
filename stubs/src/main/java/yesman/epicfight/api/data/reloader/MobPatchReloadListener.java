// Stand-in for Epic Fight's MobPatchReloadListener: mob patches from data (entity type id -> tag), installed as custom
// entity patches; TAGMAP holds what is synced to clients, MOB_PATCH_PROVIDERS the installed providers.
package yesman.epicfight.api.data.reloader;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.network.server.SPDatapackSync;
import yesman.epicfight.world.capabilities.entitypatch.CustomMobPatch;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.Factions;
import yesman.epicfight.world.capabilities.provider.EntityPatchProvider;

public class MobPatchReloadListener {
    private static final Map<EntityType<?>, CompoundTag> TAGMAP = new HashMap<>();
    private static final Map<EntityType<?>, AbstractMobPatchProvider> MOB_PATCH_PROVIDERS = new HashMap<>();

    public abstract static class AbstractMobPatchProvider {
        public abstract EntityPatch<?> get(Entity entity);
    }

    /** A reload: each entry's id names the entity type, its JSON is the patch. */
    public void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        MOB_PATCH_PROVIDERS.clear();
        TAGMAP.clear();
        objects.forEach((id, json) -> {
            EntityType<?> entityType = ForgeRegistries.ENTITY_TYPES.getValue(id);
            if (entityType == null) return;
            CompoundTag tag = TagParser.m_129359_(json.toString());
            AbstractMobPatchProvider provider = deserialize(entityType, tag, false, resourceManager);
            MOB_PATCH_PROVIDERS.put(entityType, provider);
            EntityPatchProvider.putCustomEntityPatch(entityType, entity -> () -> provider.get(entity));
            TAGMAP.put(entityType, filterClientData(tag));
        });
    }

    /** "preset": the patch of another entity type; otherwise "armature" (default biped) and "faction" (default neutral). */
    public static AbstractMobPatchProvider deserialize(EntityType<?> entityType, CompoundTag tag, boolean clientSide, ResourceManager resourceManager) {
        if (tag.m_128441_("preset")) {
            EntityType<?> preset = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("preset")));
            return new AbstractMobPatchProvider() {
                @Override
                public EntityPatch<?> get(Entity entity) {
                    var factory = EntityPatchProvider.getRegisteredPatches().get(preset);
                    Supplier<EntityPatch<?>> supplier = factory == null ? null : factory.apply(entity);
                    return supplier == null ? null : supplier.get();
                }
            };
        }
        // This stub reads only armature and faction and ignores clientSide and resourceManager,
        // unlike Epic Fight, whose mob patch data also sets attributes, animations and combat
        // behaviour.
        AssetAccessor<? extends Armature> found = tag.m_128441_("armature") ? Armatures.byName(new ResourceLocation(tag.m_128461_("armature"))) : null;
        AssetAccessor<? extends Armature> armature = found != null ? found : Armatures.BIPED;
        Factions faction = tag.m_128441_("faction") ? Factions.valueOf(tag.m_128461_("faction").toUpperCase(Locale.ROOT)) : Factions.NEUTRAL;
        return new AbstractMobPatchProvider() {
            @Override
            public EntityPatch<?> get(Entity entity) {
                return new CustomMobPatch<>(faction, armature);
            }
        };
    }

    /** The keys a client needs: armature, renderer, preset, isHumanoid. */
    public static CompoundTag filterClientData(CompoundTag tag) {
        CompoundTag client = new CompoundTag();
        for (String key : new String[] {"armature", "renderer", "preset", "isHumanoid"}) {
            if (tag.m_128441_(key)) client.m_128365_(key, tag.m_128423_(key));
        }
        return client;
    }

    /** The client installs the server's mob patches and their renderers. */
    public static void processServerPacket(SPDatapackSync packet) {
        packet.getMobPatches().forEach((entityType, tag) -> {
            AbstractMobPatchProvider provider = deserialize(entityType, tag, true, Minecraft.m_91087_().m_91098_());
            MOB_PATCH_PROVIDERS.put(entityType, provider);
            EntityPatchProvider.putCustomEntityPatch(entityType, entity -> () -> provider.get(entity));
            ClientEngine.getInstance().renderEngine.registerCustomEntityRenderer(entityType,
                    tag.m_128441_("preset") ? tag.m_128461_("preset") : tag.m_128461_("renderer"), tag);
        });
    }
}

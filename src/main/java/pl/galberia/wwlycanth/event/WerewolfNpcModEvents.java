/*
 * MOD bus handlers that attach Epic Fight to five entity types of the werewolves mod. Each type
 * gets an Epic Fight armature, a patch factory from this mod's npc package and a shared set of
 * Epic Fight combat attributes. registerEntityPatches and addEpicFightAttributes list the same
 * five types, so adding a werewolf type means adding it to each list.
 */
package pl.galberia.wwlycanth.event;

import de.teamlapen.werewolves.core.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import pl.galberia.wwlycanth.WerewolvesLycanthBridge;
import pl.galberia.wwlycanth.npc.AlphaWerewolfNpcPatch;
import pl.galberia.wwlycanth.npc.BeastWerewolfNpcPatch;
import pl.galberia.wwlycanth.npc.HumanWerewolfNpcPatch;
import pl.galberia.wwlycanth.npc.SurvivalistWerewolfNpcPatch;
import pl.galberia.wwlycanth.npc.WerewolfMinionNpcPatch;

import reascer.wom.gameasset.WOMArmatures;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.forgeevent.EntityPatchRegistryEvent;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

@Mod.EventBusSubscriber(modid = "wwlycanth", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class WerewolfNpcModEvents {
    private WerewolfNpcModEvents() {
    }

    @SubscribeEvent
    public static void registerEntityPatches(final EntityPatchRegistryEvent event) {
        // LYCANTH serves beast, alpha and minion alike, LUPUS_REX only the survivalist and the
        // Epic Fight BIPED the human form; the WOMArmatures entries are passed through a raw
        // AssetAccessor cast, while BIPED is passed as is.
        Armatures.registerEntityTypeArmature(ModEntities.WEREWOLF_BEAST.get(), (AssetAccessor) WOMArmatures.LYCANTH);
        Armatures.registerEntityTypeArmature(ModEntities.WEREWOLF_SURVIVALIST.get(), (AssetAccessor) WOMArmatures.LUPUS_REX);
        Armatures.registerEntityTypeArmature(ModEntities.ALPHA_WEREWOLF.get(), (AssetAccessor) WOMArmatures.LYCANTH);
        Armatures.registerEntityTypeArmature(ModEntities.HUMAN_WEREWOLF.get(), Armatures.BIPED);
        Armatures.registerEntityTypeArmature(ModEntities.WEREWOLF_MINION.get(), (AssetAccessor) WOMArmatures.LYCANTH);

        // Each factory ignores its entity argument and returns a constructor reference, so every
        // entity of a type gets a new patch from the same constructor.
        event.getTypeEntry().put(ModEntities.WEREWOLF_BEAST.get(), entity -> BeastWerewolfNpcPatch::new);
        event.getTypeEntry().put(ModEntities.WEREWOLF_SURVIVALIST.get(), entity -> SurvivalistWerewolfNpcPatch::new);
        event.getTypeEntry().put(ModEntities.ALPHA_WEREWOLF.get(), entity -> AlphaWerewolfNpcPatch::new);
        event.getTypeEntry().put(ModEntities.HUMAN_WEREWOLF.get(), entity -> HumanWerewolfNpcPatch::new);
        event.getTypeEntry().put(ModEntities.WEREWOLF_MINION.get(), entity -> WerewolfMinionNpcPatch::new);
        // Logged once per event, after all five types are mapped.
        WerewolvesLycanthBridge.LOGGER
                .info("[WWLycanth] Registered Epic Fight patches for BEAST, SURVIVALIST, ALPHA, HUMAN partial and lord MINION werewolves");
    }

    @SubscribeEvent
    public static void addEpicFightAttributes(final EntityAttributeModificationEvent event) {
        // Called once per type, so all five receive the identical attribute set.
        addCommonCombatAttributes(event, ModEntities.WEREWOLF_BEAST.get());
        addCommonCombatAttributes(event, ModEntities.WEREWOLF_SURVIVALIST.get());
        addCommonCombatAttributes(event, ModEntities.ALPHA_WEREWOLF.get());
        addCommonCombatAttributes(event, ModEntities.HUMAN_WEREWOLF.get());
        addCommonCombatAttributes(event, ModEntities.WEREWOLF_MINION.get());
    }

    /**
     * Adds nine Epic Fight attributes to the given type: five for the main hand and four offhand
     * counterparts.
     */
    private static void addCommonCombatAttributes(
            final EntityAttributeModificationEvent event,
            final EntityType<? extends LivingEntity> type
    ) {
        // WEIGHT and STUN_ARMOR have no offhand counterpart here; the other three main-hand
        // attributes are paired below.
        event.add(type, EpicFightAttributes.WEIGHT.get());
        event.add(type, EpicFightAttributes.ARMOR_NEGATION.get());
        event.add(type, EpicFightAttributes.IMPACT.get());
        event.add(type, EpicFightAttributes.MAX_STRIKES.get());
        event.add(type, EpicFightAttributes.STUN_ARMOR.get());

        // Offhand counterparts of the combat attributes.
        event.add(type, EpicFightAttributes.OFFHAND_ATTACK_SPEED.get());
        event.add(type, EpicFightAttributes.OFFHAND_MAX_STRIKES.get());
        event.add(type, EpicFightAttributes.OFFHAND_ARMOR_NEGATION.get());
        event.add(type, EpicFightAttributes.OFFHAND_IMPACT.get());
    }
}

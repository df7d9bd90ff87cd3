// Stand-in for WOM's mod class: its bootstrap registers WOM's armatures, animations and the weapons the mod names (plain items).
package reascer.wom.main;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.registries.ForgeRegistries;
import reascer.wom.animation.attacks.AntitheusShootAttackAnimation;
import reascer.wom.animation.attacks.BasicMultipleAttackAnimation;
import reascer.wom.gameasset.WOMArmatures;
import reascer.wom.gameasset.animations.entitys.AnimsLupus;
import reascer.wom.gameasset.animations.entitys.AnimsLycanth;
import reascer.wom.gameasset.animations.weapons.AnimsAgony;
import reascer.wom.gameasset.animations.weapons.AnimsEnderblaster;
import reascer.wom.world.capabilities.item.WOMWeaponCategories;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.WeaponCapability;

public class WeaponsOfMinecraft {
    public static final String MODID = "wom";
    /** Melee moves of the Herrscher/Gesetz, Evil Tachi and Antitheus weapons (biped attacks, by id). */
    private static final String[] WEAPON_MOVES = {
            "combat/herrscher_auto_1", "combat/herrscher_auto_2", "combat/herrscher_auto_3", "combat/herrscher_befreiung",
            "combat/herrscher_verdammnis", "combat/herrscher_ausrottung", "skill/herrscher_trane", "skill/herrscher_maher",
            "skill/gezets_sprengkopf", "skill/gezets_krummen", "skill/gezets_widerstand", "skill/tachi_buster_release",
            "combat/antitheus_auto_1", "combat/antitheus_auto_2", "combat/antitheus_auto_3", "combat/antitheus_auto_4",
            "combat/antitheus_agression", "combat/antitheus_guillotine"};
    private static boolean done;

    /** Called by the loader before the mod-bus events (idempotent). */
    public static synchronized void bootstrap() {
        if (done) return;
        done = true;
        WOMArmatures.LYCANTH.get();
        WOMArmatures.LUPUS_REX.get();
        AnimationManager.AnimationBuilder builder = AnimationManager.builder(MODID);
        AnimsLycanth.build(builder);
        AnimsLupus.build(builder);
        AnimsAgony.build(builder);
        AnimsEnderblaster.build(builder);
        for (String move : WEAPON_MOVES) {
            builder.nextAccessor("biped/" + move, a -> new BasicMultipleAttackAnimation(a, Armatures.BIPED));
        }
        builder.nextAccessor("biped/skill/antitheus_shoot", a -> new AntitheusShootAttackAnimation(a, Armatures.BIPED));
        for (String weapon : new String[]{"herrscher", "gesetz", "evil_tachi", "antitheus", "ender_blaster"}) {
            // WOM's weapons are its own item classes with their own stats; here each one is a
            // plain sword with the same fixed values.
            ForgeRegistries.ITEMS.register(new ResourceLocation(MODID, weapon), new SwordItem(7.0F, -2.6F, new Item.Properties().m_41503_(1000)));
        }
        // Antitheus's capability: its own (player) idle
        AnimationManager.AnimationAccessor<StaticAnimation> antitheusIdle = builder.nextAccessor("biped/living/antitheus_idle",
                a -> new StaticAnimation(0.1F, true, a.registryName().toString(), Armatures.BIPED));
        // Only Antitheus gets a weapon capability here, with null in place of its other arguments
        // and just an idle motion, unlike WOM, which gives each of its weapons a full capability.
        EpicFightCapabilities.registerItemCapability(ForgeRegistries.ITEMS.getValue(new ResourceLocation(MODID, "antitheus")),
                new WeaponCapability(WOMWeaponCategories.ANTITHEUS, null, null, Map.of(LivingMotions.IDLE, antitheusIdle)));
    }
}

/*
 * Checks what mod start leaves behind, using the booted game and fresh levels from GameTest. It
 * covers the network channel and its message order, the mesh classes and their model files, and
 * the Epic Fight patch, armature and attributes each werewolf type gets on joining a level. It
 * also covers the wwlycanth animations and their states, the built-in data pack, the patched
 * renderers, and the shipped texture, clip and language files. TYPES fixes the order of the five
 * werewolf types, and the per-type lists in two tests line up with it by position.
 */
package pl.galberia.wwlycanth;

import static org.junit.jupiter.api.Assertions.*;

import de.teamlapen.werewolves.client.render.WerewolfBeastRenderer;
import de.teamlapen.werewolves.core.ModEntities;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.network.NetworkDirection;

import org.junit.jupiter.api.Test;

import pl.galberia.wwlycanth.animation.TransformationAnimations;
import pl.galberia.wwlycanth.client.BeastMeshes;
import pl.galberia.wwlycanth.client.BeastTextures;
import pl.galberia.wwlycanth.client.PartialMeshes;
import pl.galberia.wwlycanth.client.SurvivalMeshes;
import pl.galberia.wwlycanth.client.npc.*;
import pl.galberia.wwlycanth.npc.*;

import reascer.wom.gameasset.WOMArmatures;

import standin.Net;
import standin.Start;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

class StartTest extends GameTest {
    static final List<Supplier<? extends EntityType<? extends LivingEntity>>> TYPES = List.of(ModEntities.WEREWOLF_BEAST,
            ModEntities.WEREWOLF_SURVIVALIST, ModEntities.ALPHA_WEREWOLF, ModEntities.HUMAN_WEREWOLF, ModEntities.WEREWOLF_MINION);

    /**
     * True when the class's static initialiser has already run. Unsafe is reached through its
     * private singleton field, and shouldBeInitialized is called by reflection. The answer is
     * negated because that method reports whether initialisation is still pending.
     */
    static boolean initialized(Class<?> c) throws Exception {
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object unsafe = f.get(null);
        return !(boolean) unsafe.getClass().getMethod("shouldBeInitialized", Class.class).invoke(unsafe, c);
    }

    static boolean shipped(String path) {
        // The leading slash starts the lookup at the classpath root instead of StartTest's
        // package.
        return StartTest.class.getResource("/" + path) != null;
    }

    @Test
    void modStartRegistersChannelOnceAndBootstrapsMeshes() throws Exception {
        // The mod was already started once in the class setup. Building it again and still finding
        // exactly one wwlycanth:main channel shows that a second start does not register the
        // channel twice.
        new WerewolvesLycanthBridge();
        var channels = Net.CHANNELS.stream().filter(c -> c.name.equals(new ResourceLocation("wwlycanth:main"))).toList();
        assertEquals(1, channels.size());
        assertEquals("5", channels.get(0).protocolVersion);
        var s = NetworkDirection.PLAY_TO_SERVER;
        var c = NetworkDirection.PLAY_TO_CLIENT;
        // Five messages with indexes 0 to 4. The next line pins their directions in the same
        // order: server-bound for 0, 2 and 3, and client-bound for 1 and 4.
        assertEquals(List.of(0, 1, 2, 3, 4), channels.get(0).messages.stream().map(m -> m.index()).toList());
        assertEquals(List.of(s, c, s, s, c), channels.get(0).messages.stream().map(m -> m.direction()).toList());
        // Checked before the loop reads the mesh fields, because reading them would itself run the
        // static initialisers and make this check pass regardless.
        assertTrue(initialized(BeastMeshes.class) && initialized(SurvivalMeshes.class) && initialized(PartialMeshes.class));
        for (var mesh : List.of(BeastMeshes.BEASTFORM, SurvivalMeshes.SURVIVALFORM, PartialMeshes.PARTIAL_0, PartialMeshes.PARTIAL_1, PartialMeshes.PARTIAL_2)) {
            // The id's first part picks the folder under assets and its second part the file name
            // under animmodels, with .json added.
            ResourceLocation id = mesh.registryName();
            assertTrue(shipped("assets/" + id.m_135827_() + "/animmodels/" + id.m_135815_() + ".json"), id.toString());
        }
    }

    @Test
    void werewolfTypesJoinWithTheirPatchArmatureAndAttributes() {
        List<Class<?>> patches = List.of(BeastWerewolfNpcPatch.class, SurvivalistWerewolfNpcPatch.class, AlphaWerewolfNpcPatch.class,
                HumanWerewolfNpcPatch.class, WerewolfMinionNpcPatch.class);
        // The survivalist uses LUPUS_REX, the human the plain biped armature, and the other three
        // LYCANTH.
        List<Object> armatures = List.of(WOMArmatures.LYCANTH, WOMArmatures.LUPUS_REX, WOMArmatures.LYCANTH, Armatures.BIPED, WOMArmatures.LYCANTH);
        // Every type must get these nine attributes, and the list comparison also fixes their
        // order.
        List<Attribute> attributes = List.of(EpicFightAttributes.WEIGHT.get(), EpicFightAttributes.ARMOR_NEGATION.get(),
                EpicFightAttributes.IMPACT.get(), EpicFightAttributes.MAX_STRIKES.get(), EpicFightAttributes.STUN_ARMOR.get(),
                EpicFightAttributes.OFFHAND_ATTACK_SPEED.get(), EpicFightAttributes.OFFHAND_MAX_STRIKES.get(),
                EpicFightAttributes.OFFHAND_ARMOR_NEGATION.get(), EpicFightAttributes.OFFHAND_IMPACT.get());
        for (int i = 0; i < 5; i++) {
            EntityType<? extends LivingEntity> type = TYPES.get(i).get();
            LivingEntity e = type.m_20615_(level);
            // The entity is added to the level before its patch is read, because the patch checked
            // is the one it has after joining.
            level.m_7967_(e);
            assertSame(patches.get(i), EpicFightCapabilities.getEntityPatch(e, LivingEntityPatch.class).getClass());
            assertSame(armatures.get(i), Armatures.getArmatureFor(type));
            assertEquals(attributes, Start.ATTRIBUTES.getAttributes(type));
        }
    }

    @Test
    void animationRegistryEventRegistersTenAccessorsWithStates() {
        // Only ids in the wwlycanth namespace are kept, in the registry's own order. The
        // comparison below is ordered, so registering in a different order fails the test.
        List<String> ids = AnimationManager.getAnimations().keySet().stream().filter(id -> id.m_135827_().equals("wwlycanth"))
                .map(ResourceLocation::m_135815_).toList();
        assertEquals(List.of("werewolf_transform_intro", "beast_transform_howl", "survivalist_transform_bite",
                "werewolf_minion_survivalist_walk", "werewolf_minion_survivalist_jump", "mounted_rider_idle", "mounted_rider_walk",
                "mounted_rider_run", "mounted_rider_jump", "mounted_rider_bite_reaction"), ids);
        StaticAnimation howl = TransformationAnimations.BEAST_HOWL_VISUAL.get();
        assertSame(TransformationAnimations.BEAST_HOWL_VISUAL, AnimationManager.byKey("wwlycanth:beast_transform_howl"));
        // Times 2.5 and 2.7 bracket the end of the howl's lock. At 2.5 movement is locked, the
        // entity is in inaction, and it can neither attack nor use a skill; at 2.7 inaction has
        // ended.
        EntityState locked = howl.getState(null, 2.5F);
        assertTrue(locked.getState(EntityState.MOVEMENT_LOCKED) && locked.inaction() && !locked.canBasicAttack() && !locked.canUseSkill());
        assertFalse(howl.getState(null, 2.7F).inaction());
        // The minion jump at time 0.5 neither updates the living motion nor locks movement,
        // whereas the rider walk at time 5 does update it.
        EntityState jump = AnimationManager.byKey("wwlycanth:werewolf_minion_survivalist_jump").get().getState(null, 0.5F);
        assertFalse(jump.updateLivingMotion() || jump.getState(EntityState.MOVEMENT_LOCKED));
        assertTrue(AnimationManager.byKey("wwlycanth:mounted_rider_walk").get().getState(null, 5F).updateLivingMotion());
    }

    @Test
    void builtInPackGoesToServerDataOnlyFromTheModFile() throws Exception {
        List<Pack> server = new ArrayList<>(), client = new ArrayList<>();
        // Each pack finder for a pack type hands every pack it finds to the list's add method.
        Start.PACK_FINDERS.get(PackType.SERVER_DATA).forEach(s -> s.m_7686_(server::add));
        Start.PACK_FINDERS.get(PackType.CLIENT_RESOURCES).forEach(s -> s.m_7686_(client::add));
        assertEquals(List.of(), client);
        assertEquals(1, server.size());
        Pack pack = server.get(0);
        assertEquals("builtin/ewo_vampirism_mobs", pack.getId());
        assertTrue(pack.isRequired());
        assertEquals(Pack.Position.TOP, pack.getDefaultPosition());
        PathPackResources files = (PathPackResources) pack.open();
        // The pack's files must come from the mod's own resourcepacks folder.
        assertTrue(files.getRoot().endsWith("resourcepacks/ewo_vampirism_mobs"));
        // Fourteen Vampirism mob patches: seven mobs, each with a plain file and an _imob file.
        for (String name : List.of("vampire", "vampire_imob", "advanced_vampire", "advanced_vampire_imob", "vampire_baron",
                "vampire_baron_imob", "vampire_minion", "vampire_minion_imob", "hunter", "hunter_imob", "advanced_hunter",
                "advanced_hunter_imob", "hunter_trainer", "hunter_trainer_imob")) {
            String bundled;
            try (InputStream in = StartTest.class.getResourceAsStream("/assets/wwlycanth/internal/vampirism_mobpatch/" + name + ".json")) {
                bundled = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // The pack's copy under data/vampirism/epicfight_mobpatch must match the bundled copy
            // exactly as UTF-8 text.
            try (InputStream in = files.m_8017_("data", "vampirism", "epicfight_mobpatch", name + ".json").get()) {
                assertEquals(bundled, new String(in.readAllBytes(), StandardCharsets.UTF_8), name);
            }
            // Each bundled patch must parse with the tag parser and name an armature.
            assertTrue(TagParser.m_129359_(bundled).m_128441_("armature"), name);
        }
    }

    @Test
    void npcTypesAreDrawnByTheModsPatchedRenderers() {
        List<Class<?>> renderers = List.of(BeastWerewolfNpcRenderer.class, SurvivalistWerewolfNpcRenderer.class,
                AlphaWerewolfNpcRenderer.class, HumanWerewolfNpcRenderer.class, WerewolfMinionNpcRenderer.class);
        for (int i = 0; i < 5; i++) {
            var type = TYPES.get(i).get();
            // The renderer is looked up for the client copy, which shares the server entity's id
            // and UUID.
            LivingEntity copy = addWithClientCopy(type.m_20615_(level), type.m_20615_(clientLevel));
            assertSame(renderers.get(i), ClientEngine.getInstance().renderEngine.getEntityRenderer(copy).getClass());
        }
        var beast = addWithClientCopy(ModEntities.WEREWOLF_BEAST.get().m_20615_(level), ModEntities.WEREWOLF_BEAST.get().m_20615_(clientLevel));
        var buffer = new MultiBufferSource.BufferSource();
        new WerewolfBeastRenderer<>(new EntityRendererProvider.Context()).m_7392_(beast, 0F, 0F, new PoseStack(), buffer, 0xF000F0);
        // Each draw's texture path is split on slashes and element 3 is kept. For
        // textures/entity/beast/body/04_lightgrey.png that element is body, so the Werewolves
        // beast renderer must draw the body layer and then the eye layer.
        assertEquals(List.of("body", "eyes"), buffer.draws.stream().map(d -> d.texture.m_135815_().split("/")[3]).toList());
    }

    @Test
    void resourcesShipWhereTheirReadersLook() throws Exception {
        // Indexes below SKIN_COUNT check body textures, and the rest check eye textures shifted
        // back to start at 0. With 17 skins, for example, i = 17 checks eyes(0).
        for (int i = 0; i < BeastTextures.SKIN_COUNT + BeastTextures.EYE_COUNT; i++) {
            ResourceLocation id = i < BeastTextures.SKIN_COUNT ? BeastTextures.body(i) : BeastTextures.eyes(i - BeastTextures.SKIN_COUNT);
            assertTrue(shipped("assets/wwlycanth/" + id.m_135815_()), id.toString());
        }
        // One file per rider clip, matching the five mounted_rider animations registered above.
        for (String rider : List.of("idle", "walk", "run", "jump", "bite_reaction")) {
            assertTrue(shipped("assets/wwlycanth/animmodels/animations/biped/living/rider_" + rider + ".json"), rider);
        }
        String lang;
        try (InputStream in = StartTest.class.getResourceAsStream("/assets/wwlycanth/lang/en_us.json")) {
            lang = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        var json = com.google.gson.JsonParser.parseString(lang).getAsJsonObject();
        // Both beast messages must have English text.
        assertTrue(json.has("message.wwlycanth.beast_weapon_blocked") && json.has("message.wwlycanth.beast_not_enough_stamina"));
    }
}

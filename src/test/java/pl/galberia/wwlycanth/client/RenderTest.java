/*
 * Draws players, minions and NPCs into a recording buffer and compares the draws as strings of
 * render type, texture and light. The fresh levels and paired players come from GameTest. form
 * changes the server player's form, after which tests tick so the client copy follows. minion
 * builds a synced minion pair and returns the client copy to draw. Other tests cover which
 * renderer the engine picks, the guards on the Werewolves player renderer, the rider's offset on a
 * moving minion, the appearance screens and the eye command's bounds.
 */
package pl.galberia.wwlycanth.client;

import static de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import de.teamlapen.lib.HelperLib;
import de.teamlapen.lib.lib.client.gui.components.ScrollableArrayTextComponentList;
import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import de.teamlapen.werewolves.client.core.ModPlayerRenderer;
import de.teamlapen.werewolves.client.gui.*;
import de.teamlapen.werewolves.client.render.*;
import de.teamlapen.werewolves.command.WerewolfEyeCommand;
import de.teamlapen.werewolves.core.ModEntities;
import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;
import de.teamlapen.werewolves.entities.player.werewolf.WerewolfPlayer;
import de.teamlapen.werewolves.entities.werewolf.*;
import java.util.Arrays;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import pl.galberia.wwlycanth.GameTest;
import pl.galberia.wwlycanth.client.npc.*;
import reascer.wom.gameasset.WOMArmatures;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.JointTransform;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.renderer.patched.entity.PPlayerRenderer;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.*;
import yesman.epicfight.world.capabilities.provider.EntityPatchProvider;

class RenderTest extends GameTest {
    static final EntityRendererProvider.Context CTX = new EntityRendererProvider.Context();
    static final RenderEngine ENGINE = ClientEngine.getInstance().renderEngine;
    static final String BEAST_TEX = "wwlycanth:textures/entity/beast/";
    /**
     * Every player draw starts with this default skin entry, and any werewolf layer follows it.
     */
    static final String STEVE = "entity_cutout_no_cull[minecraft:textures/entity/player/wide/steve.png]@15";
    /**
     * Eye layers drawn with the eyes render type carry this light instead of the 15 passed in. In
     * these tests that is the glowing case, while non-glowing eyes come as cut-out layers at 15.
     */
    static final int FULL = 15728640;
    MultiBufferSource.BufferSource buf;

    /**
     * Closes any screen a test opened, because an open appearance screen changes which renderer
     * the player gets.
     */
    @AfterEach
    void closeScreen() { Minecraft.m_91087_().m_91152_(null); }

    <T extends Entity> List<String> draw(EntityRenderer<T> r, T e) {
        // A new buffer for each call, so the returned list holds only this render's draws; the
        // light 15 shows up as @15.
        buf = new MultiBufferSource.BufferSource();
        r.m_7392_(e, 0F, 1F, new PoseStack(), buf, 15);
        return buf.draws.stream().map(Object::toString).toList();
    }

    List<String> drawPlayer() { return draw(new PlayerRenderer(CTX, false), localPlayer); }

    void form(WerewolfForm f) { WerewolfPlayer.get(player).setForm(f); }

    WerewolfMinionEntity minion(WerewolfForm f, int skin, int eye) {
        WerewolfMinionEntity m = ModEntities.WEREWOLF_MINION.get().m_20615_(level);
        WerewolfMinionEntity c = addWithClientCopy(m, ModEntities.WEREWOLF_MINION.get().m_20615_(clientLevel));
        // The slot data gives the form, skin and eye. Syncing from the server is what lets the
        // returned client copy draw with them.
        m.claimMinionSlot(player, new WerewolfMinionEntity.WerewolfMinionData(f, skin, eye, true));
        HelperLib.sync(m);
        return c;
    }

    /**
     * Each list item is a pair whose right side holds the shown text.
     */
    static List<String> labels(ScrollableArrayTextComponentList l) { return l.getItems().stream().map(p -> p.getRight().getString()).toList(); }

    @Test
    void playerIsDrawnByItsFormsRenderer() {
        WerewolfPlayer ww = WerewolfPlayer.get(player);
        ww.setSkinType(BEAST, 3);
        ww.setEyeType(BEAST, 1);
        ww.setGlowingEyes(BEAST, true);
        ww.setEyeType(SURVIVALIST, 2);
        form(HUMAN);
        tick(1);
        // In human form the drawn layer is beast fur index 3, 03_grey, over the default skin.
        assertEquals(List.of(STEVE, "entity_cutout_no_cull[" + BEAST_TEX + "body/03_grey.png]@15"), drawPlayer());
        assertInstanceOf(PartialPlayerRenderer.class, ENGINE.getEntityRenderer(localPlayer));
        form(BEAST);
        // The beast checks run after 51 ticks and the survivalist ones after 60. The drawn layers
        // change with the form, while the engine's chosen renderer class changes alongside.
        tick(51);
        // Glowing beast eyes with index 1 give the eyes render type at FULL.
        assertEquals(List.of(STEVE, "eyes[" + BEAST_TEX + "eyes/01_red.png]@" + FULL), drawPlayer());
        assertInstanceOf(LycanthPlayerRenderer.class, ENGINE.getEntityRenderer(localPlayer));
        form(SURVIVALIST);
        tick(60);
        // Survivalist eyes with index 2 are not glowing, so they come as a cut-out layer at 15.
        assertEquals(List.of(STEVE, "entity_cutout_no_cull[" + BEAST_TEX + "eyes/02_wildwhite.png]@15"), drawPlayer());
        assertInstanceOf(SurvivalPlayerRenderer.class, ENGINE.getEntityRenderer(localPlayer));
    }

    @Test
    void epicFightKeepsItsRendererOutsideTheForms() {
        tick(1);
        // With no form set, the engine keeps Epic Fight's own player renderer.
        assertSame(PPlayerRenderer.class, ENGINE.getEntityRenderer(localPlayer).getClass());
        form(HUMAN);
        tick(1);
        Minecraft.m_91087_().m_91152_(new WerewolfPlayerAppearanceScreen(localPlayer, BEAST));
        // The player is in human form, yet the open beast appearance screen gives the Lycanth
        // renderer, so the screen's form decides here.
        assertInstanceOf(LycanthPlayerRenderer.class, ENGINE.getEntityRenderer(localPlayer));
    }

    @Test
    void minionRenderersFollowTheSaddle() {
        WerewolfMinionEntity c = minion(HUMAN, 17, 3);
        WerewolfMinionRenderer r = new WerewolfMinionRenderer(CTX);
        // Skin 17 draws human/0.png, which matches taking 17 modulo the 17 human skins; eye 3
        // glows as 03_bluepastel.
        assertEquals(List.of("entity_cutout_no_cull[werewolves:textures/entity/werewolf/human/0.png]@15",
                "eyes[" + BEAST_TEX + "eyes/03_bluepastel.png]@" + FULL), draw(r, c));
        // A human-form minion gets the plain NPC renderer, and the survivalist one below gets the
        // mounted one.
        assertInstanceOf(WerewolfMinionNpcRenderer.class, ENGINE.getEntityRenderer(c));
        // The reported form follows the last minion drawn: BEAST after the human minion,
        // SURVIVALIST after the survivalist one.
        assertSame(BEAST, r.m_7200_().getForm());
        assertEquals(List.of(17, 16), List.of(r.getSkinTextureCount(HUMAN), r.getEyeTextureCount(SURVIVALIST)));
        c = minion(SURVIVALIST, 1, 18);
        // Eye 18 draws 02_wildwhite, which matches taking 18 modulo the 16 survivalist eye
        // textures.
        assertEquals(List.of("entity_cutout_no_cull[werewolves:textures/entity/werewolf/survivalist/1.png]@15",
                "eyes[" + BEAST_TEX + "eyes/02_wildwhite.png]@" + FULL), draw(r, c));
        assertInstanceOf(MountedWerewolfMinionNpcRenderer.class, ENGINE.getEntityRenderer(c));
        assertSame(SURVIVALIST, r.m_7200_().getForm());
    }

    @Test
    void npcsDrawMeshAndEyesWithFurByRank() {
        BasicWerewolfEntity.Beast beast = ModEntities.WEREWOLF_BEAST.get().m_20615_(clientLevel);
        beast.setSkinType(6);
        beast.setEyeType(4);
        beast.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42450_));
        BasicWerewolfEntity.Survivalist surv = ModEntities.WEREWOLF_SURVIVALIST.get().m_20615_(clientLevel);
        surv.setSkinType(3);
        surv.setGlowingEyes(true);
        WerewolfAlphaEntity alpha = ModEntities.ALPHA_WEREWOLF.get().m_20615_(clientLevel);
        HumanWerewolfEntity human = ModEntities.HUMAN_WEREWOLF.get().m_20615_(clientLevel);
        human.setSkinType(2);
        for (Entity e : List.of(beast, surv, alpha, human)) clientLevel.m_7967_(e);
        // The fur indexes drawn are not the skin numbers set: beast 6 gives 04, survivalist 3
        // gives 01, and human 2 gives 02, while the unset alpha gets 07_snow. Non-glowing beast
        // eyes are drawn cut out at 15 even with an item given for the head slot.
        assertEquals(List.of("entity_cutout_no_cull[" + BEAST_TEX + "body/04_lightgrey.png]@15",
                "entity_cutout_no_cull[" + BEAST_TEX + "eyes/04_soulflame.png]@15"), draw(new WerewolfBeastRenderer<>(CTX), beast));
        assertEquals(List.of("entity_cutout_no_cull[" + BEAST_TEX + "body/01_black.png]@15",
                "eyes[" + BEAST_TEX + "eyes/00_dullyellow.png]@" + FULL), draw(new WerewolfSurvivalistRenderer<>(CTX), surv));
        List<String> a = draw(new WerewolfAlphaRenderer(CTX), alpha);
        assertEquals("entity_cutout_no_cull[" + BEAST_TEX + "body/07_snow.png]@15", a.get(0));
        // The alpha's eye file is not fixed; the test only requires a glowing eye layer as the
        // second and last draw.
        assertTrue(a.get(1).startsWith("eyes[" + BEAST_TEX + "eyes/") && a.get(1).endsWith("@" + FULL) && a.size() == 2, a::toString);
        assertEquals(List.of("entity_cutout_no_cull[werewolves:textures/entity/human_werewolf/2.png]@15",
                "entity_cutout_no_cull[" + BEAST_TEX + "body/02_darkgrey.png]@15"), draw(new HumanWerewolfRenderer(CTX), human));
    }

    @Test
    void nativeWerewolfRenderingIsGuarded() {
        ModPlayerRenderer native_ = new ModPlayerRenderer(CTX);
        buf = new MultiBufferSource.BufferSource();
        PoseStack ps = new PoseStack();
        form(HUMAN);
        tick(1);
        Minecraft.m_91087_().m_91152_(new WerewolfPlayerAppearanceScreen(localPlayer, BEAST));
        // Each false return from the native player renderer comes with nothing drawn. This holds
        // for human form with the beast screen open, and for survivalist form both one tick and 61
        // ticks after the change, including both arm paths. The shared buffer stays empty
        // throughout.
        assertFalse(native_.renderPlayer(localPlayer, 0F, 1F, ps, buf, 15));
        Minecraft.m_91087_().m_91152_(null);
        form(SURVIVALIST);
        tick(1);
        assertFalse(native_.renderPlayer(localPlayer, 0F, 1F, ps, buf, 15));
        assertFalse(native_.renderArm(localPlayer, ps, buf, 15, HumanoidArm.RIGHT));
        tick(60);
        assertFalse(native_.renderPlayer(localPlayer, 0F, 1F, ps, buf, 15));
        assertFalse(native_.renderArmMap(localPlayer, ps, buf, 15, HumanoidArm.RIGHT));
        assertEquals(List.of(), buf.draws);
        // Called directly with the survivalist form, the native renderer draws one survivalist
        // texture layer.
        assertEquals(List.of("entity_cutout_no_cull[werewolves:textures/entity/werewolf/survivalist/0.png]@15"),
                draw(new WerewolfPlayerRenderer(CTX, SURVIVALIST), localPlayer));
        EntityType<Pig> pigType = new EntityType<>(Pig::new, 0.9F, 0.9F);
        EntityPatchProvider.putCustomEntityPatch(pigType, e -> () -> new CustomMobPatch<>(Factions.NEUTRAL, Armatures.BIPED));
        ENGINE.registerCustomEntityRenderer(pigType, "", new CompoundTag());
        Pig pig = pigType.m_20615_(clientLevel);
        clientLevel.m_7967_(pig);
        // The custom provider is removed once the pig has joined. The patch the pig already got
        // stays, as the next check shows.
        EntityPatchProvider.getCustomPatches().remove(pigType);
        assertNotNull(EpicFightCapabilities.getEntityPatch(pig, CustomMobPatch.class));
        buf = new MultiBufferSource.BufferSource();
        // The pre-render event for the custom-patched pig is not cancelled, and nothing is drawn
        // into the buffer.
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(pig, null, 1F, ps, buf, 15)));
        assertEquals(List.of(), buf.draws);
        var players = EntityRenderers.m_174051_(CTX);
        // The player renderer map keeps plain player renderers under the beast and survivalist
        // keys.
        assertSame(PlayerRenderer.class, players.get("werewolves:beast").getClass());
        assertSame(PlayerRenderer.class, players.get("werewolves:survivalist").getClass());
    }

    @Test
    void riderFollowsTheSaddleSocketUpToTheCap() {
        WerewolfMinionEntity c = minion(SURVIVALIST, 0, 0);
        form(HUMAN);
        localPlayer.m_7998_(c, true);
        tick(1);
        assertSame(localPlayer, c.m_6688_());
        // At rest the riding player is drawn 0.06 up and the minion at the origin.
        assertArrayEquals(new double[] {0, 0.06, 0}, drawnAt(localPlayer), 1e-6);
        assertArrayEquals(new double[] {0, 0, 0}, drawnAt(c), 1e-6);
        var move = AnimationManager.builder("wwtest").nextAccessor("saddle_move", acc -> new StaticAnimation(0F, true, "saddle_move", WOMArmatures.LUPUS_REX) {
            @Override
            public void modifyPose(DynamicAnimation an, Pose pose, LivingEntityPatch<?> p, float t, float pt) {
                // Moves the minion's Body joint by 3 in x and 4 in z, a shift of length 5.
                pose.putJointData("Body", JointTransform.fromMatrix(OpenMatrix4f.createTranslation(3F, 0F, 4F)));
            }
        });
        EpicFightCapabilities.getEntityPatch(c, LivingEntityPatch.class).getClientAnimator().playAnimation(move, 0F);
        // The rider moves by -0.42 in x and -0.56 in z. That shift has length 0.7, is opposite in
        // sign to the joint's (3, 4) shift, is far shorter than its length of 5, and keeps the
        // 0.06 height.
        assertArrayEquals(new double[] {-0.42, 0.06, -0.56}, drawnAt(localPlayer), 1e-5);
    }

    double[] drawnAt(LivingEntity e) {
        buf = new MultiBufferSource.BufferSource();
        // Minions are posted with a minion renderer and everything else with a player renderer.
        // The first draw's vertex is where the entity was drawn.
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(e, e instanceof WerewolfMinionEntity ? (LivingEntityRenderer) new WerewolfMinionRenderer(CTX) : new PlayerRenderer(CTX, false), 1F, new PoseStack(), buf, 15));
        return buf.draws.get(0).vertex;
    }

    @Test
    void playerAppearanceScreenListsEyesAndNamedFurs() {
        WerewolfPlayer.get(localPlayer).setSkinType(BEAST, 2);
        WerewolfPlayerAppearanceScreen s = new WerewolfPlayerAppearanceScreen(localPlayer, BEAST);
        Minecraft.m_91087_().m_91152_(s);
        // The beast screen lists sixteen eyes, and its fur labels are exactly the BeastTextures
        // body labels.
        assertEquals(16, s.getEyeList().getItems().size());
        assertEquals(BeastTextures.bodyLabels().stream().map(Component::getString).toList(), labels(s.getSkinList()));
        assertEquals("Fur Dream", labels(s.getSkinList()).get(16));
        // Skin 2 shows as Fur Dark Grey, and clicking item 16 moves the button to Fur Dream.
        assertEquals("Fur Dark Grey", s.getSkinButton().m_6035_().getString());
        s.getSkinList().clickItem(16);
        assertEquals("Fur Dream", s.getSkinButton().m_6035_().getString());
        s = new WerewolfPlayerAppearanceScreen(localPlayer, HUMAN);
        Minecraft.m_91087_().m_91152_(s);
        assertEquals(16, s.getEyeList().getItems().size());
        // In human form the screen lists four skins and starts at Skin 1, since no human skin was
        // set.
        assertEquals(List.of("Skin 1", "Skin 2", "Skin 3", "Skin 4"), labels(s.getSkinList()));
        assertEquals("Skin 1", s.getSkinButton().m_6035_().getString());
    }

    @Test
    void minionAppearanceScreenShowsPalettesAndOneList() {
        WerewolfMinionEntity c = minion(BEAST, 17, -1);
        WerewolfMinionRenderer r = new WerewolfMinionRenderer(CTX);
        WerewolfMinionAppearanceScreen s = new WerewolfMinionAppearanceScreen(c, r.getSkinTextureCount(BEAST), r.getEyeTextureCount(BEAST));
        Minecraft.m_91087_().m_91152_(s);
        var w = s.f_169369_;
        // The screen's widgets come in the order skin list, eye list, skin button, eye button.
        ScrollableArrayTextComponentList skins = (ScrollableArrayTextComponentList) w.get(0), eyes = (ScrollableArrayTextComponentList) w.get(1);
        assertEquals(17, skins.getItems().size());
        assertEquals(List.of("Fur Default", "Fur Dream"), List.of(labels(skins).get(0), labels(skins).get(16)));
        assertEquals(List.of("Eyes Dull Yellow", "Eyes Toxic Dots"), List.of(labels(eyes).get(0), labels(eyes).get(15)));
        // Out-of-range values are shown wrapped: skin 17 of 17 shows as 0, Fur Default, and eye -1
        // of 16 shows as 15, Eyes Toxic Dots.
        assertEquals(List.of(0, 15), List.of(s.getSkinType(), s.getEyeType()));
        assertEquals(List.of("Fur Default", "Eyes Toxic Dots"), List.of(w.get(2).m_6035_().getString(), w.get(3).m_6035_().getString()));
        ((AbstractButton) w.get(3)).m_5691_();
        assertTrue(eyes.f_93624_);
        ((AbstractButton) w.get(2)).m_5691_();
        // Only one list is open at a time: opening the skin list hides the eye list and the eye
        // button.
        assertEquals(List.of(true, false, false), List.of(skins.f_93624_, eyes.f_93624_, w.get(3).f_93624_));
        skins.clickItem(9);
        // Picking skin 9 closes the list, brings the eye button back and labels the skin button
        // Fur Blue.
        assertEquals(List.of(false, true, "Fur Blue"), List.of(skins.f_93624_, w.get(3).f_93624_, w.get(2).m_6035_().getString()));
    }

    @Test
    void eyeCommandBoundAndFormSkinCounts() {
        WerewolfEyeCommand cmd = WerewolfEyeCommand.register();
        form(BEAST);
        // Eye 15 is accepted and stored for the beast form; eye 16 returns 0, as 15 is the last of
        // the 16 eyes.
        assertEquals(1, cmd.run(player, 15));
        assertEquals(15, WerewolfPlayer.get(player).getEyeType(BEAST));
        assertEquals(0, cmd.run(player, 16));
        // The beast and survivalist forms have 17 skin types each, and the human form has 4.
        assertEquals(List.of(17, 17, 4), Arrays.asList(BEAST.getSkinTypes(), SURVIVALIST.getSkinTypes(), HUMAN.getSkinTypes()));
    }
}

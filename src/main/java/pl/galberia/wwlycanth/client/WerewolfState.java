/*
 * Reads a player's werewolf form and per-form appearance values from the Werewolves mod through
 * reflection, so this code needs none of its player classes at compile time. ensureReflection
 * looks up the player accessor, the form getter, the name getter, the three appearance getters and
 * the three form registry objects, and caches them in volatile fields; every public reader reaches
 * it before using those fields. getForm asks the player capability first and falls back to the
 * player's model name. The appearance readers map a Form back to its registry object and pass it
 * to the matching getter. Failures yield NONE, 0 or false, and shared sets, a map and one-shot
 * flags keep the logging down.
 */
package pl.galberia.wwlycanth.client;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

import pl.galberia.wwlycanth.WerewolvesLycanthBridge;

/**
 * Reflective access to Werewolves player state. All methods return neutral defaults when a
 * Werewolves member cannot be read.
 */
public final class WerewolfState {
    /**
     * Normalized form identity. Only BEAST and SURVIVALIST are rendered by the bridge.
     */
    public enum Form {
        /**
         * Returned for null input, for names that match no known form and on every failure path,
         * so callers can read it as "no werewolf form".
         */
        NONE,
        HUMAN,
        BEAST,
        SURVIVALIST;

        /**
         * Only BEAST and SURVIVALIST return true; HUMAN and NONE do not, and isBridgeRenderedForm
         * depends on this split.
         */
        public boolean isBridgeRendered() {
            return this == BEAST || this == SURVIVALIST;
        }
    }
    /**
     * Players already logged with this form. Set.add returns true only on the first insert, so
     * getForm logs a given player's BEAST or SURVIVALIST form once rather than on every call.
     */
    private static final Set<UUID> REPORTED_BEAST_PLAYERS = ConcurrentHashMap.newKeySet();
    private static final Set<UUID> REPORTED_SURVIVALIST_PLAYERS = ConcurrentHashMap.newKeySet();
    /**
     * Last form name logged for each player UUID; reportForm compares against this entry and logs
     * only when the name changes.
     */
    private static final Map<UUID, String> LAST_REPORTED_FORMS = new ConcurrentHashMap<>();
    /**
     * Reflective handles filled by ensureReflection. Readers copy a field into a local before
     * null-checking it, so the value they check is the value they invoke.
     */
    private static volatile Method getWerewolfPlayer;
    private static volatile Method getForm;
    private static volatile Method getFormName;
    private static volatile Method getSkinType;
    private static volatile Method getEyeType;
    private static volatile Method hasGlowingEyes;
    private static volatile Object humanForm;
    private static volatile Object beastForm;
    private static volatile Object survivalistForm;
    /**
     * Set true only after every lookup in ensureReflection succeeds; readCapabilityForm clears it
     * on a reflective failure, so the next call repeats the whole lookup.
     */
    private static volatile boolean reflectionReady;
    private static volatile boolean reportedReady;
    /**
     * One flag shared by every failure report, so only the first reflective failure from any
     * reader is logged and later ones, even of a different value, stay silent.
     */
    private static volatile boolean reportedReflectionFailure;

    private WerewolfState() {}

    /**
     * Identifies a WerewolfForm-like object without depending on Werewolves' compile-time API.
     * Registry instance identity is used first, then its declared name as a conservative fallback.
     */
    public static Form identifyForm(Object form) {
        // Compares against the cached registry objects by identity first, then by name ignoring
        // case. For example, an object whose getName returns "Beast" but is not the cached
        // instance still maps to BEAST. HUMAN is matched only by name.
        if (form == null) return Form.NONE;
        try {
            // Fills beastForm and survivalistForm before the identity checks; if the lookup
            // throws, the catch returns NONE.
            ensureReflection();
            if (form == beastForm) return Form.BEAST;
            if (form == survivalistForm) return Form.SURVIVALIST;
            String name = readFormName(form);
            if ("human".equalsIgnoreCase(name)) return Form.HUMAN;
            if ("beast".equalsIgnoreCase(name)) return Form.BEAST;
            if ("survivalist".equalsIgnoreCase(name)) return Form.SURVIVALIST;
            return Form.NONE;
        } catch (ReflectiveOperationException | LinkageError error) {
            reportAppearanceFailure("form object", error);
            return Form.NONE;
        }
    }

    public static boolean isBeastForm(Object form) {
        return identifyForm(form) == Form.BEAST;
    }

    public static boolean isSurvivalistForm(Object form) {
        return identifyForm(form) == Form.SURVIVALIST;
    }

    /**
     * Primary public form API. Reads the form from the Werewolves player capability, falling back
     * to the player's model name.
     */
    public static Form getForm(Player player) {
        if (player == null) return Form.NONE;
        // Only a NONE result falls back to the model name, so a HUMAN read from the capability is
        // kept.
        Form form = readCapabilityForm(player);
        if (form == Form.NONE) form = readWerewolvesModelName(player);
        // add() succeeds once per player and form, which limits this log to the first detection.
        if (form == Form.BEAST && REPORTED_BEAST_PLAYERS.add(player.m_20148_())) {
            WerewolvesLycanthBridge.LOGGER.info("[WWLycanth] Detected BEAST form for {}", player.m_36316_().getName());
        } else if (form == Form.SURVIVALIST && REPORTED_SURVIVALIST_PLAYERS.add(player.m_20148_())) {
            WerewolvesLycanthBridge.LOGGER.info("[WWLycanth] Detected SURVIVALIST form for {}", player.m_36316_().getName());
        }
        return form;
    }

    public static boolean isBeast(Player player) {
        return getForm(player) == Form.BEAST;
    }

    public static boolean isSurvivalist(Player player) {
        return getForm(player) == Form.SURVIVALIST;
    }

    public static boolean isBridgeRenderedForm(Player player) {
        return getForm(player).isBridgeRendered();
    }

    /**
     * Resolves the player object and the registry object, then invokes the getter with the form as
     * its argument. A missing piece or a non-Number result gives 0, which callers cannot tell
     * apart from a real type 0.
     */
    public static int getSkinType(Player player, Form form) {
        Object wwPlayer = getWerewolfPlayerInstance(player);
        Object formObject = getFormObject(form);
        // Read after getWerewolfPlayerInstance, which has already run ensureReflection, so the
        // handle is set when the lookup succeeded.
        Method method = getSkinType;
        if (wwPlayer == null || formObject == null || method == null) return 0;
        try {
            Object result = method.invoke(wwPlayer, formObject);
            return result instanceof Number number ? number.intValue() : 0;
        } catch (ReflectiveOperationException | LinkageError error) {
            reportAppearanceFailure("skin type", error);
            return 0;
        }
    }

    public static int getEyeType(Player player, Form form) {
        Object wwPlayer = getWerewolfPlayerInstance(player);
        Object formObject = getFormObject(form);
        Method method = getEyeType;
        if (wwPlayer == null || formObject == null || method == null) return 0;
        try {
            Object result = method.invoke(wwPlayer, formObject);
            return result instanceof Number number ? number.intValue() : 0;
        } catch (ReflectiveOperationException | LinkageError error) {
            reportAppearanceFailure("eye type", error);
            return 0;
        }
    }

    public static boolean hasGlowingEyes(Player player, Form form) {
        Object wwPlayer = getWerewolfPlayerInstance(player);
        Object formObject = getFormObject(form);
        Method method = hasGlowingEyes;
        if (wwPlayer == null || formObject == null || method == null) return false;
        try {
            Object result = method.invoke(wwPlayer, formObject);
            // Only a Boolean true gives true; null or any other result type gives false.
            return result instanceof Boolean bool && bool;
        } catch (ReflectiveOperationException | LinkageError error) {
            reportAppearanceFailure("glowing-eyes flag", error);
            return false;
        }
    }

    public static int getHumanSkinType(Player player) {
        return getSkinType(player, Form.HUMAN);
    }

    public static int getBeastSkinType(Player player) {
        return getSkinType(player, Form.BEAST);
    }

    public static int getBeastEyeType(Player player) {
        return getEyeType(player, Form.BEAST);
    }

    public static boolean hasBeastGlowingEyes(Player player) {
        return hasGlowingEyes(player, Form.BEAST);
    }

    public static int getSurvivalistSkinType(Player player) {
        return getSkinType(player, Form.SURVIVALIST);
    }

    public static int getSurvivalistEyeType(Player player) {
        return getEyeType(player, Form.SURVIVALIST);
    }

    public static boolean hasSurvivalistGlowingEyes(Player player) {
        return hasGlowingEyes(player, Form.SURVIVALIST);
    }

    private static Object getFormObject(Form form) {
        // NONE and null return before any reflection is done, because neither has a registry
        // object.
        if (form == null || form == Form.NONE) return null;
        try {
            ensureReflection();
            return switch (form) {
                case HUMAN -> humanForm;
                case BEAST -> beastForm;
                case SURVIVALIST -> survivalistForm;
                default -> null;
            };
        } catch (ReflectiveOperationException | LinkageError error) {
            reportAppearanceFailure("form registry object", error);
            return null;
        }
    }

    private static Object getWerewolfPlayerInstance(Player player) {
        if (player == null) return null;
        try {
            ensureReflection();
            // Invokes the static get with a null receiver. InvocationTargetException means the
            // Werewolves method itself threw, and it is dropped silently; lookup failures go to
            // the one-shot log instead.
            return getWerewolfPlayer.invoke(null, player);
        } catch (InvocationTargetException ignored) {
            return null;
        } catch (ReflectiveOperationException | LinkageError error) {
            reportAppearanceFailure("appearance capability", error);
            return null;
        }
    }

    private static void reportAppearanceFailure(String value, Throwable error) {
        if (!reportedReflectionFailure) {
            reportedReflectionFailure = true;
            // The value names what was being read, for example "skin type".
            WerewolvesLycanthBridge.LOGGER.error("[WWLycanth] Failed to read Werewolves {} reflectively", value, error);
        }
    }

    private static Form readCapabilityForm(Player player) {
        try {
            ensureReflection();
            Method getPlayer = getWerewolfPlayer;
            Method formGetter = getForm;
            // Guards against handles left null by an earlier lookup that failed partway.
            if (getPlayer == null || formGetter == null) return Form.NONE;
            Object werewolf = getPlayer.invoke(null, player);
            if (werewolf == null) return Form.NONE;

            Object form = formGetter.invoke(werewolf);
            if (form == null) {
                // Logs the literal "<null>" so reportForm always gets a non-null name to compare.
                reportForm(player, "<null>");
                return Form.NONE;
            }
            String formName = readFormName(form);
            reportForm(player, formName);
            // HUMAN is accepted by name alone, while BEAST and SURVIVALIST also match by registry
            // identity.
            if ("human".equalsIgnoreCase(formName)) return Form.HUMAN;
            if (form == beastForm || "beast".equalsIgnoreCase(formName)) return Form.BEAST;
            if (form == survivalistForm || "survivalist".equalsIgnoreCase(formName)) return Form.SURVIVALIST;
            return Form.NONE;
        } catch (InvocationTargetException ignored) {
            // The capability lookup itself threw; treat the player as having no form.
            return Form.NONE;
        } catch (ReflectiveOperationException | LinkageError error) {
            // Unlike reportAppearanceFailure, this clears the ready flag so that the next call
            // retries the lookup.
            reflectionReady = false;
            if (!reportedReflectionFailure) {
                reportedReflectionFailure = true;
                WerewolvesLycanthBridge.LOGGER.error("[WWLycanth] Failed to read the Werewolves player form reflectively", error);
            }
            return Form.NONE;
        }
    }

    /**
     * Prefers the reflective getName. If that handle is unset or returns null, it falls back to
     * the enum constant name or to toString.
     */
    private static String readFormName(Object form) throws ReflectiveOperationException {
        Method nameGetter = getFormName;
        if (nameGetter != null) {
            Object name = nameGetter.invoke(form);
            if (name != null) return name.toString();
        }
        return form instanceof Enum<?> enumForm ? enumForm.name() : form.toString();
    }

    private static void reportForm(Player player, String formName) {
        // put returns the previous entry, which is null on a player's first call, so the first
        // form is always logged.
        String previous = LAST_REPORTED_FORMS.put(player.m_20148_(), formName);
        if (!formName.equals(previous)) {
            WerewolvesLycanthBridge.LOGGER.info("[WWLycanth] Werewolves form for {} is now '{}'", player.m_36316_().getName(), formName);
        }
    }

    /**
     * Fallback that reads the player's Werewolves model name, when the player class exposes one.
     */
    private static Form readWerewolvesModelName(Player player) {
        try {
            // getMethod finds only public methods on the runtime class. A player class without one
            // throws NoSuchMethodException, which gives NONE. The model name must match exactly,
            // case included, unlike the case-insensitive form names.
            Method method = player.getClass().getMethod("getModelName");
            Object modelName = method.invoke(player);
            if ("werewolves:beast".equals(modelName)) return Form.BEAST;
            if ("werewolves:survivalist".equals(modelName)) return Form.SURVIVALIST;
            return Form.NONE;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return Form.NONE;
        }
    }

    /**
     * Synchronized so that concurrent first callers do not interleave the field writes. The fast
     * path returns only when the flag is set and every cached handle and object is non-null.
     */
    private static synchronized void ensureReflection() throws ReflectiveOperationException {
        if (reflectionReady && getWerewolfPlayer != null && getForm != null && getFormName != null
                && getSkinType != null && getEyeType != null && hasGlowingEyes != null
                && humanForm != null && beastForm != null && survivalistForm != null) return;

        ClassLoader loader = WerewolfState.class.getClassLoader();
        // Loads the class without initializing it; a missing class throws ClassNotFoundException,
        // which reaches the callers' catch blocks.
        Class<?> playerClass = Class.forName("de.teamlapen.werewolves.entities.player.werewolf.WerewolfPlayer", false, loader);
        Class<?> formClass = Class.forName("de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm", false, loader);
        getWerewolfPlayer = playerClass.getMethod("get", Player.class);
        getForm = playerClass.getMethod("getForm");
        getFormName = formClass.getMethod("getName");
        getSkinType = playerClass.getMethod("getSkinType", formClass);
        getEyeType = playerClass.getMethod("getEyeType", formClass);
        hasGlowingEyes = playerClass.getMethod("hasGlowingEyes", formClass);
        humanForm = formClass.getField("HUMAN").get(null);
        beastForm = formClass.getField("BEAST").get(null);
        survivalistForm = formClass.getField("SURVIVALIST").get(null);

        // Set only after all lookups succeed. An exception partway leaves the earlier fields set
        // but the flag false, so the next call starts over.
        reflectionReady = true;
        // Logs readiness once, with the names of the two bridge-rendered forms.
        if (!reportedReady) {
            reportedReady = true;
            WerewolvesLycanthBridge.LOGGER.info("[WWLycanth] Werewolves reflection bridge is ready (BEAST={}, SURVIVALIST={})",
                    getFormName.invoke(beastForm), getFormName.invoke(survivalistForm));
        }
    }
}

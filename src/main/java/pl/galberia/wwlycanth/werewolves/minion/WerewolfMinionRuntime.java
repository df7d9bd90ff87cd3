/*
 * Decides whether an entity is a werewolf minion in survivalist form, using only the registry id
 * and reflection, with no compile-time link to the minion's data classes. isSurvivalist tries
 * three sources in order: a static boolean helper found on known classes, a form value read from
 * the minion's data object, and finally saddle or form hints in the entity's persistent NBT. The
 * first decisive answer wins, and every reflection failure is swallowed so the next source is
 * tried. allMethods and allFields supply the declared members across the class chain for these
 * searches.
 */
package pl.galberia.wwlycanth.werewolves.minion;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public final class WerewolfMinionRuntime {
    /**
     * The entity type's registry key is compared against this id; anything else is never treated
     * as a minion.
     */
    public static final ResourceLocation WEREWOLF_MINION =
            new ResourceLocation("werewolves", "werewolf_minion");

    /**
     * Fully qualified names that askExistingHelper tries in this order; a name that fails to load
     * is simply skipped.
     */
    private static final String[] EXISTING_HELPERS = {
            "pl.galberia.wwlycanth.client.npc.MountedWerewolfMinionNpcRenderer",
            "pl.galberia.wwlycanth.minion.WerewolfMinionMount",
            "pl.galberia.wwlycanth.mixin.WerewolfMinionMountMixin",
            "pl.galberia.wwlycanth.npc.WerewolfMinionNpcPatch"
    };

    private WerewolfMinionRuntime() {
    }

    public static boolean isWerewolfMinion(Entity entity) {
        return entity != null
                && WEREWOLF_MINION.equals(BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()));
    }

    public static boolean isSurvivalist(Entity entity) {
        if (!isWerewolfMinion(entity)) {
            return false;
        }

        Boolean helper = askExistingHelper(entity);
        if (helper != null) {
            return helper;
        }

        Object data = findWerewolfData(entity);
        Object form = readForm(data);
        if (form != null) {
            // Example: an enum constant SURVIVALIST prints as survivalist and returns true, while
            // BEAST returns false. A value containing both words counts as survivalist because
            // that test comes first. Any other value falls through to the tag scan.
            String value = String.valueOf(form).toLowerCase(Locale.ROOT);
            if (value.contains("survival")) {
                return true;
            }
            if (value.contains("beast")) {
                return false;
            }
        }

        // Fall back to any saddle or form hints stored in the persistent data.
        CompoundTag tag = entity.getPersistentData();
        // Keys are visited in the tag's own iteration order, and the first key that yields true
        // decides. A saddle key holding false or a non-survival form does not end the loop.
        for (String key : tag.m_128431_()) {
            String lower = key.toLowerCase(Locale.ROOT);
            if (lower.contains("saddle") && tag.m_128441_(key)) {
                try {
                    // Each read sits in its own try, so one key of an unexpected type cannot stop
                    // the scan.
                    if (tag.m_128471_(key)) {
                        return true;
                    }
                } catch (Throwable ignored) {
                }
            }
            if (lower.contains("form") && tag.m_128441_(key)) {
                try {
                    String value = tag.m_128461_(key).toLowerCase(Locale.ROOT);
                    if (value.contains("survival")) {
                        return true;
                    }
                } catch (Throwable ignored) {
                }
            }
        }

        return false;
    }

    // Looks for a static boolean saddle/survival check on one of the known helper classes.
    private static Boolean askExistingHelper(Entity entity) {
        // Any throw inside a class, from loading to invoking, abandons the rest of that class's
        // methods and moves on to the next name.
        for (String name : EXISTING_HELPERS) {
            try {
                Class<?> type = Class.forName(name);
                for (Method method : allMethods(type)) {
                    // Accepts only static, single-argument methods that return a boolean, whose
                    // lowercased name mentions saddle or survival and whose parameter can take
                    // this entity. Among these, the first in declared-method order (which Java
                    // leaves unspecified) that yields a Boolean decides.
                    if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1) {
                        continue;
                    }
                    String lower = method.getName().toLowerCase(Locale.ROOT);
                    if (!lower.contains("saddle") && !lower.contains("survival")) {
                        continue;
                    }
                    Class<?> parameter = method.getParameterTypes()[0];
                    if (!parameter.isAssignableFrom(entity.getClass()) && !parameter.isAssignableFrom(Entity.class)) {
                        continue;
                    }
                    if (method.getReturnType() != boolean.class && method.getReturnType() != Boolean.class) {
                        continue;
                    }
                    method.setAccessible(true);
                    Object value = method.invoke(null, entity);
                    if (value instanceof Boolean bool) {
                        return bool;
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        // null means no helper answered, which tells isSurvivalist to try the data object next.
        return null;
    }

    /**
     * Methods are searched before fields, and within each pass subclass members come before
     * superclass ones. A zero-argument, non-void method qualifies by its return type name or by a
     * name containing both minion and data; a field qualifies only by its type name.
     */
    private static Object findWerewolfData(Entity entity) {
        for (Method method : allMethods(entity.getClass())) {
            if (method.getParameterCount() != 0 || method.getReturnType() == void.class) {
                continue;
            }
            String returnName = method.getReturnType().getName().toLowerCase(Locale.ROOT);
            String methodName = method.getName().toLowerCase(Locale.ROOT);
            if (returnName.contains("werewolfminiondata")
                    || (methodName.contains("minion") && methodName.contains("data"))) {
                try {
                    method.setAccessible(true);
                    Object value = method.invoke(entity);
                    // An Optional is unwrapped, so an empty one counts as no data and the search
                    // continues.
                    if (value instanceof Optional<?> optional) {
                        value = optional.orElse(null);
                    }
                    if (value != null) {
                        return value;
                    }
                } catch (Throwable ignored) {
                }
            }
        }

        for (Field field : allFields(entity.getClass())) {
            if (!field.getType().getName().toLowerCase(Locale.ROOT).contains("werewolfminiondata")) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(entity);
                if (value instanceof Optional<?> optional) {
                    value = optional.orElse(null);
                }
                if (value != null) {
                    return value;
                }
            } catch (Throwable ignored) {
            }
        }

        return null;
    }

    /**
     * Follows the same order: first zero-argument methods named exactly getform or form, or
     * containing werewolfform, then any field whose name contains form. The first non-null value
     * is returned as is, and isSurvivalist only looks at its string form.
     */
    private static Object readForm(Object data) {
        if (data == null) {
            return null;
        }

        for (Method method : allMethods(data.getClass())) {
            if (method.getParameterCount() != 0 || method.getReturnType() == void.class) {
                continue;
            }
            String lower = method.getName().toLowerCase(Locale.ROOT);
            if (lower.equals("getform") || lower.equals("form") || lower.contains("werewolfform")) {
                try {
                    method.setAccessible(true);
                    Object value = method.invoke(data);
                    if (value != null) {
                        return value;
                    }
                } catch (Throwable ignored) {
                }
            }
        }

        for (Field field : allFields(data.getClass())) {
            if (!field.getName().toLowerCase(Locale.ROOT).contains("form")) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(data);
                if (value != null) {
                    return value;
                }
            } catch (Throwable ignored) {
            }
        }

        return null;
    }

    /**
     * Walks getSuperclass up to and including Object, so interface default methods are not
     * collected. A class whose members cannot be listed is skipped while the walk continues.
     */
    private static List<Method> allMethods(Class<?> type) {
        List<Method> methods = new ArrayList<>();
        Class<?> cursor = type;
        while (cursor != null) {
            try {
                for (Method method : cursor.getDeclaredMethods()) {
                    methods.add(method);
                }
            } catch (Throwable ignored) {
            }
            cursor = cursor.getSuperclass();
        }
        return methods;
    }

    /**
     * Field counterpart of allMethods, with the same order and the same skip rule.
     */
    private static List<Field> allFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        Class<?> cursor = type;
        while (cursor != null) {
            try {
                for (Field field : cursor.getDeclaredFields()) {
                    fields.add(field);
                }
            } catch (Throwable ignored) {
            }
            cursor = cursor.getSuperclass();
        }
        return fields;
    }
}

// Stand-in for Forge's mod loader (FML): reads META-INF/mods.toml, constructs the @Mod class, registers the
// @Mod.EventBusSubscriber classes on their bus and dist, posts the mod-bus events, and reports what was registered.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class Start {
    /**
     * One bus stands in for every mod's bus. FML gives each mod container its own mod event bus,
     * so in this stub a listener also sees events posted for other mods, such as the registry
     * events posted below.
     */
    public static final IEventBus MOD_BUS = new Bus();
    /** What the loader found and posted, for the report and for tests. */
    public static final List<Object> MODS = new ArrayList<>();
    public static final Set<String> MIXINS = new TreeSet<>();
    public static final Map<String, String> SUBSCRIBERS = new TreeMap<>();
    public static final EntityAttributeModificationEvent ATTRIBUTES = new EntityAttributeModificationEvent();
    public static final Map<PackType, List<RepositorySource>> PACK_FINDERS = new EnumMap<>(PackType.class);
    private static boolean booted;

    private Start() {
    }

    public static void main(String[] args) {
        boot();
        System.out.println(report());
    }

    /** Starts the mod once, as the game does; later calls do nothing. */
    public static synchronized void boot() {
        if (booted) {
            return;
        }
        booted = true;
        MIXINS.addAll(MixinAgent.audit());
        Registrations.run();
        ModList mods = ModList.get();
        Map<String, Scanned> classes = new TreeMap<>();
        for (String modId : mods.versions().keySet()) {
            scan(mods.root(modId), classes);
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Mods are constructed in class-name order, and all of them before any subscriber
        // registers. FML registers each mod's subscribers as part of constructing that mod.
        for (Scanned c : classes.values()) {
            if (c.modId != null && mods.versions().containsKey(c.modId)) {
                MODS.add(construct(load(c.name, loader)));
            }
        }
        for (Scanned c : classes.values()) {
            // this host is a physical client: subscribers for CLIENT register, DEDICATED_SERVER-only ones do not
            if (c.subscriberBus != null && c.dists.contains("CLIENT")) {
                (c.subscriberBus.equals("MOD") ? MOD_BUS : MinecraftForge.EVENT_BUS).register(load(c.name, loader));
                SUBSCRIBERS.put(c.name, c.subscriberBus);
            }
        }
        Registrations.postRegistryEvents(MOD_BUS);
        MOD_BUS.post(ATTRIBUTES);
        for (PackType type : PackType.values()) {
            List<RepositorySource> found = PACK_FINDERS.computeIfAbsent(type, t -> new ArrayList<>());
            MOD_BUS.post(new AddPackFindersEvent(type, found::add));
        }
        Registrations.postClientEvents(MOD_BUS);
    }

    public static String report() {
        StringBuilder out = new StringBuilder();
        ModList.get().versions().forEach((id, v) -> out.append("mod ").append(id).append(' ').append(v).append('\n'));
        out.append(MIXINS.size()).append(" mixins applied\n");
        MODS.forEach(m -> out.append("constructed ").append(m.getClass().getName()).append('\n'));
        SUBSCRIBERS.forEach((c, b) -> out.append("subscriber ").append(c).append(" on ").append(b).append(" bus\n"));
        for (var channel : Net.CHANNELS) {
            out.append("channel ").append(channel.name).append(" protocol ").append(channel.protocolVersion).append('\n');
            channel.messages.forEach(m -> out.append("  message ").append(m.index()).append(' ')
                    .append(m.direction()).append(' ').append(m.type().getName()).append('\n'));
        }
        for (var type : ATTRIBUTES.getTypes()) {
            out.append("attributes for ").append(ForgeRegistries.ENTITY_TYPES.getKey(type))
                    .append(": ").append(ATTRIBUTES.getAttributes(type).stream().map(a -> a.m_22087_()).toList()).append('\n');
        }
        PACK_FINDERS.forEach((type, sources) -> sources.forEach(s -> s.m_7686_(
                pack -> out.append("pack ").append(pack.getId()).append(" for ").append(type).append(pack.isRequired() ? " required " : " ")
                        .append(pack.getDefaultPosition()).append('\n'))));
        Registrations.report(out);
        return out.toString();
    }

    private static final class Scanned {
        String name;
        String modId;
        String subscriberBus;
        final List<String> dists = new ArrayList<>();
    }

    /** Reads @Mod and @Mod.EventBusSubscriber from class bytes with ASM, without loading any class. */
    private static void scan(Path root, Map<String, Scanned> into) {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                try (InputStream in = Files.newInputStream(p)) {
                    Scanned s = read(new ClassReader(in));
                    if (s.modId != null || s.subscriberBus != null) {
                        into.put(s.name, s);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot scan " + root, e);
        }
    }

    private static Scanned read(ClassReader reader) {
        Scanned s = new Scanned();
        s.name = reader.getClassName().replace('/', '.');
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (desc.equals("Lnet/minecraftforge/fml/common/Mod;")) {
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object value) {
                            s.modId = (String) value;
                        }
                    };
                }
                if (!desc.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) {
                    return null;
                }
                s.subscriberBus = "FORGE";
                // Only the bus and the dist array are read; the subscriber's modid element is
                // ignored. Every annotated class under a listed mod's root therefore registers,
                // whereas FML registers a subscriber only for the mod whose id it names, by
                // default the mod of its file.
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visitEnum(String name, String d, String value) {
                        if (name.equals("bus")) {
                            s.subscriberBus = value;
                        }
                    }

                    @Override
                    public AnnotationVisitor visitArray(String name) {
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String n, String d, String value) {
                                s.dists.add(value);
                            }
                        };
                    }

                    @Override
                    public void visitEnd() {
                        if (s.dists.isEmpty()) {
                            s.dists.add("CLIENT");
                            s.dists.add("DEDICATED_SERVER");
                        }
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return s;
    }

    private static Class<?> load(String name, ClassLoader loader) {
        try {
            return Class.forName(name, true, loader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object construct(Class<?> type) {
        try {
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot construct mod " + type.getName(), e);
        }
    }
}

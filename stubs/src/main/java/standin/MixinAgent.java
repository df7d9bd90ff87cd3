// Stand-in for Forge's launcher weaving: the Java agent that boots Mixin and weaves every loaded class.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.ClassInfo;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent implements ClassFileTransformer {
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/",
        "com/google/", "org/slf4j/", "org/apache/", "io/netty/", "org/junit/", "org/opentest4j/", "org/apiguardian/", "org/jspecify/",
        "standin/MixinAgent"};
    private static final List<String> FAILURES = new CopyOnWriteArrayList<>();
    private static IMixinTransformer transformer;
    private static final List<String> CONFIGS = new ArrayList<>();

    public static void premain(String arg, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        for (String name : arg.split(",")) { Mixins.addConfiguration(name); CONFIGS.add(name); }
        // The side is fixed to client, so mixins listed only for the server side are never
        // applied, unlike Forge's launcher, which takes the side from the running distribution.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        // In a normal launch Mixin moves through these phases as the game starts; here both are
        // entered at once, before the transformer is made or any class is woven.
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        transformer = ((MixinAgentService) MixinService.getService()).factory.createTransformer();
        inst.addTransformer(new MixinAgent());
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (name == null || loader == null || redefined != null) return null;
        for (String prefix : SKIP) if (name.startsWith(prefix)) return null;
        String dotted = name.replace('/', '.');
        try {
            return transformer.transformClassBytes(dotted, dotted, bytes);
        } catch (Throwable t) {
            Throwable cause = t;
            while (cause.getCause() != null) cause = cause.getCause();
            FAILURES.add(dotted + ": " + cause);
            MixinService.getService().getLogger("mixin").error("Mixin could not weave " + dotted, t);
            return null;
        }
    }

    /** Forces every mixin target to load through Mixin's audit; throws unless every listed mixin applied. Returns them. */
    public static Set<String> audit() {
        MixinEnvironment.getCurrentEnvironment().audit();
        Set<String> listed = new TreeSet<>();
        for (String name : CONFIGS) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(
                ClassLoader.getSystemResourceAsStream(name), StandardCharsets.UTF_8)).getAsJsonObject();
            String pkg = json.get("package").getAsString();
            for (String list : new String[] {"mixins", "client", "server"})
                if (json.has(list)) for (JsonElement e : json.getAsJsonArray(list)) listed.add(pkg + "." + e.getAsString());
        }
        List<String> problems = new ArrayList<>(FAILURES);
        for (String mixin : listed) {
            ClassInfo info = ClassInfo.fromCache(mixin); // Mixin records an applied mixin on the mixin's own ClassInfo
            if (info == null || info.getAppliedMixins().isEmpty()) problems.add(mixin + " did not apply");
        }
        if (!problems.isEmpty()) throw new IllegalStateException("Mixins failed:\n  " + String.join("\n  ", problems));
        return listed;
    }
}

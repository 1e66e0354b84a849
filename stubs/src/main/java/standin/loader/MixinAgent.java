// Stand-in loader: the Java agent that boots Mixin as NeoForge's launcher does and weaves each class at load.
package standin.loader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * NeoForge's launcher transforms classes in its own class loader, but this agent weaves through
 * Instrumentation as each class is defined. So a class stays unwoven if it comes from the
 * bootstrap loader, lies under a prefix in NOT_WOVEN, or is first loaded on a thread that is
 * already weaving.
 */
public final class MixinAgent {

    /** Packages that are never handed to the mixin transformer: the JDK, the libraries and the mixins themselves. */
    private static final String[] NOT_WOVEN = {
            "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/", "com/google/",
            "org/slf4j/", "com/electronwill/", "io/netty/", "org/junit/", "org/opentest4j/", "org/apiguardian/",
            "org/jetbrains/", "net/neoforged/bus/", "standin/", "com/seltenex/mixin/", "org/apache/maven/"
    };

    /** Names of the classes whose bytes a mixin changed. */
    public static final Set<String> WOVEN = ConcurrentHashMap.newKeySet();
    /** Classes that failed to weave, with the reason; the JVM loads them unwoven, so the loader refuses to go on. */
    public static final List<String> FAILED = new java.util.concurrent.CopyOnWriteArrayList<>();

    private static final ThreadLocal<Boolean> TRANSFORMING = ThreadLocal.withInitial(() -> false);
    private static volatile boolean booted;

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) {
        boot();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                return weave(loader, className, bytes);
            }
        });
    }

    /** Mixin's configs named in every META-INF/neoforge.mods.toml on the class path. */
    public static List<String> mixinConfigs() {
        final List<String> configs = new ArrayList<>();
        for (final UnmodifiableConfig mods : modsTomls()) {
            final List<UnmodifiableConfig> mixins = mods.getOrElse("mixins", List.of());
            for (final UnmodifiableConfig mixin : mixins) {
                configs.add(mixin.get("config"));
            }
        }
        return configs;
    }

    static List<UnmodifiableConfig> modsTomls() {
        final List<UnmodifiableConfig> tomls = new ArrayList<>();
        try {
            final Enumeration<URL> urls = MixinAgent.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    final Config parsed = new TomlParser().parse(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
                    tomls.add(parsed);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read META-INF/neoforge.mods.toml", e);
        }
        return tomls;
    }

    private static synchronized void boot() {
        if (booted) {
            return;
        }
        MixinBootstrap.init();
        for (final String config : mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        try {
            final Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot move Mixin to its default phase", e);
        }
        booted = true;
    }

    private static byte[] weave(ClassLoader loader, String className, byte[] bytes) {
        if (loader == null || className == null || TRANSFORMING.get()) {
            return null;
        }
        for (final String prefix : NOT_WOVEN) {
            if (className.startsWith(prefix)) {
                return null;
            }
        }
        TRANSFORMING.set(true);
        try {
            final String name = className.replace('/', '.');
            final byte[] woven = MixinStandInService.transformer.transformClassBytes(name, name, bytes);
            if (woven == null || woven == bytes) {
                return null;
            }
            WOVEN.add(name);
            return woven;
        } catch (Throwable t) {
            // The JVM would load the class unwoven; record it so the loader stops, as the game's loader would.
            System.err.println("[stand-in loader] weaving " + className + " failed: " + t);
            t.printStackTrace();
            FAILED.add(className + ": " + t);
            return null;
        } finally {
            TRANSFORMING.set(false);
        }
    }
}

// Stand-in for FML's Loader: finds the @Mod class on the class path, fills its fields and runs its init.
package net.minecraftforge.fml.common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;

public class Loader {
    private static final Loader INSTANCE = new Loader();
    private static final byte[] MOD_DESCRIPTOR = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);

    private final List<Object> mods = new ArrayList<Object>();

    public static Loader instance() {
        return INSTANCE;
    }

    public File getConfigDir() {
        return new File(Minecraft.func_71410_x().field_71412_D, "config");
    }

    /** FML's part for the client side: every @Mod class is created, its fields filled and its init run. */
    public List<Object> loadMods() throws Exception {
        // Only the init handlers run, right after the fields are filled; FML's preInit and
        // postInit phases never happen here.
        for (String name : findModClasses()) {
            Class<?> cls = Class.forName(name);
            if (!cls.isAnnotationPresent(Mod.class)) continue;
            Object mod = cls.newInstance();
            for (Field f : cls.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                // Any static @Mod.Instance field gets this class's own mod object, whatever modid
                // its value names.
                if (f.isAnnotationPresent(Mod.Instance.class)) f.set(null, mod);
                SidedProxy proxy = f.getAnnotation(SidedProxy.class);
                // Only clientSide is read.
                if (proxy != null) f.set(null, Class.forName(proxy.clientSide()).newInstance());
            }
            for (Method m : cls.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Mod.EventHandler.class)
                        && m.getParameterTypes().length == 1
                        && m.getParameterTypes()[0] == FMLInitializationEvent.class) {
                    m.setAccessible(true);
                    m.invoke(mod, new FMLInitializationEvent());
                }
            }
            mods.add(mod);
        }
        return mods;
    }

    /** Class names whose bytes name the @Mod annotation, from every class-path folder and jar. */
    private Set<String> findModClasses() throws Exception {
        // Unlike FML's annotation parsing, any class whose bytes contain the descriptor is listed,
        // even one that only mentions @Mod; loadMods then drops it at the annotation check.
        Set<String> found = new LinkedHashSet<String>();
        List<String> roots = new ArrayList<String>();
        for (URL url : Collections.list(Loader.class.getClassLoader().getResources(""))) {
            if ("file".equals(url.getProtocol())) roots.add(new File(url.toURI()).getPath());
        }
        roots.addAll(Arrays.asList(System.getProperty("java.class.path").split(File.pathSeparator)));
        for (String root : roots) {
            File file = new File(root);
            if (file.isDirectory()) {
                Path base = file.toPath();
                try (Stream<Path> walk = Files.walk(base)) {
                    for (Path p : (Iterable<Path>) walk::iterator) {
                        if (p.toString().endsWith(".class") && namesMod(Files.readAllBytes(p))) {
                            found.add(className(base.relativize(p).toString()));
                        }
                    }
                }
            } else if (file.isFile() && root.endsWith(".jar")) {
                try (JarFile jar = new JarFile(file)) {
                    for (JarEntry e : Collections.list(jar.entries())) {
                        if (!e.getName().endsWith(".class")) continue;
                        try (InputStream in = jar.getInputStream(e)) {
                            if (namesMod(readAll(in))) found.add(className(e.getName()));
                        }
                    }
                }
            }
        }
        return found;
    }

    private static String className(String path) {
        String p = path.replace(File.separatorChar, '/');
        return p.substring(0, p.length() - ".class".length()).replace('/', '.');
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static boolean namesMod(byte[] bytes) {
        outer:
        for (int i = 0; i + MOD_DESCRIPTOR.length <= bytes.length; i++) {
            for (int j = 0; j < MOD_DESCRIPTOR.length; j++) {
                if (bytes[i + j] != MOD_DESCRIPTOR[j]) continue outer;
            }
            return true;
        }
        return false;
    }
}

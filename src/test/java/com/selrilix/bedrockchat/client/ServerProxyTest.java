/*
 * The test proves that initialising the mod with the common proxy never loads a class under the
 * client package or the game's own net.minecraft classes. A recording class loader defines the
 * built classes itself. The test points MainMod's static proxy field at a CommonProxy from that
 * loader and calls init with an initialisation event. It then checks every class name the loader
 * was asked to find.
 */
package com.selrilix.bedrockchat;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** On a dedicated server the proxy does nothing and no client class is loaded. */
public class ServerProxyTest {

    /** Loads the built classes on its own and records every class it defines. */
    static class RecordingLoader extends URLClassLoader {
        final List<String> defined = new ArrayList<String>();

        RecordingLoader(URL classes) {
            // The parent is the system loader's parent, so the mod's classes are not found there
            // and are defined by this loader, passing through findClass.
            super(new URL[] {classes}, ClassLoader.getSystemClassLoader().getParent());
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            // The name is recorded before the lookup, so even a class that fails to load still
            // counts as an attempt.
            defined.add(name);
            return super.findClass(name);
        }
    }

    @Test
    public void serverProxyLoadsNoClientClass() throws Exception {
        RecordingLoader loader = new RecordingLoader(CommonProxy.class.getProtectionDomain().getCodeSource().getLocation());
        Class<?> mod = loader.loadClass(MainMod.class.getName());
        Object proxy = loader.loadClass(CommonProxy.class.getName()).newInstance();
        Field field = mod.getField("proxy");
        // The field is static, so the target object is null.
        field.set(null, proxy);
        Object event = loader.loadClass("net.minecraftforge.fml.common.event.FMLInitializationEvent").newInstance();

        mod.getMethod("init", event.getClass()).invoke(mod.newInstance(), event);

        for (String name : loader.defined) {
            assertTrue(name, !name.startsWith("com.selrilix.bedrockchat.client") && !name.startsWith("net.minecraft."));
        }
        // This proves the loader really defined the mod's classes itself, so the empty-handed
        // check above is not passed vacuously.
        assertTrue(loader.defined.toString(), loader.defined.contains(CommonProxy.class.getName()));
    }
}

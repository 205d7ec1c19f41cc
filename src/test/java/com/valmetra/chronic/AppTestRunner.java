/*
 * Turns Robolectric's per-test class-loader configuration into one that loads the non-JDK "sun."
 * classes inside the sandbox. Each JDK package under "sun." becomes a do-not-acquire prefix.
 * SunConfiguration then answers shouldAcquire for "sun." names from those prefixes and the
 * excluded class names, and leaves every other name to Robolectric.
 */
package com.valmetra.chronic;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.module.ModuleFinder;
import java.lang.module.ModuleReference;
import java.util.HashSet;
import java.util.Set;

/**
 * The runner of the app's tests: Robolectric's, except that its sandbox also loads the "sun."
 * classes that are not the JDK's own. Robolectric leaves every "sun." class to the JVM (a fixed
 * list, not the builder's packagesToNotAcquire), which keeps the month calendar stand-in
 * (stubs/android, sun.bob.mcalendarview) outside the sandbox, where it cannot use Android. Here
 * each package of the JDK whose name starts with "sun." is kept out by name (doNotAcquirePackage)
 * and the rest of "sun." is loaded like the app's own classes.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        // The system modules are those of the running JDK, so the excluded set follows it. The
        // added dot makes "sun.misc." match "sun.misc.Unsafe" but not a package such as
        // "sun.miscx".
        for (ModuleReference module : ModuleFinder.ofSystem().findAll()) {
            for (String name : module.descriptor().packages()) {
                if (name.startsWith("sun.")) {
                    builder.doNotAcquirePackage(name + ".");
                }
            }
        }
        return new SunConfiguration(builder);
    }

    /** Robolectric's configuration, deciding a "sun." class by packagesToNotAcquire/classesToNotAcquire only. */
    private static final class SunConfiguration extends InstrumentationConfiguration {

        private final Set<String> packagesToNotAcquire;
        private final Set<String> classesToNotAcquire;

        SunConfiguration(Builder builder) {
            super(builder.classNameTranslations, builder.interceptedMethods, builder.instrumentedPackages,
                    builder.instrumentedClasses, builder.classesToNotAcquire, builder.packagesToNotAcquire,
                    builder.classesToNotInstrument, builder.packagesToNotInstrument, builder.classesToNotInstrumentRegex);
            // Copied at construction, so shouldAcquire reads fixed sets that later changes to the
            // builder do not reach.
            packagesToNotAcquire = new HashSet<>(builder.packagesToNotAcquire);
            classesToNotAcquire = new HashSet<>(builder.classesToNotAcquire);
        }

        @Override
        public boolean shouldAcquire(String name) {
            if (!name.startsWith("sun.")) {
                return super.shouldAcquire(name);
            }
            // Example: "sun.nio.ch.X" starts with a JDK prefix and stays with the JVM. A "sun."
            // class outside every JDK package falls through and is acquired unless its exact name
            // is excluded.
            for (String notAcquired : packagesToNotAcquire) {
                if (name.startsWith(notAcquired)) {
                    return false;
                }
            }
            return !classesToNotAcquire.contains(name);
        }
    }
}

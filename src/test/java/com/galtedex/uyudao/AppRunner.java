package com.galtedex.uyudao;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

import standin.StandInServer;

/**
 * Robolectric with the stand-in servers: they start once per JVM, before the app's classes read
 * the settings that point them at this machine, and the app and the tests share the one instance
 * (the stand-in and fastjson, which its API hands out, are not loaded again in the sandbox).
 */
public class AppRunner extends RobolectricTestRunner {

    static {
        try {
            StandInServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.")
                .doNotAcquirePackage("com.alibaba.fastjson.")
                .build();
    }
}

// Stand-in for the host program's registries; factories are found with ServiceLoader.
package com.welvitro.ready.core;

import java.util.List;
import java.util.ServiceLoader;

public final class Registries {

    private static final Registries factoryRegistry = new Registries();

    public static Registries getFactoryRegistry() {
        return factoryRegistry;
    }

    public <T> List<T> getFactories(final Class<T> type) {
        return ServiceLoader.load(type).stream().map(ServiceLoader.Provider::get).toList();
    }
}

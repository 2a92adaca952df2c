// Stand-in for the RongCloud IM SDK (not served by any registry): the registry of extension modules whose
// plugins the input bar shows.
package io.rong.imkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongExtensionManager {

    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private final List<IExtensionModule> modules = new CopyOnWriteArrayList<>();
    private String appKey;

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    static void init(String appKey) {
        INSTANCE.appKey = appKey;
        if (INSTANCE.modules.isEmpty()) INSTANCE.registerExtensionModule(new DefaultExtensionModule());
    }

    public void registerExtensionModule(IExtensionModule module) {
        modules.add(module);
        module.onInit(appKey);
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }

    public List<IExtensionModule> getExtensionModules() {
        return modules;
    }
}

/*
 * Plugs a caller-supplied list of input plugins into the IM SDK extension module. getPluginModules
 * returns that list unchanged for every conversation type whenever it has items, and falls back to
 * the SDK defaults when it is null or empty. Initialization and emoticon tabs are left to the base
 * class.
 */
package com.cyneren.wfx.module.message.im;

import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.message.im.provider.CommonInputProvider;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class ExtensionModuleEx extends DefaultExtensionModule {

    /**
     * Held by reference from the constructor, so later changes the caller makes to the list show
     * up in the plugins returned.
     */
    private List<IPluginModule> iPluginModules;

    public ExtensionModuleEx(List<IPluginModule> iPluginModules) {
        this.iPluginModules = iPluginModules;
    }

    @Override
    public void onInit(String appKey) {
        super.onInit(appKey);
    }


    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        if (Utils.isListNotEmpty(iPluginModules)) {

            for (int i = 0; i < iPluginModules.size(); i++) {
                IPluginModule iPluginModule = iPluginModules.get(i);

                if (iPluginModule instanceof CommonInputProvider) {
                }

            }

            return iPluginModules;
        }
        return super.getPluginModules(conversationType);
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return super.getEmoticonTabs();
    }
}

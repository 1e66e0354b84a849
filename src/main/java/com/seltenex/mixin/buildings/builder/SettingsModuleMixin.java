package com.seltenex.mixin.buildings.builder;

import com.seltenex.buildings.builder.BuilderClearingSettingHelper;
import com.minecolonies.api.colony.buildings.modules.ISettingsModule;
import com.minecolonies.api.colony.buildings.modules.settings.ISetting;
import com.minecolonies.api.colony.buildings.modules.settings.ISettingKey;
import com.minecolonies.core.colony.buildings.modules.SettingsModule;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Detects when the MineColonies core settings module registers a setting and passes the
 * module and key on to the builder clearing setting helper.
 */
@Mixin(value = SettingsModule.class, remap = false)
public abstract class SettingsModuleMixin implements ISettingsModule
{
    /**
     * Runs at RETURN, so the setting has already been added when the helper is called. It fires
     * once for every with() call, whatever the key, and passes this module as the owner.
     */
    @Inject(method = "with", at = @At("RETURN"))
    private void seltenex$onWithSetting(final ISettingKey<?> key, final ISetting<?> setting, final CallbackInfoReturnable<ISettingsModule> cir)
    {
        BuilderClearingSettingHelper.onSettingRegistered(this, key);
    }
}

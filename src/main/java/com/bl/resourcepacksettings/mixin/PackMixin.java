package com.bl.resourcepacksettings.mixin;

import com.bl.resourcepacksettings.FilteredPackResources;
import com.bl.resourcepacksettings.RpsConfig;

import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3262;
import net.minecraft.class_3288;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Wraps a pack's opened resources in a filter that hides the files disabled for
 * that pack in the settings. The disabled set is read each time the pack is opened.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_3288.class)
public abstract class PackMixin {

    @Inject(method = "method_14458", at = @At("RETURN"), cancellable = true)
    private void rps$applyTextureFilter(CallbackInfoReturnable<class_3262> cir) {
        class_3262 resources = cir.getReturnValue();
        // A null result passes through as is. An already filtered result is also left alone, so
        // the filter is never wrapped twice.
        if (resources == null || resources instanceof FilteredPackResources) {
            return;
        }
        class_3288 self = (class_3288) (Object) this;
        Set<String> disabled = RpsConfig.disabledFor(self.method_14463());
        // Packs with nothing disabled keep their original resources, with no wrapper.
        if (!disabled.isEmpty()) {
            cir.setReturnValue(new FilteredPackResources(resources, disabled));
        }
    }
}

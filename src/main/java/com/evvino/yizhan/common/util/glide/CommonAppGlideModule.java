package com.evvino.yizhan.common.util.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor generates GlideApp in this package from it.
 */
@GlideModule
public final class CommonAppGlideModule extends AppGlideModule {

    /**
     * No Glide modules are declared in the manifest, so it is not parsed for them.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}

// Stand-in for the LayaAir runtime (no engine here): reports its paths; the cache folder comes from the host's runtime proxy.
package layaair.game.conch;

import android.content.Context;

import java.io.File;

import layaair.game.IMarket.IPluginRuntimeProxy;

public class LayaConch5 {
    private final Context context;
    private IPluginRuntimeProxy proxy;

    public LayaConch5(Context context) {
        this.context = context;
    }

    public void setRuntimeProxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    public String getSoPath() {
        return context.getApplicationInfo().nativeLibraryDir;
    }

    public String getJarFile() {
        return context.getApplicationInfo().sourceDir;
    }

    /** The app cache folder, ending with a separator. */
    public String getAppCacheDir() {
        Object dir = proxy == null ? null : proxy.laya_get_value("CacheDir");
        return (dir != null ? dir.toString() : context.getCacheDir().getAbsolutePath()) + File.separator;
    }
}

// Stand-in for the LayaAir engine's runtime proxy interface (no engine here): the engine asks the host for values by key.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
    Object laya_get_value(String key);
}

// Stand-in for the LayaAir engine (no engine here): keeps its options, shows a plain view and counts lifecycle calls.
package layaair.game.Market;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.conch.LayaConch5;

/**
 * No game runs: init makes a blank View labelled with the gameUrl option, and lifecycle calls only
 * bump counters.
 */
public class GameEngine implements IPlugin {
    private static GameEngine instance;

    public LayaConch5 mLayaGameEngine;
    public final Map<String, String> options = new HashMap<>();
    public int initCount, pauseCount, resumeCount, destroyCount;
    private final Context context;
    private View view;

    public GameEngine(Context context) {
        this.context = context;
        mLayaGameEngine = new LayaConch5(context);
        instance = this;
    }

    public static GameEngine getInstance() {
        return instance;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        mLayaGameEngine.setRuntimeProxy(proxy);
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    @Override
    public void game_plugin_init(int downloadThreadNum) {
        initCount++;
        view = new View(context);
        view.setContentDescription(options.get("gameUrl"));
    }

    @Override
    public View game_plugin_get_view() {
        return view;
    }

    @Override
    public void game_plugin_onPause() {
        pauseCount++;
    }

    @Override
    public void game_plugin_onResume() {
        resumeCount++;
    }

    @Override
    public void game_plugin_onDestory() {
        destroyCount++;
    }
}

// Stand-in for Umeng analytics (MobclickAgent): records events and page resumes/pauses in public lists
// a test can read (no analytics server here).
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** Every onEvent call, in order. */
    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    /** "onResume:<Activity>" / "onPause:<Activity>", in order. */
    public static final List<String> pages = Collections.synchronizedList(new ArrayList<String>());
    public static EScenarioType scenarioType;

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static class Event {
        public final String event;
        /** null when the event was sent without attributes. */
        public final Map<String, Object> map;

        Event(String event, Map<String, Object> map) {
            this.event = event;
            this.map = map;
        }
    }

    public static void onEvent(Context context, String event) {
        events.add(new Event(event, null));
    }

    public static void onEvent(Context context, String event, Map<String, Object> map) {
        events.add(new Event(event, map));
    }

    public static void onResume(Context context) {
        pages.add("onResume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        pages.add("onPause:" + context.getClass().getSimpleName());
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }
}

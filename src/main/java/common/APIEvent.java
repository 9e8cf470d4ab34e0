/*
 * Listener whose exec(String) hook does nothing until a subclass overrides it.
 */
package common;

import java.util.EventListener;

public class APIEvent implements EventListener {

    public void exec(String params) {};
}

/*
 * Single no-argument action, used here as the app-setting confirmation action.
 */
package au.com.peltebex.common;

public interface Executable {
    void execute();
}

/*
 * Drives a LogicFlow: startFlow calls onStart, and cancel calls onCancelled at most once, since
 * the flag never resets.
 */
package au.com.peltebex.common.utils;

public class LogicFlowHandler {

    private LogicFlow logicFlow;

    private boolean cancelled = false;

    public LogicFlowHandler(LogicFlow logicFlow) {
        this.logicFlow = logicFlow;
    }

    public void startFlow() {
        logicFlow.onStart();
    }

    public void cancel() {
        if(!cancelled) {
            cancelled = true;
            logicFlow.onCancelled();
        }
    }
}

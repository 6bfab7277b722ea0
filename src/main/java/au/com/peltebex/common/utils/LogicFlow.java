/*
 * Callbacks for an operation's start, completion, failure and cancellation.
 */
package au.com.peltebex.common.utils;

import au.com.peltebex.common.BPMException;

public interface LogicFlow {
    void onStart();
    void onComplete();
    void onError(BPMException e);
    void onCancelled();
}

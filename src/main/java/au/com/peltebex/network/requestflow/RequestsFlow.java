package au.com.peltebex.network.requestflow;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for a group of requests that an Adapter performs and a Listener observes. isDone is set
 * once, by success, failure or cancel. After that, no further success or failure callbacks are
 * raised.
 */
public abstract class RequestsFlow {

	public static final void cancelIfNotNull(RequestsFlow flow){
		if(null != flow){
			flow.cancel();
		}
	}
	
	private Listener listener;
	private Adapter adapter;
	private boolean isDone = false;
    private boolean isStarted = false;

	private List<RequestsFlow> subFlowList = new ArrayList<RequestsFlow>();
	private Map<String, Object> responseMap = new HashMap<String, Object>();
	private RequestsFlow parentFlow;

	public RequestsFlow(Adapter adapter, Listener listener) {
		this.adapter = adapter;
		this.listener = listener;
	}

	public RequestsFlow() {
	}
	
	protected Listener getListener(){
		return listener;
	}

	public Adapter getAdapter(){
		return adapter;
	}

	public final void done(String requestId) {
		done(requestId, null);
	}

	/**
	 * Must be called after start(). The response is stored before the listener runs, so
	 * getResponse already sees it inside onResponded.
	 */
	public final void done(String requestId, Object response) {
        if(!isStarted){
            throw new IllegalStateException("Requests flow has not started yet.");
        }

		verifyRequestId(requestId);
		responseMap.put(requestId, response);
		if (listener != null) {
			listener.onResponded(RequestsFlow.this, requestId, response);
        }

		// onSuccess fires at most once, even if more done calls arrive after completion.
		if (isFlowCompleted(requestId)) {
			if(!isDone){
				isDone = true;
				if (listener != null) {
					listener.onSuccess(RequestsFlow.this, requestId);
				}
			}
		} else {//if not all requests of the flow are done then call next()
			next(requestId);
		}
	}

	/**
	 * Marks this request as failed:
	 * it will set the done to true and call the onFailure call back
	 */
	public final void fail(String requestId) {
		fail(requestId, null);
	}

	/**
	 * The id is verified before the started check. Before start, nothing is recorded or reported.
	 */
	public final void fail(String requestId, Object response) {
		verifyRequestId(requestId);
        if(isStarted){
            responseMap.put(requestId, response);
            // Only the first outcome is reported. A failure after success or cancel is recorded
            // but raises no callback.
            if (!isDone) {
                isDone = true;
                if (listener != null) {
                    listener.onFailure(RequestsFlow.this, requestId, response);
                }
            }
        }
	}

	/**
     * ONLY when the sub flow got successful done, this flow's subFlowRequestId will be marked done.
	 */
	public final void startSubFlow(RequestsFlow subFlow, final String subFlowRequestId) {
		// Replaces the sub flow's own listener. Its events are forwarded to this flow's listener,
		// and its outcome becomes done or fail of subFlowRequestId on this flow.
		subFlow.setListener(new RequestsFlow.Listener() {

			@Override
			public void onPrepare(RequestsFlow subFlow) {
				if (listener != null) {
					listener.onPrepare(subFlow);
				}
			}
			
			@Override
			public void onPrepareRequest(RequestsFlow subFlow, String requestId) {
				if (listener != null) {
					listener.onPrepareRequest(subFlow, requestId);
				}
			}
			
			@Override
			public void onResponded(RequestsFlow subFlow, String requestId,
					Object response) {
				if (listener != null) {
					listener.onResponded(subFlow, requestId, response);
				}
			}

			@Override
			public void onCancelled(RequestsFlow subFlow) {

			}

			@Override
			public void onSuccess(RequestsFlow doneFlow, String doneRequestId) {
                //only case when sub flow is really successfully done, we set the subFlowRequestId as done.

                done(subFlowRequestId);
			}

			@Override
			public void onFailure(RequestsFlow failedFlow, String failRequestId,
					Object response) {
                //if sub flow failed, we fail the subFlowRequestId immediately as we don't need even care the fail Request id
                fail(subFlowRequestId, response);
			}

		});
        // The sub flow shares this flow's adapter, so the same adapter performs its requests.
        subFlow.setAdapter(adapter);
        // An instance can be started only once per parent. Its listener and adapter have already
        // been replaced when this throws.
        if(subFlowList.contains(subFlow)){
            throw new IllegalStateException("this sub flow has already been started!!");
        }

		// This link lets getResponse in the sub flow look up responses recorded by this flow.
		subFlow.parentFlow = this;
		subFlowList.add(subFlow);

        subFlow.start();
	}

	/**
	 * Cancel reaches all sub flows and marks this flow done, so later success or failure callbacks
	 * are suppressed.
	 */
	public final void cancel() {
		//when cancel is called, the flow is set to done
		if(!isDone){
			debugLog("cancel now");
			isDone = true;
			for (RequestsFlow subflow : subFlowList) {
				subflow.cancel();
			}
			if (listener != null) {
				listener.onCancelled(RequestsFlow.this);
			}
		}
	}

    public boolean isStarted(){
        return isStarted;
    }

    public boolean isProgressing(){
        return isStarted && !isDone;
    }

    public final boolean isDone(){
        return isDone;
    }

    public final void start(){
        // Repeated start calls are ignored.
        if(!isStarted){
            isStarted = true;
            if (listener != null) {
                listener.onPrepare(RequestsFlow.this);
            }

            onStartFlow();
        }
    }

    /**
     * Both the listener and the adapter must be set before a request is performed.
     */
    protected void onPerformRequest(String requestId){
        listener.onPrepareRequest(RequestsFlow.this, requestId);
        adapter.onPerform(RequestsFlow.this, requestId);
    }


    protected abstract void onStartFlow();

    //checks if the doneRequestId is an expeced one
	protected abstract void verifyRequestId(String doneRequestId);

	protected abstract void next(String doneRequestId);

	protected boolean isFlowCompleted(String doneRequestId){
		// The base rule only reports whether the flow is already finished. Subclasses add their
		// own completion rule.
		return isDone;
	}
	
	public static boolean LOG_ENABLED = false;

	protected final void debugLog(String msg) {
		if (LOG_ENABLED) {
			Log.d(RequestsFlow.class.getSimpleName(), getClass().getSimpleName() + " msg:: " + msg);
		}
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

    public void setAdapter(Adapter adapter){
        this.adapter = adapter;
    }

	/**
	 * find the response of the specified request Id:
	 * first in the responseMap of this flow,
	 * 	then in the parent flow if there is one,
	 *  else in the sub flows
	 * @return the response of the specified request or null if it is not found
	 */
	public <T> T getResponse(String requestId, Class<T> classOfT){
        // A stored response of another type counts as not found here.
        if(classOfT.isInstance(responseMap.get(requestId))){
            return classOfT.cast(responseMap.get(requestId));
        }

		// A root flow searches its sub flows. A sub flow defers to its parent, which checks its
		// own map and, if it is the root, searches all its sub flows.
		if(this.parentFlow == null){
			for (RequestsFlow sub : subFlowList) {
				Object response = sub.findDownward(requestId, classOfT);
				if(response != null){
					return (T)response;
				}
			}
		}else{
			return (T)parentFlow.getResponse(requestId, classOfT);
		}

		return null;
	}

	private <T> T findDownward(String requestId, Class<T> classOfT){
		if(classOfT.isInstance(responseMap.get(requestId))){
			return classOfT.cast(responseMap.get(requestId));
		}
		for (RequestsFlow sub : subFlowList) {
			T response = sub.findDownward(requestId, classOfT);
			if(response != null){
				return response;
			}
		}
		return null;
	}

	public static interface Listener {
		public void onPrepare(RequestsFlow requestsFlow);

        public void onPrepareRequest(RequestsFlow requestsFlow, String requestId);
		
		public void onResponded(RequestsFlow requestsFlow,String requestId, Object response);

		public void onCancelled(RequestsFlow requestsFlow);

		public void onSuccess(RequestsFlow doneFlow, String requestId);

		public void onFailure(RequestsFlow failedFlow, String requestId, Object response);
	}

	public static interface Adapter{
		public void onPerform(RequestsFlow flow, String requestId);
	}

}

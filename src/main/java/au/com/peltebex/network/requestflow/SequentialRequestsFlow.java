package au.com.peltebex.network.requestflow;

/**
 * Performs one request at a time. It asks getNextRequestId for the successor of each completed id.
 */
public abstract class SequentialRequestsFlow extends RequestsFlow {
	private String currentRequestId;

	public SequentialRequestsFlow(Adapter adapter, Listener listener) {
		super(adapter, listener);
		currentRequestId = null;
	}

	public SequentialRequestsFlow() {
		super();
		currentRequestId = null;
	}

	@Override
	protected final void onStartFlow() {
		// Passing null asks for the first id.
		currentRequestId = getNextRequestId(null);
		// Without an adapter, the first id is recorded but nothing is performed.
		if (getAdapter() != null) {
            onPerformRequest(currentRequestId);
		}
	}

	@Override
	protected final boolean isFlowCompleted(String doneRequestId) {
		// The flow is complete when the request just finished has no successor.
		return getNextRequestId(doneRequestId) == null || super.isFlowCompleted(doneRequestId);
	}

	@Override
	protected final void next(String doneRequestId) {
		String nextRequest = getNextRequestId(doneRequestId);
		if (nextRequest != null) {
			setCurrentRequestId(nextRequest);
			if (getAdapter() != null) {
                onPerformRequest(nextRequest);
			}
		}
	}

	/**
	 * Both accessors are synchronized so the current id is read consistently across threads.
	 */
	private synchronized void setCurrentRequestId(String requestId) {
		this.currentRequestId = requestId;
	}

	public synchronized String getCurrentRequestId() {
		return currentRequestId;
	}

	@Override
	protected void verifyRequestId(String doneRequestId) {
		if (!doneRequestId.equals(getCurrentRequestId())) {
		}
	}

	/**
	 * in Super class, it doesn't check the verification of doneRequestId nor the request sequence
	 * the implementation class should have the logic to decide the sequence of requests
	 * @return the id of the request following doneRequestId (the first one for null), or null when the flow is complete
	 */
	protected abstract String getNextRequestId(String doneRequestId);
}

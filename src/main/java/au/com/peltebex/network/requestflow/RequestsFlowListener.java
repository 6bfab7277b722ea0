/*
 * Gives empty bodies for four of the six RequestsFlow.Listener callbacks, so a concrete subclass
 * need implement only onSuccess and onFailure.
 */
package au.com.peltebex.network.requestflow;

public abstract class RequestsFlowListener implements RequestsFlow.Listener {

	@Override
	public void onPrepare(RequestsFlow requestsFlow) {
		
	}
	
	@Override
	public void onResponded(RequestsFlow requestsFlow, String requestId, Object response) {
		
	}
	
	@Override
	public void onCancelled(RequestsFlow requestsFlow) {
		
	}

    @Override
    public void onPrepareRequest(RequestsFlow requestsFlow, String requestId) {

    }
}

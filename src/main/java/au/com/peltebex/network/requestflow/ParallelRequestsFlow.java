package au.com.peltebex.network.requestflow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Performs every id from getRequestIds at once when started. The flow completes once each listed
 * id has been reported done.
 */
public abstract class ParallelRequestsFlow extends RequestsFlow {
    private List<String> requestIds;
    protected Map<String, Boolean> requestsMap;


    public ParallelRequestsFlow(RequestsFlow.Adapter adapter, Listener listener) {
        super(adapter, listener);
        requestsMap = new HashMap<String, Boolean>();
    }

    public ParallelRequestsFlow() {
        super();
        requestsMap = new HashMap<String, Boolean>();
    }

    @Override
    protected final void onStartFlow() {
        // The id list is read once at start. Both verification and completion use this same list.
        requestIds = getRequestIds();
        if(getListener() != null){
            for (String requestId : requestIds) {
                onPerformRequest(requestId);
            }
        }
    }

    @Override
    protected final boolean isFlowCompleted(String lastDoneRequestId) {
        //whenever one request is done, mark it in requestsMap and compare the count with the id list
        requestsMap.put(lastDoneRequestId, true);
        // Entries are counted per distinct id, so reporting the same id twice does not advance
        // completion. For example, three ids need three different done calls.
        return requestsMap.size() >= requestIds.size() || super.isFlowCompleted(lastDoneRequestId);
    }

    @Override
    protected final void next(String doneRequestId) {}

    //it should check if this id included in the request ID lists
    @Override
    protected void verifyRequestId(String requestIdToVerify) {
      if(!requestIds.contains(requestIdToVerify)){
          throw new IllegalArgumentException(requestIdToVerify + " is not one of the request in the id list!!!");
      }
    }

    protected abstract List<String> getRequestIds();
}

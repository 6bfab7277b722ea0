// Stand-in for Volley (see com.android.volley.Request): a request's listeners as a Future, for
// waiting on a worker thread (never on the main thread, where the answer is delivered).
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RequestFuture<T> implements Future<T>, Response.Listener<T>, Response.ErrorListener {

    private final CountDownLatch mDone = new CountDownLatch(1);
    private T mResult;
    private VolleyError mError;

    public static <E> RequestFuture<E> newFuture() {
        return new RequestFuture<>();
    }

    @Override
    public void onResponse(T response, Request originalRequest) {
        mResult = response;
        mDone.countDown();
    }

    @Override
    public void onErrorResponse(VolleyError error, Request originalRequest) {
        mError = error;
        mDone.countDown();
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        mDone.await();
        return result();
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!mDone.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return result();
    }

    private T result() throws ExecutionException {
        if (mError != null) {
            throw new ExecutionException(mError);
        }
        return mResult;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return mDone.getCount() == 0;
    }
}

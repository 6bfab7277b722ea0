/*
 * Callback with one method for a response and one for an error payload.
 */
package au.com.peltebex.common;

public interface Callback<Data, ErrorData> {
    void onResponded(Data data);

    void onErrorResponded(ErrorData errorData);
}

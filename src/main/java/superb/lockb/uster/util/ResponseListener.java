package superb.lockb.uster.util;

/**
 * Gets the reply of an {@link ApiClient} request, on the client's background thread.
 */
public interface ResponseListener {

    void onSuccess(String response);

    void onError(String error);
}

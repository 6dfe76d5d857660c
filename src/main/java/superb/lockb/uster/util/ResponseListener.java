package superb.lockb.uster.util;

/**
 * Gets the reply of an {@link ApiClient} request; see there on which thread.
 */
public interface ResponseListener {

    void onSuccess(String response);

    void onError(String error);
}

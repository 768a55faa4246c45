/*
 * Single-method callback interface that receives one string result from asynchronous work.
 */
package app.callback;

public interface StringCallback {
    void onResult(String result);
}

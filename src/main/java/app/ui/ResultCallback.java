/*
 * Callback that reports success or failure for a template path and font type pair.
 */
package app.ui;

public interface ResultCallback {
    void onResult(String templatePath, String fontType);


    void onError(String templatePath, String fontType);
}

package app.webview;

/**
 * BackPressHandler interface is responsible for providing methods required to handle back press when the back key is pressed
 */
public interface BackPressHandler {

    /**
     * Handles the back press, returns true if it was consumed
     */
    public boolean handleBackPress();

}

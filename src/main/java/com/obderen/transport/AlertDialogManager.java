package com.obderen.transport;

/**
 * Created by MainForm, which calls nothing on it.
 */
public class AlertDialogManager {
}

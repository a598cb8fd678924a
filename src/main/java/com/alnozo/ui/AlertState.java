/*
 * Groups a title, content, URL and integer kind with the SWAlert that owns them.
 */
package com.alnozo.ui;

final class AlertState {
    String content;
    int kind;
    String title;
    String url;
    final SWAlert alert;
    
    AlertState(SWAlert swAlert) {
        this.alert = swAlert;
    }
}

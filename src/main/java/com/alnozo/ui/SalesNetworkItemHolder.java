/*
 * Caches a row's four text views so a recycled row skips repeated findViewById lookups.
 */
package com.alnozo.ui;

import android.widget.TextView;

final class SalesNetworkItemHolder {
    TextView roadView;
    TextView numView;
    TextView telView;
    TextView distanceView;
    
    SalesNetworkItemHolder() {
        super();
    }
}

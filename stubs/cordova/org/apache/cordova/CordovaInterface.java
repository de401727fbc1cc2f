// Stand-in for Apache Cordova's CordovaInterface: only the member that AppUtils calls.
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface
{
  Activity getActivity();
}

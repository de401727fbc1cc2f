// Stand-in for Apache Cordova's CordovaPlugin: only the field that AppUtils reads.
package org.apache.cordova;

public class CordovaPlugin
{
  public CordovaInterface cordova;
}

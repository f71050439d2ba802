// Stand-in for the Umeng share SDK (not served by any registry), written from this app's callers.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}

// Stand-in for the Umeng share SDK (not served by any registry), written from this app's callers.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}

// Stand-in for the social service's request kinds.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}

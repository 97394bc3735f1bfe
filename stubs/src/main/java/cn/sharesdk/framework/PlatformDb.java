// A stand-in for ShareSDK's PlatformDb: a platform's signed-in account, which here is never there.
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserId() {
		return null;
	}
}

// Stand-in for the Adjust SDK's Logger, which no served release holds: only the LogLevel enum that
// GoogleAnalyticsHelper uses. Its levels follow Google Analytics' Logger in order, so that
// WARN.ordinal() is GA's LogLevel.WARNING.
package com.adjust.sdk;

public class Logger {
	public enum LogLevel {
		VERBOSE, INFO, WARN, ERROR
	}
}

/*
 * Analytics back ends that RichMobFactory can build an adapter for.
 */
package com.belravia;

public enum RichMobPlatform {
	RichMobPlatFormGoogle,
	RichMobPlatFormUMeng,
	RichMobPlatFormMobileAgent,
}

/*
 * Fixed framework constants: file-name prefixes and suffixes for plugin APKs and metadata files
 * under assets, the name of the plugin index asset, the API namespace exposed to plugins, and the
 * version string that Framework.getVersion reports.
 */
package com.elrotec.framework.config;

public class FixedConfig {

	/**
	 * 框架通用常量
	 */
	public static interface Constants {

		/**
		 * 老版本的插件集成apk在assets插件目录下文件名前缀
		 */
		String PLUGIN_APK_PREFIX = "odin_plugin_";

		/**
		 * 老版本的插件集成apk在assets插件目录下文件名后缀
		 */
		String PLUGIN_APK_SUFFIX = ".apk";

		/**
		 * plugin assets配置文件的前缀
		 */
		String PLUGIN_META_FILE_PREFIX = "odin";
		/**
		 * plugin assets配置文件的后缀
		 */
		String PLUGIN_META_FILE_SUFFIX = ".xml";

		/**
		 * 框架暴露给插件的api的名字空间
		 */
		String PLUGABLE_EXPOSED_API_NAME_SPACE = "com.elrotec.plugable.api";

		/**
		 * 插件资源索引文件名字
		 */
		String ASSETS_PLUGIN_INDEX_FILE = "odin_plugin_addressing";
	}

	public static final String VERSION = "0.9.6";
}

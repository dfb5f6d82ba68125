package com.elrotec.framework.foundation;

/**
 * Parser of the meta files ("odin*.xml" at the root of a plugin archive); every registered parser
 * is given every meta file of each plugin.
 */
interface MetaFileParser {
    /**
     * Name of the parser, for the log.
     */
    String name();

    /**
     * @param metaFilePath absolute path of the extracted meta file
     * @param pluginName name of the plugin it comes from
     */
    void parse(String metaFilePath, String pluginName);
}

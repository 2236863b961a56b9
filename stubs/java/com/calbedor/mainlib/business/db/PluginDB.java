// Stand-in for the host's base of a plug-in's data set-up (the host is not rebuilt); the plug-in's InitDataHelper extends it.
package com.calbedor.mainlib.business.db;

public class PluginDB {
}
